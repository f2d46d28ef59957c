/*
 * Response wrapper whose only body part is one paged result object for contact summaries rather
 * than a bare list; it uses the NIL null style.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchContactSummariesPageResponse", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchContactSummariesPageResponse")
public class FetchContactSummariesPageResponseMessage
{
    @Body(nullStyle = NullStyle.NIL, order = 0)
    public ContactSummaryPagedResult FetchContactSummariesPageResult;

}
