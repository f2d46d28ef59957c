/*
 * SOAP request for the thumbnail data of the file with the given UUID, sent with the client source
 * header first and the credentials header second.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.UUID;

@Message(action = "https://www.listings.example/v2/Lite/DownloadThumbnailData", name = "DownloadThumbnailData", namespace = "https://www.listings.example/v2")
public class DownloadThumbnailDataMessage {
    @Header(nullStyle = NullStyle.NIL, order = 0)
    public ClientSourceHeader ClientSourceHeader;
    @Header(nullStyle = NullStyle.NIL, order = 1)
    public CredentialsHeader CredentialsHeader;
    @Body(order = 0)
    public UUID fileId;
}
