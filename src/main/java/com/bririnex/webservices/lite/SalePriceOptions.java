/*
 * Serializable choice of how a sale price is presented.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public enum SalePriceOptions {
	
	@Serialize
	POA,
	@Serialize
	Auction,
	@Serialize
	ListPrice
	
}
