package com.cybebex.schema;

public class XmlSchemException extends Exception {

	private static final long serialVersionUID = 1L;

	public XmlSchemException(String message, Throwable cause) {
		super(message, cause);
	}

	public XmlSchemException(String message) {
		super(message);
	}

	public static XmlSchemException create(Throwable cause) {
		return new XmlSchemException(cause.getMessage(), cause);
	}
}
