/*
 * Request to look up a suburb by two strings, suburb name then city, sent after the client-source
 * and credentials headers.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchSuburb", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchSuburb")
public class FetchSuburbMessage
{
    @Header(nullStyle = NullStyle.NIL, order = 0)
    public ClientSourceHeader ClientSourceHeader;

    @Header(nullStyle = NullStyle.NIL, order = 1)
    public CredentialsHeader CredentialsHeader;

    /**
     * String body parts can be null, so unlike int ids they carry the NIL null style.
     */
    @Body(nullStyle = NullStyle.NIL, order = 0)
    public String suburb;

    @Body(nullStyle = NullStyle.NIL, order = 1)
    public String city;

}
