/*
 * Serializable scope of a search: All, Mine or Branch.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public enum SearchScope {
	
	@Serialize
	All,
	@Serialize
	Mine,
	@Serialize
	Branch
	
}
