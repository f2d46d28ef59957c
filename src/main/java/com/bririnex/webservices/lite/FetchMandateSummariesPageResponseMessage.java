/*
 * Response wrapper carrying one paged result object of mandate summaries as its only body part,
 * with the NIL null style.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchMandateSummariesPageResponse", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchMandateSummariesPageResponse")
public class FetchMandateSummariesPageResponseMessage
{
    @Body(nullStyle = NullStyle.NIL, order = 0)
    public MandateSummaryPagedResult FetchMandateSummariesPageResult;

}
