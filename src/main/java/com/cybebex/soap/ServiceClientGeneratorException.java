package com.cybebex.soap;

import com.cybebex.xml.SerializerException;

public class ServiceClientGeneratorException extends SerializerException {

	private static final long serialVersionUID = -2029184306590179138L;

	public ServiceClientGeneratorException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServiceClientGeneratorException(String message) {
		super(message);
	}
	
	/**
	 * Reuses the cause's message, which is null if the cause had none; a null cause throws
	 * NullPointerException.
	 */
	public static ServiceClientGeneratorException create(Throwable cause) {
		return new ServiceClientGeneratorException(cause.getMessage(), cause);
	}
}
