package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

/**
* <h2>NewMandateMessage</h2>
* Creates a new mandate according to the specified parameters
*/
@Message(
        namespace = "https://www.bririnex.com/v2",
        name = "NewMandate",
        action = "https://www.bririnex.com/v2/Lite/NewMandate")
public class NewMandateMessage {

    /**
     * The type of mandate to create.
     */
    @Body(order = 0) public MandateType type;
    /**
     * Client source header
     */
    @Header(nullStyle = NullStyle.NIL, order = 0) public ClientSourceHeader ClientSourceHeader;
    /**
     * Authentication header
     */
    @Header(nullStyle = NullStyle.NIL, order = 1) public CredentialsHeader CredentialsHeader;
}
