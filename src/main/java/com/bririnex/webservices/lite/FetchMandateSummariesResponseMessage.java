/*
 * Response for the unpaged mandate search; list items are written as MandateSummary elements in
 * the service namespace, and itemType names the element class because generics are erased at
 * runtime.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name = "FetchMandateSummariesResponse", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchMandateSummariesResponse")
public class FetchMandateSummariesResponseMessage
{
    @Body(nullStyle = NullStyle.NIL, itemName = "MandateSummary", itemNamespace = "https://www.bririnex.com/v2", itemType = MandateSummary.class, order = 0)
    public ArrayList<MandateSummary> FetchMandateSummariesResult;

}
