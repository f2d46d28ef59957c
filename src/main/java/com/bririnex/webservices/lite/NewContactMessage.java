package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

/**
* <h2>NewContactMessage</h2>
* Creates a new contact according to the specified parameters
*/
@Message(
        namespace = "https://www.bririnex.com/v2",
        name = "NewContact",
        action = "https://www.bririnex.com/v2/Lite/NewContact")
public class NewContactMessage {

	/**
     * The type of contact to create.
     */
    @Body(nullStyle = NullStyle.NIL, order = 0) public ContactProfileType type;
    /**
     * Whether the contact is an individual
     */
    @Body(order = 1) public boolean isIndividual;
    /**
     * Client source header
     */
    @Header(nullStyle = NullStyle.NIL, order = 0) public ClientSourceHeader ClientSourceHeader;
    /**
     * Authentication header
     */
    @Header(nullStyle = NullStyle.NIL, order = 1) public CredentialsHeader CredentialsHeader;
}
