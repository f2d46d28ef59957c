package com.cybebex.xml;

/**
 * How the byte[] form of a serialized object is packed.
 */
public enum SerializerCompression {
	NONE,
	GZIP
}
