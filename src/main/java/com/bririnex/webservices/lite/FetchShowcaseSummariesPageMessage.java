/*
 * Paged showcase summary search, sending the criteria object, page number and page size as body
 * parts 0, 1 and 2.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchShowcaseSummariesPage", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchShowcaseSummariesPage")
public class FetchShowcaseSummariesPageMessage
{
    @Header(nullStyle = NullStyle.NIL, order = 0)
    public ClientSourceHeader ClientSourceHeader;

    @Header(nullStyle = NullStyle.NIL, order = 1)
    public CredentialsHeader CredentialsHeader;

    @Body(nullStyle = NullStyle.NIL, order = 0)
    public ShowcaseSummarySearchCriteria criteria;

    /**
     * Unset page fields default to 0, and nothing in this class checks them against a range.
     */
    @Body(order = 1)
    public int pageNumber;

    @Body(order = 2)
    public int pageSize;

}
