/*
 * SOAP request for a whole file by UUID. It matches DownloadFileCustomSizeMessage except that it
 * has no width or height parts, and its action pairs with DownloadFileResponseMessage.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.UUID;

@Message(action = "https://www.listings.example/v2/Lite/DownloadFile", name = "DownloadFile", namespace = "https://www.listings.example/v2")
public class DownloadFileMessage {
    @Header(nullStyle = NullStyle.NIL, order = 0)
    public ClientSourceHeader ClientSourceHeader;
    @Header(nullStyle = NullStyle.NIL, order = 1)
    public CredentialsHeader CredentialsHeader;
    @Body(order = 0)
    public UUID fileId;
}
