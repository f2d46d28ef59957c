package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

/**
 * A basic customer profile for Property Control Lite
 * 
 */
@Serialize(namespace = "https://www.bririnex.com/v2")
public class OwnerProfile extends ContactProfile {

	/**
	 * Initializes a new instance of the <code>OwnerProfile</code> class.
	 */
	public OwnerProfile() {
	}

	/**
	 * Initializes a new instance of the <code>OwnerProfile</code> class.
	 * 
	 * @param ProspectSource
	 *            The source of the prospect.
	 * @param Properties
	 *            Owner's Properties.
	 */
	public OwnerProfile(ProspectSource ProspectSource,
			ArrayList<MandateSummary> Properties) {
		// The list is stored as passed, not copied, so later changes made by the caller show up in
		// this profile.
		this.ProspectSource = ProspectSource;
		this.Properties = Properties;
	}

	@Serialize(order = 0, nullStyle = NullStyle.NIL)
	public ProspectSource ProspectSource;

    @Serialize(order = 1, nullStyle = NullStyle.NIL, itemName = "MandateSummary", itemNamespace = "https://www.bririnex.com/v2", itemType = MandateSummary.class)
	public ArrayList<MandateSummary> Properties;

	@Override
	public boolean equals(Object obj) {
		if (this != obj) {
			// A null obj fails the instanceof test and returns false; subclass instances pass it.
			if (!(obj instanceof OwnerProfile))
				return false;
			// Always true here because the superclass is ContactProfile, so its fields are
			// compared before these two.
			if (OwnerProfile.class.getSuperclass() != Object.class) {
				if (!super.equals(obj)) {
					return false;
				}
			}
			OwnerProfile temp = (OwnerProfile) obj;
			if (!EqualsUtil.areEqual(this.ProspectSource,
					temp.ProspectSource))
				return false;
			if (!EqualsUtil.areEqual(this.Properties, temp.Properties))
				return false;
		}
		return true;
	}
}
