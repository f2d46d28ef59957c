/*
 * Describes the SaveMandate SOAP reply, whose body holds just the ValidationResult returned for
 * the saved mandate.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message (namespace = "https://www.bririnex.com/v2", name = "SaveMandateResponse", action = "https://www.bririnex.com/v2/Lite/SaveMandateResponse")
public class SaveMandateResponseMessage {

@Body(nullStyle=NullStyle.NIL, order=0)
public ValidationResult SaveMandateResult;

}
