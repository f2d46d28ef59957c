package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

/// 
/// <summary>
/// Contact Search Criteria Sort Field
/// </summary>
@Serialize ( namespace = "https://www.bririnex.com/v2" )
public enum ContactSearchCriteriaSortField {

	// Each sort field constant keeps its own empty @Serialize marker.
	@Serialize ( )
	FullName,

	@Serialize ( )
	LastName,

	@Serialize ( )
	LastUpdated,

	@Serialize ( )
	DateCreated;

}
