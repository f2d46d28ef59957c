/*
 * Serializable agency record with an id, name, image reference and email, each written in a fixed
 * order in the service namespace. equals compares all five fields.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.UUID;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class AgencySummary {

	@Serialize(order = 0)
	public int AgencyId;
	@Serialize(nullStyle = NullStyle.NIL, order = 1)
	public String Name;
	@Serialize(nullStyle = NullStyle.NIL, order = 2)
	public String ImageUrl;
	@Serialize(nullStyle = NullStyle.NIL, order = 3)
	public UUID ImageGuid;
	@Serialize(nullStyle = NullStyle.NIL, order = 4)
	public String Email;

	public AgencySummary() {
	}

	public AgencySummary(int AgencyId, String Name, String ImageUrl, UUID ImageGuid, String Email) {
		this.AgencyId = AgencyId;
		this.Name = Name;
		this.ImageUrl = ImageUrl;
		this.ImageGuid = ImageGuid;
		this.Email = Email;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof AgencySummary))
			return false;

		// The superclass here is Object, so this check is false and super.equals is never called;
		// only the five fields below decide equality.
		if (AgencySummary.class.getSuperclass() != Object.class) {
			if (!super.equals(o))
				return false;
		}

		AgencySummary that = (AgencySummary) o;

		if (!EqualsUtil.areEqual(this.AgencyId, that.AgencyId))
			return false;
		if (!EqualsUtil.areEqual(this.Name, that.Name))
			return false;
		if (!EqualsUtil.areEqual(this.ImageUrl, that.ImageUrl))
			return false;
		if (!EqualsUtil.areEqual(this.ImageGuid, that.ImageGuid))
			return false;
		if (!EqualsUtil.areEqual(this.Email, that.Email))
			return false;

		return true;
	}
}
