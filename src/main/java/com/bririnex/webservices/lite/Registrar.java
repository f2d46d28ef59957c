/*
 * Lists registrar values as serializable constants: AnyValue first, then the named locations, each
 * annotated for serialization on its own.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public enum Registrar {
	
	@Serialize
	AnyValue,
	@Serialize
	Bloemfontein,
	@Serialize
	CapeTown,
	@Serialize
	Johannesburg,
	@Serialize
	Kimberley,
	@Serialize
	KingWilliamsTown,
	@Serialize
	Pietermaritzburg,
	@Serialize
	Pretoria,
	@Serialize
	Vryburg,
	@Serialize
	Umtata,
	@Serialize
	Mpumalanga
	
}
