/*
 * Emits Java source text through a Writer and keeps an indent level that beginScope raises and
 * endScope lowers, so each line started with writeLine or writeBeginingLine gets that many tabs.
 * The declaration methods build a header string, write it, open a brace and return a
 * CodeFileWriterScope for the body; scopes must be closed in nesting order for the braces and
 * indents to match. Output normally goes to the file, but startRecording points out at a recording
 * buffer, and close points it back at the file before closing it. Static helpers turn arbitrary
 * names into legal identifiers.
 */
package com.cybebex.java;

import com.cybebex.utilities.NameValuePair;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeSet;

/**
 * Writes one Java source file, line by line, indenting each "{" block by a tab.
 */
public class CodeFileWriter {

	/**
	 * modifier lower-cases the constant name, so Public is written as "public ".
	 */
	public enum AccessModifier {
		Public,
		Private
	}

	/**
	 * A method argument; header marks a SOAP header member of a message.
	 */
	public static class Argument {
		boolean header;
		String type;
		String name;

		public Argument(boolean header, String type, String name) {
			this.header = header;
			this.type = type;
			this.name = name;
		}

		public boolean getHeader() {
			return header;
		}

		public String getType() {
			return type;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Reserved words plus true, false, null and "_", none of which can be used as an identifier;
	 * isValidIdentifer, makeValidIdentifier and toCamelCase all check against it.
	 */
	static final HashSet<String> KEYWORDS = new HashSet<String>(Arrays.asList(
			"abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class", "const",
			"continue", "default", "do", "double", "else", "enum", "extends", "final", "finally", "float",
			"for", "goto", "if", "implements", "import", "instanceof", "int", "interface", "long", "native",
			"new", "package", "private", "protected", "public", "return", "short", "static", "strictfp", "super",
			"switch", "synchronized", "this", "throw", "throws", "transient", "try", "void", "volatile", "while",
			"true", "false", "null", "_"));

	/**
	 * file is the real file writer; out is where writes currently go, either file or a recording
	 * buffer.
	 */
	Writer file;
	Writer out;
	/**
	 * Number of tabs written before each line that is started; never changed except by beginScope
	 * and endScope.
	 */
	int indent = 0;

	public CodeFileWriter(File file) throws CodeFileWriterException {
		try {
			this.file = new BufferedWriter(new FileWriter(file));
		} catch (IOException e) {
			throw new CodeFileWriterException(e);
		}
		this.out = this.file;
	}

	public static CodeFileWriterIdentifierScope createIdentifierScope() {
		return new CodeFileWriterIdentifierScope();
	}

	public static boolean isValidIdentifer(String name) {
		// Rejects null, empty, keyword and bad first character, for example "2x" or "class"; "x2"
		// passes.
		if(name == null || name.length() == 0 || KEYWORDS.contains(name) || !Character.isJavaIdentifierStart(name.charAt(0))) {
			return false;
		}
		for(int i = 1; i < name.length(); i++) {
			if(!Character.isJavaIdentifierPart(name.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Invalid characters become "_"; a leading digit or a keyword gets a "_" added.
	 * For example "first-name" gives "first_name" and "class" gives "class_".
	 */
	public static String makeValidIdentifier(String name) {
		StringBuilder identifier = new StringBuilder();
		// The "_" is added in front, and the first character is still copied below, so "2x" gives
		// "_2x" and "-a" gives "__a". Null or empty gives "_", which is itself a keyword, so the
		// result is "__".
		if(name == null || name.length() == 0 || !Character.isJavaIdentifierStart(name.charAt(0))) {
			identifier.append('_');
		}
		if(name != null) {
			for(char c : name.toCharArray()) {
				identifier.append(Character.isJavaIdentifierPart(c) ? c : '_');
			}
		}
		// Checked after replacement, so "class" gives "class_".
		return KEYWORDS.contains(identifier.toString()) ? identifier + "_" : identifier.toString();
	}

	/**
	 * Lower-cases the first letter, for example "Parameters" gives "parameters".
	 */
	public static String toCamelCase(String name) {
		// name needs at least one character, or charAt throws; "Class" gives "class" and then
		// "class_".
		String camelCase = Character.toLowerCase(name.charAt(0)) + name.substring(1);
		return KEYWORDS.contains(camelCase) ? camelCase + "_" : camelCase;
	}

	public CodeFileWriterRecording startRecording() {
		// The recording is given the writer in use, and from here on every write goes to its
		// buffer; close sets out back to the file.
		CodeFileWriterRecording recording = new CodeFileWriterRecording(this, out);
		out = recording.buffer;
		return recording;
	}

	public void writeBeginingLine(String text) throws IOException {
		// Tabs are written only when a line is started; writeMidLine and writeEndLine add none, so
		// a line can be built from several calls.
		for(int i = 0; i < indent; i++) {
			out.write('\t');
		}
		out.write(text);
	}

	public void writeMidLine(String text) throws IOException {
		out.write(text);
	}

	public void writeEndLine(String text) throws IOException {
		out.write(text);
		writeEndLine();
	}

	public void writeEndLine() throws IOException {
		// Always '\n', whatever the platform's line separator.
		out.write('\n');
	}

	public void writeLine(String text) throws IOException {
		writeBeginingLine(text);
		writeEndLine();
	}

	public void writeBlankLine() throws IOException {
		writeEndLine();
	}

	public void writePackage(String packageName) throws IOException {
		writeLine("package " + packageName + ";");
	}

	/**
	 * Sorted, with a blank line between groups of different top-level package (com, java ...).
	 * java.lang classes need no import and are left out.
	 */
	public void writeImports(HashSet<String> imports) throws IOException {
		String group = null;
		// The TreeSet yields the names in sorted order, and the caller's set is left unchanged.
		for(String name : new TreeSet<String>(imports)) {
			// Skips only classes directly in java.lang; java.lang.reflect.Method is still
			// imported.
			if(name.matches("java\\.lang\\.[^.]+")) {
				continue;
			}
			// The text up to and including the first dot, for example "com." for
			// "com.cybebex.App"; a name without a dot gives "", since -1 + 1 is 0.
			String nameGroup = name.substring(0, name.indexOf('.') + 1);
			if(group != null && !group.equals(nameGroup)) {
				writeBlankLine();
			}
			group = nameGroup;
			// Nested class names written as "a.B$C" come out as "a.B.C".
			writeLine("import " + name.replace('$', '.') + ";");
		}
	}

	/**
	 * Writes a javadoc comment; nothing is written when every part is null or empty.
	 */
	public void writeDocumentation(String summary, String author, String returns, ArrayList<NameValuePair> params, ArrayList<String> errors) throws IOException {
		ArrayList<String> lines = new ArrayList<String>();
		if(summary != null && summary.trim().length() > 0) {
			// The split removes the whitespace around each newline, so "a\n\n  b" gives the two
			// lines "a" and "b".
			lines.addAll(Arrays.asList(summary.trim().split("\\s*\\n\\s*")));
		}
		if(author != null) {
			lines.add("@author " + author);
		}
		if(params != null) {
			for(NameValuePair param : params) {
				lines.add("@param " + param.getName() + " " + param.getValue());
			}
		}
		if(returns != null) {
			lines.add("@return " + returns);
		}
		if(errors != null) {
			for(String error : errors) {
				lines.add("@throws " + error);
			}
		}
		if(lines.size() > 0) {
			writeLine("/**");
			for(String line : lines) {
				writeLine(" * " + line.replace("*/", "*&#47;"));
			}
			writeLine(" */");
		}
	}

	/**
	 * Ends the current line with " {" and indents what follows.
	 */
	public void beginScope() throws IOException {
		// The brace goes on the same line as the declaration.
		writeEndLine(" {");
		indent++;
	}

	public void endScope() throws IOException {
		// Lowered before writing, so "}" lines up with its declaration.
		indent--;
		writeLine("}");
	}

	CodeFileWriterScope openScope(String declaration) throws IOException {
		writeBeginingLine(declaration);
		beginScope();
		return new CodeFileWriterScope(this);
	}

	static String modifier(AccessModifier accessModifier) {
		return accessModifier.toString().toLowerCase() + " ";
	}

	public CodeFileWriterScope writeInterface(AccessModifier accessModifier, String name, String[] interfaces) throws IOException {
		// An interface inherits with "extends"; a null or empty array leaves the clause out.
		return openScope(modifier(accessModifier) + "interface " + name + (interfaces == null || interfaces.length == 0 ? "" : " extends " + join(interfaces)));
	}

	public CodeFileWriterScope writeClass(AccessModifier accessModifier, String name, Class<?> superClass) throws IOException {
		// Only the simple name is written, so the class must also appear among the imports.
		return writeClass(accessModifier, name, superClass == null ? null : superClass.getSimpleName(), null);
	}

	public CodeFileWriterScope writeClass(AccessModifier accessModifier, String name, String superName, String[] interfaces) throws IOException {
		return openScope(modifier(accessModifier) + "class " + name + (superName == null ? "" : " extends " + superName) + (interfaces == null || interfaces.length == 0 ? "" : " implements " + join(interfaces)));
	}

	public CodeFileWriterScope writeEnum(AccessModifier accessModifier, String name) throws IOException {
		return openScope(modifier(accessModifier) + "enum " + name);
	}

	/**
	 * An empty return type writes a constructor.
	 */
	public CodeFileWriterScope writeMethod(AccessModifier accessModifier, String name, String returnType, boolean isOverride, String throwsList, Argument... arguments) throws IOException {
		if(isOverride) {
			writeLine("@Override");
		}
		// returnType must not be null; with "" and name "Foo" the header is "public Foo() {".
		return openScope(modifier(accessModifier) + (returnType.length() == 0 ? "" : returnType + " ") + signature(name, throwsList, arguments));
	}

	public void writeInterfaceMethod(String name, String returnType, String throwsList, Argument... arguments) throws IOException {
		// No modifier is written; interface methods are public without one.
		writeLine(returnType + " " + signature(name, throwsList, arguments) + ";");
	}

	public void writeDefaultConstructor(String className) throws IOException {
		// Writes "public ClassName() {" and its closing brace, then a blank line.
		writeMethod(AccessModifier.Public, className, "", false, null).end();
		writeBlankLine();
	}

	public void writeField(AccessModifier accessModifier, String name, String type) throws IOException {
		writeField(accessModifier, name, type, null);
	}

	public void writeField(AccessModifier accessModifier, String name, String type, String initialiser) throws IOException {
		writeLine(modifier(accessModifier) + type + " " + name + (initialiser == null ? "" : " = " + initialiser) + ";");
	}

	static String signature(String name, String throwsList, Argument... arguments) {
		// For example name "get", throwsList "IOException" and one String argument key give
		// "get(String key) throws IOException".
		StringBuilder signature = new StringBuilder(name).append("(");
		for(int i = 0; i < arguments.length; i++) {
			signature.append(i == 0 ? "" : ", ").append(arguments[i].getType()).append(" ").append(arguments[i].getName());
		}
		signature.append(")");
		if(throwsList != null && throwsList.length() > 0) {
			signature.append(" throws ").append(throwsList);
		}
		return signature.toString();
	}

	static String join(String[] names) {
		StringBuilder joined = new StringBuilder();
		for(String name : names) {
			joined.append(joined.length() == 0 ? "" : ", ").append(name);
		}
		return joined.toString();
	}

	public void close() throws IOException {
		// out is reset first, so a recording left active does not stay the target; closing the
		// BufferedWriter flushes it to the file.
		out = file;
		file.close();
	}
}
