/*
 * Stores error records in a SQLite table capped at MAX_ERRORS rows, with a hook for pushing each
 * record to a server. add(Throwable) turns the throwable into text with its stack trace and cause
 * chain; add(Error) then, inside one transaction, deletes the oldest rows beyond the cap, inserts
 * the new row and, if it is not yet written, schedules a background writeToServer that sets the
 * row's WrittenToServer flag on success. processUnwrittenErrors retries every row still flagged 0.
 * The base writeToServer returns false, so rows stay unwritten unless a subclass overrides it.
 */
package com.cybebex;

import android.database.sqlite.SQLiteDatabase;

import com.cybebex.async.Async;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;

public class Errors extends Persistence {

	/**
	 * The maximum number of error records to keep
	 */
	protected static final int MAX_ERRORS = 50;
	
	/**
	 * The id is null until add inserts the record and stores the generated row id in it.
	 */
	public static class Error {
		public Integer id;
		public String tag;
		public String detail;
		public Date date;
		public boolean writtenToServer;
		
		/**
		 * Stamps the record with the current time and marks it as not yet sent to the server.
		 */
		public Error(Integer id, String tag, String detail) {
			this(id, tag, detail, new Date(), false);
		}

		public Error(Integer id, String tag, String detail, Date date, boolean writtenToServer) {
			this.id = id;
			this.tag = tag;
			this.detail = detail;
			this.date = date;
			this.writtenToServer = writtenToServer;
		}
	}
	
	public static class Schema {
		/**
		 * Dates are stored as ISO 8601 text and the server flag as an integer 0 or 1, matching the
		 * values add inserts.
		 */
		public static final String CREATE_TABLE = "create table Errors (ID integer primary key autoincrement, Tag text null, Detail text null, Date text null, WrittenToServer integer)";
		public static final String CLEAR = "delete from Errors";
		
		public static class Columns {
			public static final String ID = "ID";
			public static final String TAG = "Tag";
			public static final String DETAIL = "Detail";
			public static final String DATE = "Date";
			public static final String WRITTENTOSERVER = "WrittenToServer";
		}
	}
	
	static class ErrorCreator implements Create<Error> {
		@Override
		public Error create(ColumnValueSource source) {
			return new Error(
				source.getInteger(Schema.Columns.ID),
				source.getString(Schema.Columns.TAG),
				source.getString(Schema.Columns.DETAIL),
				fromIso8601Date(source.getString(Schema.Columns.DATE), null),
				source.getBoolean(Schema.Columns.WRITTENTOSERVER)
			);
		}
	}
	
	public Errors(SQLiteDatabase sqLiteDatabase) {
		super(sqLiteDatabase);
	}
	
	public void add(String tag, Throwable err) {
		if(null != err) {
			add(tag, toString(err));			
		}
	}
	
	private String toString(Throwable err) {
		StringWriter str = new StringWriter();
		toString(err, str);
		
		return str.toString();
	}
	
	/**
	 * Writes the throwable's toString, then "StackTrace:" with one frame per line when there are
	 * frames, then a "Cause:" section built by recursing on the cause; the cause != err check
	 * stops a throwable that is its own cause from looping.
	 */
	private void toString(Throwable err, StringWriter str) {
		if(null != err) {
			str.append(err.toString());
			
			StackTraceElement[] stackTrace = err.getStackTrace();
			if(null != stackTrace && stackTrace.length > 0) {
				str.append("\n\nStackTrace:\n\n");
				
				boolean first = true;
				for(StackTraceElement element : stackTrace) {
					if(first) {
						first = false;
					} else {
						str.append("\n");
					}
					
					str.append(element.toString());
				}
			}

			Throwable cause = err.getCause();
			if(null != cause && cause != err) {
				str.append("\n\nCause:\n\n");
				toString(cause, str);
			}
		}
	}
	
	public void add(String tag, String detail) {
		add(new Error(null, tag, detail));
	}
	
