/*
 * Request message for the UploadImage action: two headers, the raw image bytes and an orientation,
 * each tagged with an order and, except orientation, a nil style.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(namespace = "https://www.bririnex.com/v2", name = "UploadImage", action = "https://www.bririnex.com/v2/Lite/UploadImage")
public class UploadImageMessage {

    /**
     * Declared first but given order 1, one above ClientSourceHeader's order 0.
     */
    @Header(order = 1, nullStyle = NullStyle.NIL)
    public CredentialsHeader CredentialsHeader;

    @Header(order = 0, nullStyle = NullStyle.NIL)
    public ClientSourceHeader ClientSourceHeader;

    @Body(order = 0, nullStyle = NullStyle.NIL)
    public byte[] data;

    @Body(order = 1)
    public ImageOrientation orientation;

}
