/*
 * Describes the SaveShowcase SOAP reply, whose body holds just the ValidationResult returned for
 * the saved showcase.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message (namespace = "https://www.bririnex.com/v2", name = "SaveShowcaseResponse", action = "https://www.bririnex.com/v2/Lite/SaveShowcaseResponse")
public class SaveShowcaseResponseMessage {

@Body(nullStyle=NullStyle.NIL, order=0)
public ValidationResult SaveShowcaseResult;

}
