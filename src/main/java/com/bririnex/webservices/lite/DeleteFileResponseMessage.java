/*
 * SOAP reply to DeleteFile whose body holds a Boolean result; it is OMIT-styled, and as a boxed
 * Boolean it can be null, distinct from false.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(action = "https://www.listings.example/v2/Lite/DeleteFileResponse", name = "DeleteFileResponse", namespace = "https://www.listings.example/v2")
public class DeleteFileResponseMessage {
    @Body(nullStyle = NullStyle.OMIT, order = 0)
    public Boolean DeleteFileResult;
}
