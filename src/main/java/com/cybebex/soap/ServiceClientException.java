package com.cybebex.soap;

import com.cybebex.xml.SerializerException;

public class ServiceClientException extends SerializerException {

	private static final long serialVersionUID = -2029184306590179138L;

	public ServiceClientException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServiceClientException(String message) {
		super(message);
	}
	
	public static ServiceClientException create(Throwable cause) {
		return new ServiceClientException(cause.getMessage(), cause);
	}
}
