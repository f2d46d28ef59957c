/*
 * Describes the SaveContact SOAP reply, whose body holds just the ValidationResult returned for
 * the saved contact.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message (namespace = "https://www.bririnex.com/v2", name = "SaveContactResponse", action = "https://www.bririnex.com/v2/Lite/SaveContactResponse")
public class SaveContactResponseMessage {

@Body(nullStyle=NullStyle.NIL, order=0)
public ValidationResult SaveContactResult;

}
