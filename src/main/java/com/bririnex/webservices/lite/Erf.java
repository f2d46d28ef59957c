/*
 * Describes an erf as a DeedsOfficeDescription plus township, erf number and portion strings, all
 * NIL-styled.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.listings.example/v2")
public class Erf extends DeedsOfficeDescription{
    @Serialize(nullStyle = NullStyle.NIL, order = 0)
    public String Township;
    @Serialize(nullStyle = NullStyle.NIL, order = 1)
    public String ErfNumber;
    @Serialize(nullStyle = NullStyle.NIL, order = 2)
    public String Portion;

    public Erf() {
    }

    /**
     * Sets only the three strings. The inherited PropertyType stays Erf, DeedsOffice stays
     * Registrar.AnyValue and VerifiedByPropID stays false.
     */
    public Erf(String Township, String ErfNumber, String Portion) {
        this.Township = Township;
        this.ErfNumber = ErfNumber;
        this.Portion = Portion;
    }       
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Erf)) return false;
        // The superclass is DeedsOfficeDescription, so its equals compares the three inherited
        // fields before Township, ErfNumber and Portion are checked.
        if (Erf.class.getSuperclass() != Object.class && !super.equals(o)) return false;
        Erf that = (Erf)o;
        if (!EqualsUtil.areEqual(this.Township, that.Township)) return false;
        if (!EqualsUtil.areEqual(this.ErfNumber, that.ErfNumber)) return false;
        if (!EqualsUtil.areEqual(this.Portion, that.Portion)) return false;
        return true;
    }
}
