/*
 * Records throwables to logcat and to the app's Errors store, and lets the user view, e-mail or
 * clear that store from a dialog. The public log(Throwable) passes the application object as
 * context to the private log, which tags each entry with the context's class name. saveErrorLog
 * rewrites a text file holding device details followed by every stored error. Both open and send
 * call saveErrorLog first, so the file shown or attached reflects the store at that moment.
 */
package com.cybebex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.cybebex.datetime.ISO8601DateParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class ErrorLog {

	/**
	 * Synchronized on the class, so concurrent calls record one at a time; with a null context the
	 * tag is null and the error goes only to logcat, not to the store.
	 */
	private static synchronized void log(Context context, Throwable err) {
		if(null != err) {
			String tag = null == context ? null : context.getClass().getName();

			// Log it to the log cat for development purposes
			Log.e(tag, err.getMessage(), err);

			// Log it to our own log file
			if(null != context) {
				// Any exception while storing is swallowed, so reporting an error can never raise
				// a second one back to the caller.
				try { App.instance().errors().add(tag, err); } catch(Throwable e2) { } // Ignore failures while recording the error
			}
		}
	}
	
	/**
	 * Allows the option to e-mail the log file to the support address or to delete the log file
	 */
	public static void view(Activity activity) {
		// Clear deletes all stored errors, E-Mail calls send and View calls open; each acts on the
		// store as it is when the button is pressed.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Event Log");
		builder.setMessage("What would you like to do with the event log?");
		builder.setNegativeButton("Clear", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				App.instance().errors().delete();
			}
		});
		
		builder.setPositiveButton("E-Mail", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				send();
			}
		});
		
		builder.setNeutralButton("View", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ErrorLog.open();
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Saves the error log to the SD card and opens it
	 */
	public static void open() {
		// Both saving the file and starting the viewer run on the UI thread, and the viewer is
		// started from whichever activity App reports as current.
		App.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(saveErrorLog()), "text/plain");

				App.getCurrentActivity().startActivity(intent);
			}
			
		});
	}

	/**
	 * Saves the error log to the SD card and e-mails it to the application support e-mail
	 */
	private static void send() {

		EmailUtil.sendEMail(App.instance().supportEmail(), "Error Log", "Please can you examine the attached error log?", saveErrorLog());
	}

	/**
	 * Saves the error log to the SD card
	 */
	public static File saveErrorLog() {
		try {
			// The file sits at the root of external storage under the app name plus " Error
			// Log.txt", and each call overwrites it.
			File file = new File(Environment.getExternalStorageDirectory(), App.instance().name() + " Error Log.txt");
			FileOutputStream output = new FileOutputStream(file);
			try {
				// The writer is closed in the inner finally before the stream in the outer one, so
				// buffered text is flushed to the file before the stream closes.
				OutputStreamWriter writer = new OutputStreamWriter(output);
				try {
					writeErrorLog(writer);
				} finally {
					writer.close();
				}
			} finally {
				output.close();
			}

			return file;
		} catch(Throwable err) {
			// Any failure, including an IOException from writing, is rethrown unchecked, so
			// callers need no throws clause.
			throw new RuntimeException(err);
		}
	}
	
	private static void writeDivider(OutputStreamWriter writer) throws IOException {
		writer.write("\n\n__________________________________________________________________________________\n\n");
	}
	
	/**
	 * Writes useful info like application version, device manufacturer, ect
	 */
	public static String getDeviceInfoDisplayString() {

		// Lines are separated by newlines with no trailing newline; writeErrorLog adds the divider
		// that follows.
		StringBuilder str = new StringBuilder()
			.append("Application Version: ").append(App.instance().versionName()).append('\n')
			.append("Manufacturer: ").append(android.os.Build.BRAND).append('\n')
			.append("Model: ").append(android.os.Build.MODEL).append('\n')
			.append("Android SDK Version: ").append(android.os.Build.VERSION.SDK_INT).append('\n')
			.append("Size: ").append(DisplayUtil.getScreenSize()).append('\n')
			.append("Density: ").append(DisplayUtil.getScreenDensity());
		
		return str.toString();
	}
	
	/**
	 * The first flag puts dividers only between entries: three errors give one divider after the
	 * device header and two between the entries. Returns whether at least one error was written.
	 */
	private static boolean writeErrorLog(OutputStreamWriter writer) throws IOException {
		boolean hasData = false;
		boolean first = true;
		
		writer.write(getDeviceInfoDisplayString());
		writeDivider(writer);
		
		ArrayList<Errors.Error> errors = App.instance().errors().fetch();
		for(Errors.Error error : errors) {
			hasData = true;
			
			if(first) {
				first = false;
			} else {
				writeDivider(writer);
			}
			
			writer.write("Date: "); writer.write(ISO8601DateParser.getDate(error.date)); writer.write("\n");
			writer.write("Tag: "); writer.write(error.tag); writer.write("\n");
			writer.write("ID: "); writer.write(error.id.toString()); writer.write("\n\n");
			writer.write("Detail:\n\n"); writer.write(error.detail);
		}
		
		// With no stored errors the file holds the device header, one divider and this sentence.
		if(!hasData) {
			writer.write("The error log is empty.");
		}
		
		return hasData;
	}
	
	public static void log(Throwable err) {
		ErrorLog.log(App.instance(), err);
	}
}
