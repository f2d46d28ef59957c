package com.cybebex.java;

import java.io.IOException;

/**
 * Raised when a code file cannot be opened or written.
 */
public class CodeFileWriterException extends IOException {

	private static final long serialVersionUID = 1L;

	public CodeFileWriterException(Throwable cause) {
		super(cause);
	}
}
