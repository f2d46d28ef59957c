/*
 * Response for the unpaged contact search; the body is an ArrayList whose items are written as
 * ContactSummary elements, with itemType given because the list's generic type is erased at
 * runtime.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name = "FetchContactSummariesResponse", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchContactSummariesResponse")
public class FetchContactSummariesResponseMessage
{
    @Body(nullStyle = NullStyle.NIL, itemName = "ContactSummary", itemNamespace = "https://www.bririnex.com/v2", itemType = ContactSummary.class, order = 0)
    public ArrayList<ContactSummary> FetchContactSummariesResult;

}
