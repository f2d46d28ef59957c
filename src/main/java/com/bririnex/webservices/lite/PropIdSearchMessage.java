package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.UUID;

/**
 * Message for initiating a new deeds search request
 */
@Message(name = "PropIdSearch", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/PropIdSearch")
public class PropIdSearchMessage {
    /**
     * Set ClientSourceHeader
     */
    @Header(order = 0, nullStyle = NullStyle.NIL)
    public ClientSourceHeader ClientSourceHeader;

    /**
     * Set CredentialsHeader
     */
    @Header(order = 1, nullStyle = NullStyle.NIL)
    public CredentialsHeader CredentialsHeader;

    /**
     * The session id
     */
    @Body(order = 0)
    public UUID sessionId;

    /**
     * Data used for the search
     */
    @Body(order = 1, nullStyle = NullStyle.NIL)
    public PropIdSearchCriteria criteria;
}
