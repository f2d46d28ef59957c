/*
 * Reports XML reading failures as a SerializerException, keeping the parser error as cause when
 * one is given.
 */
package com.cybebex.xml;

public class XmlDeserializerException extends SerializerException {

	private static final long serialVersionUID = 1L;

	public XmlDeserializerException(String message, Throwable cause) {
		super(message, cause);
	}

	public XmlDeserializerException(String message) {
		super(message);
	}
}
