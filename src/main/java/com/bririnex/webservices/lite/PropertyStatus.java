/*
 * Lists the five property statuses, from first-time buyer to sold, each constant marked with
 * @Serialize.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

/**
 * Status of the property
 * 
 */
@Serialize(namespace = "https://www.bririnex.com/v2")
public enum PropertyStatus {
	@Serialize
	FirstTimeBuyer,

	@Serialize
	CurrentlyRenting,

	@Serialize
	TransferPending,

	@Serialize
	Sold,

	@Serialize
	PropertyToSell;
}
