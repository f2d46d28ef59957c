/*
 * Parses ISO 8601 text into a Date and writes dates as UTC text. parse matches the whole string
 * against PATTERN, where groups 1–3 are the date, 4–7 the time and fraction, and 8 the zone. It
 * then fills a cleared, non-lenient Calendar in the resolved zone. getDate formats any Date in UTC
 * with milliseconds.
 */
package com.cybebex.datetime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads xsd:dateTime, xsd:date and xsd:time text (optional fraction and zone) and writes dates as
 * UTC dateTime with milliseconds, e.g. 2024-03-01T08:30:00.000Z.
 */
public class ISO8601DateParser {
	static final Pattern PATTERN = Pattern.compile(
			"(?:(-?\\d{4,})-(\\d{2})-(\\d{2}))?T?(?:(\\d{2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d+))?)?)?(Z|[+-]\\d{2}(?::?\\d{2})?)?");

	/**
	 * Text without a zone is taken as local time; a time alone falls on 1970-01-01.
	 */
	public static Date parse(String text) throws ParseException {
		String s = text.trim();
		Matcher m = PATTERN.matcher(s);
		// Empty text and text with neither a date nor a time, such as "Z", are rejected.
		if (s.length() == 0 || !m.matches() || (m.group(1) == null && m.group(4) == null))
			throw new ParseException("Not an ISO 8601 date: " + text, 0);
		TimeZone zone = TimeZone.getDefault();
		String z = m.group(8);
		if (z != null)
			zone = TimeZone.getTimeZone(z.equals("Z") ? "UTC" : "GMT" + (z.length() == 3 ? z + ":00" : z.replaceFirst("(\\d{2}):?(\\d{2})$", "$1:$2")));
		Calendar c = Calendar.getInstance(zone, Locale.US);
		// clear resets every field, so fields the text does not give keep their epoch values.
		c.clear();
		// Non-lenient, so a month of 13 or a minute of 61 fails in getTime instead of rolling
		// over.
		c.setLenient(false);
		if (m.group(1) != null)
			c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
		if (m.group(4) != null) {
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(4)));
			c.set(Calendar.MINUTE, Integer.parseInt(m.group(5)));
			if (m.group(6) != null)
				c.set(Calendar.SECOND, Integer.parseInt(m.group(6)));
			if (m.group(7) != null)
				c.set(Calendar.MILLISECOND, Integer.parseInt((m.group(7) + "00").substring(0, 3)));
		}
		try {
			return c.getTime();
		} catch (IllegalArgumentException e) {
			// Out-of-range fields are reported as the same ParseException as malformed text.
			throw new ParseException("Not an ISO 8601 date: " + text, 0);
		}
	}

	public static String getDate(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}
}
