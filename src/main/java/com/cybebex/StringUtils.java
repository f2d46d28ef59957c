package com.cybebex;

import com.cybebex.widgets.TextConverter;

import java.util.List;

public class StringUtils {

	private static TextConverter textConverter;

	/**
	 * The app's display-text converter for its own types; convert uses it for every non-null value.
	 */
	public static void setTextConverter(TextConverter converter) {
		textConverter = converter;
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static String value(String s, String dflt) {
		return s == null ? dflt : s;
	}

	/**
	 * Display text: "" for null, the app's converter if set, spaced names for enums, else toString.
	 */
	public static String convert(Object o) {
		if (o == null)
			return "";
		if (textConverter != null)
			return textConverter.toString(o);
		if (o instanceof Enum)
			return spacePascalCase(((Enum<?>) o).name());
		return o.toString();
	}

	public static String join(List<?> items) {
		return join(items, ", ", null);
	}

	/**
	 * Null items are skipped; a null list gives "".
	 */
	public static String join(List<?> items, String separator, TextConverter converter) {
		StringBuilder sb = new StringBuilder();
		if (items != null) {
			for (Object item : items) {
				if (item == null)
					continue;
				if (sb.length() > 0)
					sb.append(separator);
				sb.append(converter != null ? converter.toString(item) : convert(item));
			}
		}
		return sb.toString();
	}

	/**
	 * "EstateAgent" becomes "Estate Agent", "PDFFile" becomes "PDF File".
	 */
	public static String spacePascalCase(String s) {
		return s == null ? null : s.replaceAll("(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])", " ");
	}

	/**
	 * Upper-cases the first letter of each word and leaves the rest as it is.
	 */
	public static String toTitleCase(String s) {
		if (s == null)
			return null;
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (i == 0 || Character.isWhitespace(chars[i - 1]))
				chars[i] = Character.toUpperCase(chars[i]);
		}
		return new String(chars);
	}
}
