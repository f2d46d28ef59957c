package com.cybebex.soap.wsdl;

public class ServiceDescriptionException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceDescriptionException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServiceDescriptionException(String message) {
		super(message);
	}

	public static ServiceDescriptionException create(Throwable cause) {
		return new ServiceDescriptionException(cause.getMessage(), cause);
	}
}
