package com.cybebex.schema;

/**
 * Values of the processContents attribute of a wildcard
 */
public enum ProcessContents {
	/**
	 * Constant names equal the attribute values, which Any compares case-sensitively.
	 */
	strict,

	lax,

	skip,
}
