/*
 * Describes the SaveContact SOAP request, with the contact to save in the body and two headers.
 * The client source header comes first and the credentials header second, as their order values
 * give.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message (namespace = "https://www.bririnex.com/v2", name = "SaveContact", action = "https://www.bririnex.com/v2/Lite/SaveContact")
public class SaveContactMessage {

// The only body part; a null contact is written in the NIL null style.
@Body(nullStyle=NullStyle.NIL, order=0)
public Contact contact;

@Header(nullStyle=NullStyle.NIL, order=0)
public ClientSourceHeader ClientSourceHeader;

@Header(nullStyle=NullStyle.NIL, order=1)
public CredentialsHeader CredentialsHeader;

}
