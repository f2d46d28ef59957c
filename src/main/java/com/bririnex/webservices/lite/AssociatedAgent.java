/*
 * Ties an AgentSummary to the date of association and a role. equals compares the agent, the date
 * and the role.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.Date;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class AssociatedAgent {

	@Serialize(nullStyle = NullStyle.NIL, order = 0)
	public AgentSummary Agent;
	@Serialize(nullStyle = NullStyle.NIL, order = 1)
	public Date AssociatedDate;
	/**
	 * Set to Primary for the no-arg constructor.
	 */
	@Serialize(order = 2)
	public ContactAgentRole Role = ContactAgentRole.Primary;

	public AssociatedAgent() {
	}

	public AssociatedAgent(AgentSummary Agent, Date AssociatedDate, ContactAgentRole Role) {
		this.Agent = Agent;
		this.AssociatedDate = AssociatedDate;
		this.Role = Role;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof AssociatedAgent))
			return false;

		// The superclass is Object, so super.equals is skipped.
		if (AssociatedAgent.class.getSuperclass() != Object.class) {
			if (!super.equals(o))
				return false;
		}

		AssociatedAgent that = (AssociatedAgent) o;

		if (!EqualsUtil.areEqual(this.Agent, that.Agent))
			return false;
		if (!EqualsUtil.areEqual(this.AssociatedDate, that.AssociatedDate))
			return false;
		if (!EqualsUtil.areEqual(this.Role, that.Role))
			return false;

		return true;
	}
}
