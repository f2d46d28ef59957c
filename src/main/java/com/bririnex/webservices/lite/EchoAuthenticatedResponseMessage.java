/*
 * SOAP reply to EchoAuthenticated whose body holds a single string result, NIL-styled so it may be
 * null.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(action = "https://www.listings.example/v2/Lite/EchoAuthenticatedResponse", name = "EchoAuthenticatedResponse", namespace = "https://www.listings.example/v2")
public class EchoAuthenticatedResponseMessage {
    @Body(nullStyle = NullStyle.NIL, order = 0)
    public String EchoAuthenticatedResult;
}
