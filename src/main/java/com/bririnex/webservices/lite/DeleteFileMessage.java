/*
 * SOAP request to delete a file by its UUID. It carries the client source and credentials headers
 * at orders 0 and 1, and the id is the only body part.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.UUID;

@Message(action = "https://www.listings.example/v2/Lite/DeleteFile", name = "DeleteFile", namespace = "https://www.listings.example/v2")
public class DeleteFileMessage {
    @Header(nullStyle = NullStyle.NIL, order = 0)
    public ClientSourceHeader ClientSourceHeader;
    @Header(nullStyle = NullStyle.NIL, order = 1)
    public CredentialsHeader CredentialsHeader;
    @Body(order = 0)
    public UUID fileId;
}
