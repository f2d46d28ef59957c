/*
 * Request message for the FetchAgentSummaries SOAP action: two headers, then two boolean filters
 * in the body.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchAgentSummaries", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchAgentSummaries")
public class FetchAgentSummariesMessage
{
    @Header(nullStyle = NullStyle.NIL, order = 0)
    public ClientSourceHeader ClientSourceHeader;

    @Header(nullStyle = NullStyle.NIL, order = 1)
    public CredentialsHeader CredentialsHeader;

    /**
     * Booleans cannot be null, so these body fields carry no null style and default to false when
     * left unset.
     */
    @Body(order = 0)
    public boolean include3rdPartyAgents;

    @Body(order = 1)
    public boolean includeDisabledAgents;

}
