/*
 * Serializable kind of sharing group, SharingGroup or MLSZone; SharingGroupSummary defaults to the
 * first.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public enum SharingGroupType {
	
	@Serialize
	SharingGroup,
	@Serialize
	MLSZone
	
}
