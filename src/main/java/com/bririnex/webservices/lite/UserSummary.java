/*
 * Identifies a user by numeric id, login name and first and last names, with value equality over
 * those four fields.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class UserSummary {

    /**
     * A primitive int, so it has no nil style and is 0 in an instance built with the no-argument
     * constructor.
     */
    @Serialize(order = 0)
    public int UserId;

    @Serialize(order = 1, nullStyle = NullStyle.NIL)
    public String UserName;

    @Serialize(order = 2, nullStyle = NullStyle.NIL)
    public String FirstName;

    @Serialize(order = 3, nullStyle = NullStyle.NIL)
    public String LastName;

    public UserSummary() {
    }

    public UserSummary(int UserId, String UserName, String FirstName, String LastName) {
        this.UserId = UserId;
        this.UserName = UserName;
        this.FirstName = FirstName;
        this.LastName = LastName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof UserSummary)) return false;

        if (UserSummary.class.getSuperclass() != java.lang.Object.class && !(super.equals(obj)))
            return false;

        UserSummary other = (UserSummary) obj;
        // UserId is checked first, but two summaries with equal ids still differ if any name
        // differs. For example, id 7 with UserName "a" against id 7 with UserName "b" returns
        // false at the next check.
        if (!EqualsUtil.areEqual(this.UserId, other.UserId)) {
            return false;
        }
        if (!EqualsUtil.areEqual(this.UserName, other.UserName)) {
            return false;
        }
        if (!EqualsUtil.areEqual(this.FirstName, other.FirstName)) {
            return false;
        }
        if (!EqualsUtil.areEqual(this.LastName, other.LastName)) {
            return false;
        }
        return true;
    }
}
