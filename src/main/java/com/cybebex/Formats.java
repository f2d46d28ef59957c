/*
 * Static helpers that turn numbers, areas, currency amounts, dates, relative times and phone
 * numbers into display strings. Every numeric helper shares a single DecimalFormat whose grouping
 * separator is a space and whose decimal separator is a dot. Nullable overloads return a
 * placeholder instead of formatting null.
 */
package com.cybebex;

import android.telephony.PhoneNumberUtils;
import android.text.format.DateFormat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;

public class Formats {

	/**
	 * Groups digits in threes and shows at most two fraction digits, e.g. 1234567.891 becomes "1
	 * 234 567.89" once the symbols below are set.
	 */
	public static DecimalFormat numberDisplayFormat = new DecimalFormat("###,###,###,###,###,###.##");
	
	static {
		// The separators are fixed here, so the output does not depend on the device locale.
		DecimalFormatSymbols symbols = numberDisplayFormat.getDecimalFormatSymbols();
		symbols.setGroupingSeparator(' ');
		symbols.setDecimalSeparator('.');
		numberDisplayFormat.setDecimalFormatSymbols(symbols);
	}
	
	public static String m2 = "m\u00b2 ";
	
	private static String shortDateFormat = "MMM dd, yyyy";
	private static String currencySymbol = "R";
	
	/**
	 * Example return: "10 mins ago"
	 */
	public static String relativeTime(Date then) {
		// The span is measured against the current time with seconds as the smallest unit, e.g. a
		// date five minutes ago gives "5 minutes ago".
		return (String) android.text.format.DateUtils.getRelativeTimeSpanString(
				then.getTime(), 
				Calendar.getInstance().getTimeInMillis(),
				android.text.format.DateUtils.SECOND_IN_MILLIS);		
	}	
	
	/**
	 * Returns a String which represents the value with a square meter suffix. (i.e., 1000 would become "1 000m² ")
	 */
	public static String squareMeter(Double val) {
		// A null value shows as "--m² ", keeping the unit suffix and its trailing space.
		return val == null ? "--" + Formats.m2 : Formats.numberDisplay(val) + Formats.m2;
	}
	
	/**
	 * Formats a telephone number for display
	 */
	public static String tel(String str) {
		// If PhoneNumberUtils returns the input unchanged, the number is rebuilt by hand;
		// otherwise its formatted result is used.
		boolean hasCountryPrefix = false;
		if(StringUtils.isEmpty(str)) {
			str = "";
		} else {
			try {
				String formatted = PhoneNumberUtils.formatNumber(str);
				// Hand formatting keeps only digits and a leading plus: "821234567" has 9 digits,
				// gains a leading zero to become "0821234567", and is shown as "082 123 4567";
				// "+27821234567" has 12 characters and is returned as given.
				if(formatted.equals(str)) {
					if(str.trim().charAt(0) == '+') hasCountryPrefix = true;

					formatted = formatted.replaceAll("\\D", ""); // Remove non-digit characters
					if(hasCountryPrefix) formatted = "+" + formatted;

					if(formatted.length() == 9) formatted = "0" + formatted; // Add the missing leading zero

					// Format the number with spaces for readability
					if(formatted.length() == 10) {
						str = formatted.substring(0,3) + " " + formatted.substring(3,6) + " " + formatted.substring(6,10);
					}
				} else {
					str = formatted;
				}
			} catch(Throwable t) {
				t.printStackTrace();
			}
		}
		
		return str;
	}

	public static String numberDisplay(Long val) {
		return val == null ? "" : Formats.numberDisplayFormat.format(val);
	}
	
	public static String numberDisplay(long val) {
		return Formats.numberDisplayFormat.format(val);
	}
	
	public static String numberDisplay(Integer val) {
		return val == null ? "" : Formats.numberDisplayFormat.format(val);
	}
	
	public static String numberDisplay(int val) {
		return Formats.numberDisplayFormat.format(val);
	}
	
	public static String numberDisplay(double val) {
		return Formats.numberDisplayFormat.format(val);
	}
	
	public static String numberDisplay(Double val) {
		return val == null ? "" : Formats.numberDisplayFormat.format(val);
	}
	
	public static String shortDate(Date val) {
		return (String) DateFormat.format(Formats.shortDateFormat, val);
	}
	
	/**
	 * Prefixes the formatted amount with the currency symbol and a space, e.g. 1500.5 gives "R 1
	 * 500.5".
	 */
	public static String currencyDisplay(double val) {
		return currencySymbol + " " + Formats.numberDisplayFormat.format(val);
	}
	
	public static String currencyDisplay(Double val) {
		return val == null ? Formats.currencySymbol + " --" : Formats.currencySymbol + " " + Formats.numberDisplayFormat.format(val);
	}
}
