package com.cybebex.java;

/**
 * A "{" block opened by the writer (class, interface, enum or method), with its own identifiers.
 * end() writes the closing "}".
 */
public class CodeFileWriterScope extends CodeFileWriterIdentifierScope {
	CodeFileWriter writer;

	CodeFileWriterScope(CodeFileWriter writer) {
		this.writer = writer;
	}

	public void end() throws java.io.IOException {
		writer.endScope();
	}
}
