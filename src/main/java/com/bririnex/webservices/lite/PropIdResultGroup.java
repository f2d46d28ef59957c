/*
 * Holds one group of deeds search hits: the PropIdResult entries plus three ready-made strings for
 * the deeds office description, the address and the owners. PropIdResponse carries a list of these
 * groups in its ResponseItems field.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

/**
 * A group of responses
 */
@Serialize(namespace = "https://www.bririnex.com/v2")
public class PropIdResultGroup {
    /**
     * Initializes a new instance of the {@code PropIdResultGroup} class.
     */
    public PropIdResultGroup() {
    }

    /**
     * Initializes a new instance of the {@code PropIdResultGroup} class.
     * @param Results  Found results.
     * @param DeedsOfficeDescriptionString  The deeds office description.
     * @param AddressString  The address.
     * @param OwnersString  The owner details.
     */
    public PropIdResultGroup(ArrayList<PropIdResult> Results, String DeedsOfficeDescriptionString, String AddressString, String OwnersString) {
        // The list reference is stored as given rather than copied, so later changes to the
        // caller's list are visible through this group.
        this.Results = Results;
        this.DeedsOfficeDescriptionString = DeedsOfficeDescriptionString;
        this.AddressString = AddressString;
        this.OwnersString = OwnersString;
    }

    @Serialize(order = 0, nullStyle = NullStyle.NIL, itemName = "PropIdResult", itemNamespace = "https://www.bririnex.com/v2", itemType = PropIdResult.class)
    public ArrayList<PropIdResult> Results;

    @Serialize(order = 1, nullStyle = NullStyle.NIL)
    public String DeedsOfficeDescriptionString;

    @Serialize(order = 2, nullStyle = NullStyle.NIL)
    public String AddressString;

    @Serialize(order = 3, nullStyle = NullStyle.NIL)
    public String OwnersString;

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once; otherwise null, or any object that is not a
        // PropIdResultGroup, fails the instanceof test and gives false.
        if (this != obj) {
            if (!(obj instanceof PropIdResultGroup))
                return false;
            if (PropIdResultGroup.class.getSuperclass() != Object.class) {
                if (!super.equals(obj))
                    return false;
            }
            PropIdResultGroup temp = (PropIdResultGroup) obj;

           // The four fields are compared in declaration order through EqualsUtil.areEqual, and
           // the first mismatch returns false; control reaches the final true only when all four
           // match.
           if (!EqualsUtil.areEqual(Results, temp.Results))
                return false; 
           if (!EqualsUtil.areEqual(DeedsOfficeDescriptionString, temp.DeedsOfficeDescriptionString))
                return false; 
           if (!EqualsUtil.areEqual(AddressString, temp.AddressString))
                return false; 
           if (!EqualsUtil.areEqual(OwnersString, temp.OwnersString))
                return false; 
        }
        return true;
    }
}
