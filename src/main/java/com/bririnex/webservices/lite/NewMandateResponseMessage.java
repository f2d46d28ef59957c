package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

/**
 * <h2>NewMandateResponseMessage</h2>
 * Response from creating a new mandate
 */
@Message(
        namespace = "https://www.bririnex.com/v2",
        name = "NewMandateResponse",
        action = "https://www.bririnex.com/v2/Lite/NewMandateResponse")
public class NewMandateResponseMessage {

    /**
     * New mandate
     */
    @Body(nullStyle = NullStyle.NIL, order = 0) public MandateContainer NewMandateResult;
}
