/*
 * Extends ContactSummary with a single IdRegNum string, marked NIL.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.listings.example/v2")
public class DuplicateSummary extends ContactSummary{
    @Serialize(nullStyle = NullStyle.NIL, order = 0)
    public String IdRegNum;

    public DuplicateSummary() {
    }
    
    /**
     * Sets only IdRegNum; inherited ContactSummary fields keep whatever that class's no-argument
     * constructor gives them.
     */
    public DuplicateSummary(String IdRegNum) {
    	this.IdRegNum = IdRegNum;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DuplicateSummary)) return false;
        // The superclass is ContactSummary, not Object, so super.equals runs first and the
        // inherited fields must match as well as IdRegNum.
        if (DuplicateSummary.class.getSuperclass() != Object.class && !super.equals(o)) return false;
        DuplicateSummary that = (DuplicateSummary)o;
        if (!EqualsUtil.areEqual(this.IdRegNum, that.IdRegNum)) return false;
        return true;
    }
}
