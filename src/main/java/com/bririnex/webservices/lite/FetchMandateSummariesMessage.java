/*
 * Request for an unpaged list of mandate summaries, filtered by one criteria object sent after the
 * client-source and credentials headers.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchMandateSummaries", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchMandateSummaries")
public class FetchMandateSummariesMessage
{
    @Header(nullStyle = NullStyle.NIL, order = 0)
    public ClientSourceHeader ClientSourceHeader;

    @Header(nullStyle = NullStyle.NIL, order = 1)
    public CredentialsHeader CredentialsHeader;

    /**
     * The criteria reference may be null, a case the NIL null style covers.
     */
    @Body(nullStyle = NullStyle.NIL, order = 0)
    public MandateSummarySearchCriteria criteria;

}
