/*
 * Response wrapper carrying one full contact in its single body part, which uses the NIL null
 * style.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchContactResponse", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchContactResponse")
public class FetchContactResponseMessage
{
    @Body(nullStyle = NullStyle.NIL, order = 0)
    public Contact FetchContactResult;

}
