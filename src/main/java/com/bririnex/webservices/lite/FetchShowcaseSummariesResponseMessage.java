/*
 * Response for the unpaged showcase search; each list item is written as a ShowcaseSummary
 * element, and itemType names that class because the ArrayList's generic type is erased at
 * runtime.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name = "FetchShowcaseSummariesResponse", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchShowcaseSummariesResponse")
public class FetchShowcaseSummariesResponseMessage
{
    @Body(nullStyle = NullStyle.NIL, itemName = "ShowcaseSummary", itemNamespace = "https://www.bririnex.com/v2", itemType = ShowcaseSummary.class, order = 0)
    public ArrayList<ShowcaseSummary> FetchShowcaseSummariesResult;

}