	public void add(final Error error) {
		if(null == error) {
			throw new IllegalArgumentException("error");
		}
		
		transaction(new Transaction() {
			
			@Override
			public void inTransaction() {
				// Deletes enough rows that the table holds at most MAX_ERRORS after the insert:
				// with 50 rows overflow is 1, so the lowest-ID row goes and the new row brings the
				// count back to 50; with 10 rows overflow is -39 and nothing is deleted.
				int overflow = count() - MAX_ERRORS + 1; // Make room for the new log entry
				if(overflow > 0) {
					// Ascending ID order puts the oldest autoincremented rows first, so those are
					// the ones removed.
					ArrayList<Error> errors = fetch(new ColumnOrder(Schema.Columns.ID, true));
					for(int i = 0; i < overflow; i++) {
						delete(errors.get(i));
					}
				}
				
				// insert returns the new row id as a long; it is narrowed to int and kept on the
				// record so the background task can update this row.
				error.id = (int) insert(
					new ColumnValue(Schema.Columns.TAG, error.tag),
					new ColumnValue(Schema.Columns.DETAIL, error.detail),
					new ColumnValue(Schema.Columns.DATE, toIso8601Date(error.date)),
					new ColumnValue(Schema.Columns.WRITTENTOSERVER, error.writtenToServer ? 1 : 0)
				);

				// The background task captures this record, including its assigned id, and updates
				// only that row's flag when writeToServer reports success.
				if(!error.writtenToServer) {
					// Write the error to the server in the background
					App.async(new Async() {
						
						@Override
						public void backround() throws Throwable {
							try {
								error.writtenToServer = writeToServer(error); 
								if(error.writtenToServer) {
									App.debug(Errors.this, "updating error - written to server: true");
									
									Errors.this.update(
										new ColumnValue(Schema.Columns.ID, error.id),
										new ColumnValue(Schema.Columns.WRITTENTOSERVER, true)
									);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					});
				}
			}
			
		});
	}
	
	public ArrayList<Error> fetchErrorsNotWrittenToServer() {
		return fetch(new ErrorCreator(), new ColumnValue(Schema.Columns.WRITTENTOSERVER, 0));
	}
	
	/**
	 * Runs in one background task and tries the rows in turn; a failure on one row is printed and
	 * caught, so the remaining rows are still tried.
	 */
	public void processUnwrittenErrors() {
		App.async(new Async() {
			
			@Override
			public void backround() throws Throwable {
				ArrayList<Error> errorsNotWritten = fetchErrorsNotWrittenToServer();
				for(final Error error : errorsNotWritten) {
					try {
						error.writtenToServer = writeToServer(error); 
						if(error.writtenToServer) {
							App.debug(Errors.this, "updating error - written to server: true");
							
							Errors.this.update(
								new ColumnValue(Schema.Columns.ID, error.id),
								new ColumnValue(Schema.Columns.WRITTENTOSERVER, true)
							);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		
	}
	
	/**
	 * Sub classes should override this method to write the error to a server.
	 * This method is called only if the error has not already been written to the server.
	 * When it returns "false" this indicates the error was not written to the server.
	 * When it returns "true" this indicates that the error was successfully written to the server.
	 * @param error The error to write to the server
	 * @return "true" if the error was successfully written to the server and otherwise "false"
	 */
	protected synchronized boolean writeToServer(Error error) {
		// Returning false leaves every row flagged unwritten, so processUnwrittenErrors retries
		// all of them each time it runs.
		return false;
	}
	
	public void delete(Error error) {
		super.delete(new ColumnValue(Errors.Schema.Columns.ID, error.id));
	}
	
	private ArrayList<Error> fetch(ColumnOrder... columnOrder) {
		return prune(fetch(new ErrorCreator(), columnOrder));
	}
	
	/**
	 * Uses the opposite ID order to the true flag used when trimming old rows in add.
	 */
	public ArrayList<Error> fetch() {
		return fetch(new ColumnOrder(Schema.Columns.ID, false));
	}
	
	public boolean isEmpty() {
		return count() == 0;
	}
	
	
	public static void createDbSchema (SQLiteDatabase db_w)
	{

		// The table is created and then emptied; SQLite rejects the create statement if the table
		// already exists, so this suits a fresh database.
		db_w.execSQL (Errors.Schema.CREATE_TABLE);
		db_w.execSQL (Errors.Schema.CLEAR);

	}

}
