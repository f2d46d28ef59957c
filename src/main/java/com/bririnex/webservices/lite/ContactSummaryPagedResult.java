/*
 * Holds one page of contact summary search output as an XML-serialisable value. It has a page
 * count and a list of ContactSummary items, numbered 0 and 1 in their Serialize annotations.
 * Instances are either built empty for the public fields to be filled, or built with both values
 * at once, and equals compares both fields.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize(namespace = "https://www.listings.example/v2")
public class ContactSummaryPagedResult {
    @Serialize(order = 0)
    public int PageCount;
    @Serialize(itemName = "ContactSummary", itemNamespace = "https://www.listings.example/v2", itemType = ContactSummary.class, nullStyle = NullStyle.NIL, order = 1)
    public ArrayList<ContactSummary> ContactSummaries;

    public ContactSummaryPagedResult() {
    }

    public ContactSummaryPagedResult(int PageCount, ArrayList<ContactSummary> ContactSummaries) {
        this.PageCount = PageCount;
        this.ContactSummaries = ContactSummaries;
    }       
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactSummaryPagedResult)) return false;
        // The superclass is Object, so this test is false and super.equals is skipped;
        // Object.equals would return false for any distinct instance, since identity was already
        // handled above.
        if (ContactSummaryPagedResult.class.getSuperclass() != Object.class && !super.equals(o)) return false;
        ContactSummaryPagedResult that = (ContactSummaryPagedResult)o;
        if (!EqualsUtil.areEqual(this.PageCount, that.PageCount)) return false;
        if (!EqualsUtil.areEqual(this.ContactSummaries, that.ContactSummaries)) return false;
        return true;
    }
}
