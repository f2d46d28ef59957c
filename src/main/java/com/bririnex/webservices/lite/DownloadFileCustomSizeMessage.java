/*
 * SOAP request for a file by UUID at a given width and height, carrying the same two headers as
 * the other request messages.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.UUID;

@Message(action = "https://www.listings.example/v2/Lite/DownloadFileCustomSize", name = "DownloadFileCustomSize", namespace = "https://www.listings.example/v2")
public class DownloadFileCustomSizeMessage {
    @Header(nullStyle = NullStyle.NIL, order = 0)
    public ClientSourceHeader ClientSourceHeader;
    @Header(nullStyle = NullStyle.NIL, order = 1)
    public CredentialsHeader CredentialsHeader;
    @Body(order = 0)
    public UUID fileId;
    /**
     * Width and height are primitive ints, so an unset width or height stays 0 rather than null.
     */
    @Body(order = 1)
    public int width;
    @Body(order = 2)
    public int height;
}
