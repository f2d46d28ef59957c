/*
 * Lists nine listing-state values, each marked @Serialize in the service namespace. Java gives
 * them ordinals 0 to 8 in declaration order.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public enum ListingState {
	@Serialize
	Listed,
	@Serialize
	Withdrawn,
	@Serialize
	New,
	@Serialize
	List,
	@Serialize
	Withdraw,
	@Serialize
	NotListedYet,
	@Serialize
	FailedToList,
	@Serialize
	FailedToWithdraw,
	@Serialize
	Incomplete;
}
