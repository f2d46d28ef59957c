package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

/**
 * <h2>NewContactResponseMessage</h2>
 * Response from creating a new contact
 */
@Message(
        namespace = "https://www.bririnex.com/v2",
        name = "NewContactResponse",
        action = "https://www.bririnex.com/v2/Lite/NewContactResponse")
public class NewContactResponseMessage {

    /**
     * New contact
     */
    @Body(nullStyle = NullStyle.NIL, order = 0) public Contact NewContactResult;
}
