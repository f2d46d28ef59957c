/*
 * Request for a single agent summary, with the shared client-source and credentials headers as
 * orders 0 and 1.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchAgentSummary", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchAgentSummary")
public class FetchAgentSummaryMessage
{
    @Header(nullStyle = NullStyle.NIL, order = 0)
    public ClientSourceHeader ClientSourceHeader;

    @Header(nullStyle = NullStyle.NIL, order = 1)
    public CredentialsHeader CredentialsHeader;

    /**
     * As a primitive int this has no null style, and an unset id is 0.
     */
    @Body(order = 0)
    public int contactId;

}
