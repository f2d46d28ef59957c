/*
 * Response wrapper holding a single branch summary as its only body part, with the NIL null style
 * for an absent result.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchBranchResponse", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchBranchResponse")
public class FetchBranchResponseMessage
{
    @Body(nullStyle = NullStyle.NIL, order = 0)
    public BranchSummary FetchBranchResult;

}
