/*
 * Bundles one user's summary with their agency and four lists of branches, sharing groups and
 * agents, each list annotated with the element name and type of its items. Equality compares all
 * six fields in declaration order and stops at the first mismatch.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class UserInfo {

    @Serialize(order = 0, nullStyle = NullStyle.NIL)
    public UserSummary User;

    @Serialize(order = 1, nullStyle = NullStyle.NIL)
    public AgencySummary Agency;

    /**
     * ContactBranches and MandateBranches share the same item name and item type and differ only
     * in field name and order value, 2 versus 3.
     */
    @Serialize(itemName = "BranchSummary", itemNamespace = "https://www.bririnex.com/v2", itemType = BranchSummary.class, order = 2, nullStyle = NullStyle.NIL)
    public ArrayList<BranchSummary> ContactBranches;

    @Serialize(itemName = "BranchSummary", itemNamespace = "https://www.bririnex.com/v2", itemType = BranchSummary.class, order = 3, nullStyle = NullStyle.NIL)
    public ArrayList<BranchSummary> MandateBranches;

    @Serialize(itemName = "SharingGroupSummary", itemNamespace = "https://www.bririnex.com/v2", itemType = SharingGroupSummary.class, order = 4, nullStyle = NullStyle.NIL)
    public ArrayList<SharingGroupSummary> MandateSharingGroups;

    @Serialize(itemName = "AgentSummary", itemNamespace = "https://www.bririnex.com/v2", itemType = AgentSummary.class, order = 5, nullStyle = NullStyle.NIL)
    public ArrayList<AgentSummary> Agents;

    /**
     * Leaves all six fields null.
     */
    public UserInfo() {
    }

    /**
     * Stores each list reference as given, with no copy, so later changes the caller makes to
     * those lists show up here and in equality.
     */
    public UserInfo(UserSummary User, AgencySummary Agency, ArrayList<BranchSummary> ContactBranches, ArrayList<BranchSummary> MandateBranches, ArrayList<SharingGroupSummary> MandateSharingGroups, ArrayList<AgentSummary> Agents) {
        this.User = User;
        this.Agency = Agency;
        this.ContactBranches = ContactBranches;
        this.MandateBranches = MandateBranches;
        this.MandateSharingGroups = MandateSharingGroups;
        this.Agents = Agents;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof UserInfo)) return false;

        // UserInfo extends Object directly, so this test is false and super.equals, which would
        // compare identity, is skipped. Without the test, two distinct instances with equal fields
        // would never match.
        if (UserInfo.class.getSuperclass() != java.lang.Object.class && !(super.equals(obj)))
            return false;

        UserInfo other = (UserInfo) obj;
        if (!EqualsUtil.areEqual(this.User, other.User)) {
            return false;
        }
        if (!EqualsUtil.areEqual(this.Agency, other.Agency)) {
            return false;
        }
        if (!EqualsUtil.areEqual(this.ContactBranches, other.ContactBranches)) {
            return false;
        }
        if (!EqualsUtil.areEqual(this.MandateBranches, other.MandateBranches)) {
            return false;
        }
        if (!EqualsUtil.areEqual(this.MandateSharingGroups, other.MandateSharingGroups)) {
            return false;
        }
        if (!EqualsUtil.areEqual(this.Agents, other.Agents)) {
            return false;
        }
        return true;
    }
}
