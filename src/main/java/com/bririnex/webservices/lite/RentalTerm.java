/*
 * Serializable rental period, either per month or per day.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public enum RentalTerm {
	
	@Serialize
	PerMonth,
	@Serialize
	PerDay
	
}
