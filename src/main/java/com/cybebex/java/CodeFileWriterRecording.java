package com.cybebex.java;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Output written between startRecording and end() goes into this buffer instead of where the
 * writer was writing; play() then writes the buffer at the writer's current position.
 */
public class CodeFileWriterRecording {
	CodeFileWriter writer;
	Writer previous;
	StringWriter buffer = new StringWriter();

	CodeFileWriterRecording(CodeFileWriter writer, Writer previous) {
		this.writer = writer;
		this.previous = previous;
	}

	public void end() {
		writer.out = previous;
	}

	public void play() throws IOException {
		writer.out.write(buffer.toString());
	}
}
