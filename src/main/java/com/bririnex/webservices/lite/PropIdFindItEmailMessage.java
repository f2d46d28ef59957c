package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

/**
 * Find It email message
 * 
 */
@Message(name = "PropIdFindItEmail", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/PropIdFindItEmail")
public class PropIdFindItEmailMessage {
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
     * User details
     */
    @Body(order = 0, nullStyle = NullStyle.NIL)
    public FindItDetails details;
}
