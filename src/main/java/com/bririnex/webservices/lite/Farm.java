/*
 * Holds the four strings that identify a farm within a deeds office description, and compares
 * farms by value. The class annotation places it in the service namespace, and each field's order
 * value from 0 to 3 ranks it for serialization. Equality first consults the superclass's check and
 * then compares the fields.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class Farm extends DeedsOfficeDescription {
    @Serialize(nullStyle = NullStyle.NIL, order = 0)
    public String RegistrationDivision;
    @Serialize(nullStyle = NullStyle.NIL, order = 1)
    public String FarmNumber;
    @Serialize(nullStyle = NullStyle.NIL, order = 2)
    public String Portion;
    @Serialize(nullStyle = NullStyle.NIL, order = 3)
    public String FarmName;

    public Farm() {}

    public Farm(String RegistrationDivision, String FarmNumber, String Portion, String FarmName) {
        this.RegistrationDivision = RegistrationDivision;
        this.FarmNumber = FarmNumber;
        this.Portion = Portion;
        this.FarmName = FarmName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Farm)) return false;
        // The superclass here is never Object, so this guard always defers to the superclass's
        // equals first, and a farm that differs only in inherited state is unequal.
        if (Farm.class.getSuperclass() != Object.class && !super.equals(o)) return false;
        Farm that = (Farm)o;
        // Fields are compared in declared order and the first mismatch returns false; each pair
        // goes to EqualsUtil, so nulls are never dereferenced here.
        if (!(EqualsUtil.areEqual(this.RegistrationDivision, that.RegistrationDivision))) return false;
        if (!(EqualsUtil.areEqual(this.FarmNumber, that.FarmNumber))) return false;
        if (!(EqualsUtil.areEqual(this.Portion, that.Portion))) return false;
        if (!(EqualsUtil.areEqual(this.FarmName, that.FarmName))) return false;
        return true;
    }
}
