package com.cybebex.xml;

/**
 * How a null value is written: DISALLOW throws, OMIT writes nothing, NIL writes xsi:nil="true".
 */
public enum NullStyle {
	DISALLOW,
	OMIT,
	NIL
}
