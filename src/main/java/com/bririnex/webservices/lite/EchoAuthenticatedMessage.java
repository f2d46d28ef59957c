/*
 * SOAP request that sends a text string together with the client source and credentials headers;
 * its reply is EchoAuthenticatedResponseMessage.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(action = "https://www.listings.example/v2/Lite/EchoAuthenticated", name = "EchoAuthenticated", namespace = "https://www.listings.example/v2")
public class EchoAuthenticatedMessage {
    @Header(nullStyle = NullStyle.NIL, order = 0)
    public ClientSourceHeader ClientSourceHeader;
    @Header(nullStyle = NullStyle.NIL, order = 1)
    public CredentialsHeader CredentialsHeader;
    @Body(nullStyle = NullStyle.NIL, order = 0)
    public String text;
}
