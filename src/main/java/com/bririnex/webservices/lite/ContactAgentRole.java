package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

/// 
/// <summary>
/// An enumeration of contact agent roles
/// </summary>
@Serialize ( namespace = "https://www.bririnex.com/v2" )
public enum ContactAgentRole {

	// Every role constant keeps its own empty @Serialize marker.
	@Serialize ( )
	Primary,

	@Serialize ( )
	Intro,

	@Serialize ( )
	Associated;

}
