/*
 * Lists the seven forms of ownership, from full title to life right; every constant carries its
 * own @Serialize annotation.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

/**
 * Type of Ownership
 * 
 */
@Serialize(namespace = "https://www.bririnex.com/v2")
public enum OwnershipType {
	@Serialize
	FullAndFreeTitle,

	@Serialize
	ShareblockCompany,

	@Serialize
	Leasehold,

	@Serialize
	FractionalOwnership,

	@Serialize
	Timeshare,

	@Serialize
	SectionalTitle,

	@Serialize
	Liferight;
}
