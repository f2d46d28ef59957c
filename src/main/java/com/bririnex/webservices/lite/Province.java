/*
 * Enumerates the nine provinces as serializable constants, each constant marked for serialization
 * on its own.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public enum Province {
	
	@Serialize
	Gauteng,
	@Serialize
	Mpumalanga,
	@Serialize
	KwazuluNatal,
	@Serialize
	FreeState,
	@Serialize
	NorthWest,
	@Serialize
	EasternCape,
	@Serialize
	WesternCape,
	@Serialize
	NorthernCape,
	@Serialize
	Limpopo
	
}
