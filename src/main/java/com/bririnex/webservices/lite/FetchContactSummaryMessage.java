/*
 * Request for one contact summary by id, carrying the client-source header before the credentials
 * header.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchContactSummary", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchContactSummary")
public class FetchContactSummaryMessage
{
    @Header(nullStyle = NullStyle.NIL, order = 0)
    public ClientSourceHeader ClientSourceHeader;

    @Header(nullStyle = NullStyle.NIL, order = 1)
    public CredentialsHeader CredentialsHeader;

    /**
     * An unset int id is 0, since primitives cannot hold null.
     */
    @Body(order = 0)
    public int contactId;

}
