/*
 * Response message whose body carries the agent summary list; each item is written as an
 * AgentSummary element in the service namespace, and the list uses the NIL null style.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name = "FetchAgentSummariesResponse", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchAgentSummariesResponse")
public class FetchAgentSummariesResponseMessage
{
    @Body(nullStyle = NullStyle.NIL, itemName = "AgentSummary", itemNamespace = "https://www.bririnex.com/v2", itemType = AgentSummary.class, order = 0)
    public ArrayList<AgentSummary> FetchAgentSummariesResult;

}
