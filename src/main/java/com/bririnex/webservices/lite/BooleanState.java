/*
 * Three-valued state with Any alongside True and False, serialized in the service namespace.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public enum BooleanState {

	@Serialize
	Any,
	@Serialize
	True,
	@Serialize
	False;
}
