/*
 * Checks e-mail addresses against the platform pattern and hands messages to an installed mail
 * client, through a chooser over a SEND intent started from the application context.
 */
package com.cybebex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailUtil {
	/**
	 * A null address makes matcher throw NullPointerException, which is caught, so null counts as
	 * invalid; matches() requires the whole string to fit the pattern.
	 */
	public static boolean isValidEMail(String email) {
		boolean isValid = false;

		try {
			Pattern p = Patterns.EMAIL_ADDRESS;
			Matcher m = p.matcher(email);
			isValid = m.matches();
		} catch (NullPointerException e) {}
		return isValid;
	}

	/** Sends an e-mail using the e-mail client that is installed on the device */
	public static boolean sendEMail(final String address, final String subject, final String text) {
		return sendEMail(address, subject, text, null);
	}

	public static boolean sendEMail(final String address, final String subject, final String text, final File attachment) {
		boolean success = true;
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		// The second setType replaces the first, so the intent carries message/rfc822.
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {address});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

		if(attachment != null) {
			try {
				emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attachment));
			} catch (Throwable t) {
				App.toast("An error occured while attaching error log");
				App.error(t);
			}
		}

		if(text != null) {
			emailIntent.putExtra(Intent.EXTRA_TEXT, text);
		}

		try {
			// NEW_TASK is needed because the chooser is started from the application context and
			// not from an activity. Returns false only when no activity can handle the chooser
			// intent.
			App.instance().startActivity(Intent.createChooser(emailIntent, "Send e-mail using...").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException ex) {
			App.toast("There are no e-mail clients installed.");
			success = false;
		}
		return success;
	}
	static public class Attachment {
		public byte[] data;
		public String prefix;
		public String suffix;
		public boolean deleteTmpFile;

	}
}
