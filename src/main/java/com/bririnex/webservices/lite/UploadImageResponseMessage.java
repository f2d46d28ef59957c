/*
 * Response message for UploadImage whose only body value is a UUID result, marked OMIT rather than
 * the NIL style the request uses.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.UUID;

@Message(namespace = "https://www.bririnex.com/v2", name = "UploadImageResponse", action = "https://www.bririnex.com/v2/Lite/UploadImageResponse")
public class UploadImageResponseMessage {

    @Body(order = 0, nullStyle = NullStyle.OMIT)
    public UUID UploadImageResult;

}
