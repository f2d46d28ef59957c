package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

/**
 * Owner details
 * 
 */
@Serialize(namespace = "https://www.bririnex.com/v2")
public class PropIdOwnerSummary {
	/**
	 * Initializes a new instance of the <code>PropIdOwnerSummary</code> class.
	 */
	public PropIdOwnerSummary() {
	}

	/**
	 * Initializes a new instance of the <code>PropIdOwnerSummary</code> class.
	 * 
	 * @param IsIndividual
	 *            Is the owner a person or company
	 * @param Individual
	 *            Person details
	 * @param LegalEntity
	 *            Company details
	 */
	public PropIdOwnerSummary(boolean IsIndividual,
			PropIdIndividualContact Individual,
			PropIdLegalEntityContact LegalEntity) {
		// Nothing ties IsIndividual to which of Individual or LegalEntity is filled in; all three
		// are stored and compared as given.
		this.IsIndividual = IsIndividual;
		this.Individual = Individual;
		this.LegalEntity = LegalEntity;
	}

	/**
	 * A primitive, so it has no null style and is false after the no-arg constructor.
	 */
	@Serialize(order = 0)
	public boolean IsIndividual;

	@Serialize(order = 1, nullStyle = NullStyle.NIL)
	public PropIdIndividualContact Individual;

	@Serialize(order = 2, nullStyle = NullStyle.NIL)
	public PropIdLegalEntityContact LegalEntity;

	@Override
	public boolean equals(Object obj) {
		if (this != obj) {
			if (!(obj instanceof PropIdOwnerSummary))
				return false;
			// The superclass is Object, so this guard skips the identity-only Object.equals.
			if (PropIdOwnerSummary.class.getSuperclass() != Object.class) {
				if (!super.equals(obj)) {
					return false;
				}
			}
			PropIdOwnerSummary temp = (PropIdOwnerSummary) obj;
			if (!EqualsUtil.areEqual(this.IsIndividual, temp.IsIndividual))
				return false;
			if (!EqualsUtil.areEqual(this.Individual, temp.Individual))
				return false;
			if (!EqualsUtil.areEqual(this.LegalEntity, temp.LegalEntity))
				return false;
		}
		return true;
	}
}
