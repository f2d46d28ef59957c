/*
 * Bundles one Mandate with two lists, branch summaries and branch listings, tagged @Serialize in
 * that order under the shared namespace. It has an empty constructor and one taking all three
 * values, and equals compares the three fields in order through EqualsUtil after the identity and
 * type checks.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class MandateContainer
{
    public MandateContainer()
    {
    }
    
    public MandateContainer(Mandate Mandate, ArrayList<BranchSummary> Branches, ArrayList<BranchListings> BranchListings)
    {
        this.Mandate = Mandate;
        this.Branches = Branches;
        this.BranchListings = BranchListings;
    }
    
    @Serialize(order = 0, nullStyle = NullStyle.NIL)
    public Mandate Mandate;
    @Serialize(itemName="BranchSummary", itemNamespace="https://www.bririnex.com/v2", itemType=BranchSummary.class, order = 1, nullStyle = NullStyle.NIL)
    public ArrayList<BranchSummary> Branches;
    @Serialize(itemName="BranchListings", itemNamespace="https://www.bririnex.com/v2", itemType=BranchListings.class, order = 2, nullStyle = NullStyle.NIL)
    public ArrayList<BranchListings> BranchListings;

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (!(obj instanceof MandateContainer)) return false;
        // MandateContainer extends Object directly, so this condition is false and super.equals is
        // skipped; it would run only if a superclass were added.
        if (MandateContainer.class.getSuperclass() != Object.class && !super.equals(obj)) return false;
        MandateContainer that = (MandateContainer)obj;
        if (!EqualsUtil.areEqual(this.Mandate, that.Mandate)) return false;
        if (!EqualsUtil.areEqual(this.Branches, that.Branches)) return false;
        if (!EqualsUtil.areEqual(this.BranchListings, that.BranchListings)) return false;
        return true;
    }
}
