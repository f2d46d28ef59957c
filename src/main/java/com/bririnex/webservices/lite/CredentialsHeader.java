/*
 * Carries a user name, a password and a Boolean flag as a SOAP header value; the request message
 * classes in this package place it at header order 1. Its namespace lacks the v2 path segment that
 * the other types use. Its order puts Password before Username, the reverse of Credentials.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.listings.example/")
public class CredentialsHeader {
    /**
     * Only this Boolean field uses OMIT, and as a boxed Boolean it can be null, which is a
     * distinct state from false.
     */
    @Serialize(nullStyle = NullStyle.OMIT, order = 0)
    public Boolean IsP24Credentials;
    @Serialize(nullStyle = NullStyle.NIL, order = 1)
    public String Password;
    @Serialize(nullStyle = NullStyle.NIL, order = 2)
    public String Username;

    public CredentialsHeader() {
    }

    public CredentialsHeader(Boolean IsP24Credentials, String Password, String Username) {
        this.IsP24Credentials = IsP24Credentials;
        this.Password = Password;
        this.Username = Username;
    }       
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CredentialsHeader)) return false;
        if (CredentialsHeader.class.getSuperclass() != Object.class && !super.equals(o)) return false;
        CredentialsHeader that = (CredentialsHeader)o;
        if (!EqualsUtil.areEqual(this.IsP24Credentials, that.IsP24Credentials)) return false;
        if (!EqualsUtil.areEqual(this.Password, that.Password)) return false;
        if (!EqualsUtil.areEqual(this.Username, that.Username)) return false;
        return true;
    }
}
