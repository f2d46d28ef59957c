package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

/// 
/// <summary>
/// An enumeration of the client sources
/// </summary>
@Serialize ( namespace = "http://schemas.datacontract.org/2004/07/BririNex" )
public enum ClientSource {

	// Each constant carries its own empty @Serialize; a new constant needs one too.
	@Serialize ( )
	Desktop,

	@Serialize ( )
	IPad,

	@Serialize ( )
	AndroidTablet,

	@Serialize ( )
	Website;

}
