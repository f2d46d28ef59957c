package com.cybebex.xml;

public class SerializerException extends Exception {

	private static final long serialVersionUID = 1L;

	public SerializerException(String message, Throwable cause) {
		super(message, cause);
	}

	public SerializerException(String message) {
		super(message);
	}

	/**
	 * A SerializerException is passed on as it is, so nested wrapping does not pile up.
	 */
	public static SerializerException create(Throwable cause) {
		if (cause instanceof SerializerException)
			return (SerializerException) cause;
		return new SerializerException(cause.getMessage(), cause);
	}
}
