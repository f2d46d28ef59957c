/*
 * Lists the seven property kinds, from houses to vacant land; every constant carries its own
 * @Serialize annotation.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

/**
 * Property types
 * 
 */
@Serialize(namespace = "https://www.bririnex.com/v2")
public enum PropertyType {
	@Serialize
	House,

	@Serialize
	Apartment,

	@Serialize
	Farm,

	@Serialize
	Commercial,

	@Serialize
	Industrial,

	@Serialize
	VacantLand,

	@Serialize
	Townhouse;
}
