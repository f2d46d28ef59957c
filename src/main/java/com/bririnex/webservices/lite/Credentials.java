/*
 * Holds a user name and password pair as an XML-serialisable value, with both strings marked NIL
 * and the user name ordered first. The fields are set directly or through the two-argument
 * constructor. Equals treats two instances as equal when both strings match through EqualsUtil.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.listings.example/v2")
public class Credentials {
    @Serialize(nullStyle = NullStyle.NIL, order = 0)
    public String UserName;
    @Serialize(nullStyle = NullStyle.NIL, order = 1)
    public String Password;

    public Credentials() {
    }

    public Credentials(String UserName, String Password) {
        this.UserName = UserName;
        this.Password = Password;
    }       
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Credentials)) return false;
        if (Credentials.class.getSuperclass() != Object.class && !super.equals(o)) return false;
        Credentials that = (Credentials)o;
        if (!EqualsUtil.areEqual(this.UserName, that.UserName)) return false;
        if (!EqualsUtil.areEqual(this.Password, that.Password)) return false;
        return true;
    }
}
