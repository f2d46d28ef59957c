package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

/// 
/// <summary>
/// An enumeration that provides the available profile types
/// </summary>
@Serialize ( namespace = "https://www.bririnex.com/v2" )
public enum ContactProfileType {

	// Each profile type constant keeps its own empty @Serialize marker.
	@Serialize ( )
	Owner,

	@Serialize ( )
	Buyer,

	@Serialize ( )
	Tenant;

}
