/*
 * Wraps failures from turning SOAP messages into XML or back, so callers see one serializer
 * exception type.
 */
package com.cybebex.soap;

import com.cybebex.xml.SerializerException;

public class MessageSerializerException extends SerializerException {

	private static final long serialVersionUID = -2029184306590179138L;

	public MessageSerializerException(String message, Throwable cause) {
		super(message, cause);
	}

	public MessageSerializerException(String message) {
		super(message);
	}
	
	/**
	 * Takes the message from the cause itself, so a cause with no message gives an exception with
	 * a null message.
	 */
	public static MessageSerializerException create(Throwable cause) {
		return new MessageSerializerException(cause.getMessage(), cause);
	}
}
