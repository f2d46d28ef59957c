/*
 * Serializable sharing levels, from None through Personal and Office to Shared, SharedByMe and
 * SharedWithMe.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public enum SharingLevel {
	
	@Serialize
	None,
	@Serialize
	Personal,
	@Serialize
	Office,
	@Serialize
	Shared,
	@Serialize
	SharedByMe,
	@Serialize
	SharedWithMe
	
}
