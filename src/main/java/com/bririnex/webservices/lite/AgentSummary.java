/*
 * Agent record that extends ContactSummary with a list of branches and an agent type. Its equals
 * first requires the ContactSummary part to match.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class AgentSummary extends ContactSummary {

	@Serialize(itemName = "BranchSummary", itemType = BranchSummary.class, itemNamespace = "https://www.bririnex.com/v2", nullStyle = NullStyle.NIL, order = 0)
	public ArrayList<BranchSummary> Branches;
	/**
	 * Set to EstateAgent for the no-arg constructor; the two-argument constructor overwrites it.
	 */
	@Serialize(order = 1)
	public AgentType AgentType_2 = AgentType.EstateAgent;

	public AgentSummary() {
	}

	public AgentSummary(ArrayList<BranchSummary> Branches, AgentType AgentType1) {
		this.Branches = Branches;
		this.AgentType_2 = AgentType1;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof AgentSummary))
			return false;

		// The superclass is ContactSummary, so this check is true and super.equals must pass
		// before the agent's own fields are compared.
		if (AgentSummary.class.getSuperclass() != Object.class) {
			if (!super.equals(o))
				return false;
		}

		AgentSummary that = (AgentSummary) o;

		if (!EqualsUtil.areEqual(this.Branches, that.Branches))
			return false;
		if (!EqualsUtil.areEqual(this.AgentType_2, that.AgentType_2))
			return false;

		return true;
	}
}
