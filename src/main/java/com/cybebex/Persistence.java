/*
 * Builds and runs SQL against one SQLite table per subclass, named by the subclass's simple class
 * name unless getTableName is overridden. Callers describe columns and conditions as ColumnValue
 * pairs, which appendWhere turns into AND-joined equality clauses, either with ? placeholders and
 * a parameter list or, for updateLiteral, with the values written inline. Reads go through fetch,
 * which runs a query and hands each cursor row to a Create callback through a ColumnValueSource
 * that looks columns up by name. Those name-to-index maps are cached per SQL text in a static map
 * shared by all instances. Dates are stored as ISO 8601 text, and literal or text-bound booleans
 * as 1 or 0.
 */
package com.cybebex;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cybebex.datetime.ISO8601DateParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Base class for table persistence on an {@link SQLiteDatabase}, offering
 * helpers that build and run plain SQL statements against the table named
 * after the subclass.
 */
public abstract class Persistence {

    /**
     * Body that transaction runs between begin and end; returning normally commits, and throwing
     * rolls back.
     */
    public interface Transaction {
        void inTransaction();
    }

    /**
     * A column name paired with a value, used both as an insert or update assignment and as an
     * equality condition; each public constructor also records how to put its typed value into
     * ContentValues.
     */
    public static class ColumnValue {
        private String column;
        private Object value;
        /**
         * Set by each public constructor, directly or, for dates, through the String constructor;
         * insert and update call it for every pair they are given.
         */
        private PutValue putContentValue;

        private ColumnValue(String token, Object value) {
            super();
            this.column = token;
            this.value = value;
        }

        /**
         * The date is kept as its ISO 8601 string, so this chains to the String constructor and
         * the column is written as text; a null date gives a null string value.
         */
        public ColumnValue(String token, Date value) {
            this(token, toIso8601Date(value));
        }

        public ColumnValue(String token, String value) {
            this(token, (Object) value);
            putContentValue = new PutValue() {
                @Override
                public void put(ContentValues values) {
                    values.put(token, value);
                }
            };
        }

        public ColumnValue(String token, Integer value) {
            this(token, (Object) value);
            putContentValue = new PutValue() {
                @Override
                public void put(ContentValues values) {
                    values.put(token, value);
                }
            };
        }

        public ColumnValue(String token, Boolean value) {
            this(token, (Object) value);
            putContentValue = new PutValue() {
                @Override
                public void put(ContentValues values) {
                    values.put(token, value);
                }
            };
        }

        public ColumnValue(String token, byte[] value) {
            this(token, (Object) value);
            putContentValue = new PutValue() {
                @Override
                public void put(ContentValues values) {
                    values.put(token, value);
                }
            };
        }

        public ColumnValue(String token, Double value) {
            this(token, (Object) value);
            putContentValue = new PutValue() {
                @Override
                public void put(ContentValues values) {
                    values.put(token, value);
                }
            };
        }

        public ColumnValue(String token, Float value) {
            this(token, (Object) value);
            putContentValue = new PutValue() {
                @Override
                public void put(ContentValues values) {
                    values.put(token, value);
                }
            };
        }

        public ColumnValue(String token, Long value) {
            this(token, (Object) value);
            putContentValue = new PutValue() {
                @Override
                public void put(ContentValues values) {
                    values.put(token, value);
                }
            };
        }

        public ColumnValue(String token, Short value) {
            this(token, (Object) value);
            putContentValue = new PutValue() {
                @Override
                public void put(ContentValues values) {
                    values.put(token, value);
                }
            };
        }

        public ColumnValue(String token, Byte value) {
            this(token, (Object) value);
            putContentValue = new PutValue() {
                @Override
                public void put(ContentValues values) {
                    values.put(token, value);
                }
            };
        }
    }

    /**
     * Typed getters for the cursor's current row, looked up by column name; fetch passes one of
     * these to Create for each row.
     */
    protected interface ColumnValueSource {
        public String getString(String token);

        public Date getDate(String token);

        public Short getShort(String token);

        public Long getLong(String token);

        public Integer getInteger(String token);

        public Float getFloat(String token);

        public Double getDouble(String token);

        public byte[] getByteArray(String token);

        public Byte getByte(String token);

        public Boolean getBoolean(String token);
    }

    public static class ColumnOrder {
        private String column;
        private Boolean ascending;

        public ColumnOrder(String column, Boolean ascending) {
            this.column = column;
            this.ascending = ascending;
        }
    }

    /**
     * Keeps the right ContentValues.put overload chosen in the constructor that knew the static
     * type, since value itself is held only as Object.
     */
    interface PutValue {
        void put(ContentValues values);
    }

    /**
     * Maps SQL text to that query's column-name-to-index map, filled by fetch on first read and
     * shared by every instance and thread, so access is synchronized on the map itself.
     */
    static HashMap<String, HashMap<String, IntRef>> indexesCache = new HashMap<>();

    private class IntRef {
        public int value;

        public IntRef(int value) {
            this.value = value;
        }
    }

    /**
     * Builds one result object from the current row; fetch keeps whatever it returns, including
     * null, which prune can strip afterwards.
     */
    protected interface Create<T> {
        public T create(ColumnValueSource source);
    }

    private SQLiteDatabase sqlLiteDatabase;

    public Persistence(SQLiteDatabase sqlLiteDatabase) {
        this.sqlLiteDatabase = sqlLiteDatabase;
    }

    /**
     * Example: a subclass named Customer reads and writes the table Customer.
     */
    protected String getTableName() {
        return this.getClass().getSimpleName();
    }

    protected SQLiteDatabase getSQLiteDatabase() throws SQLException {
        return this.sqlLiteDatabase;
    }

    public static String toIso8601Date(Date date) {
        return date == null ? null : ISO8601DateParser.getDate(date);
    }

    public static Date fromIso8601Date(String strDate) throws Exception {
        return strDate == null ? null : ISO8601DateParser.parse(strDate);
    }

    /**
     * Unlike the one-argument overload there is no null check here; any Throwable from parsing
     * yields defaultDate instead of propagating.
     */
    public static Date fromIso8601Date(String strDate, Date defaultDate) {
        try {
            return ISO8601DateParser.parse(strDate);
        } catch (Throwable e) {
            // fall back to the supplied default
        }
        return defaultDate;
    }

    /**
     * Commits only if operation returns normally; if it throws, endTransaction runs without
     * setTransactionSuccessful, so the work rolls back and the exception reaches the caller.
     */
    protected void transaction(Transaction operation) {
        SQLiteDatabase db = getSQLiteDatabase();

        db.beginTransaction();
        try {
            operation.inTransaction();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * With no whereValues nothing is appended, so every row is deleted. Example: ("id", 3L) runs
     * DELETE FROM T WHERE id = ? with the parameter 3.
     */
    protected void tryDelete(ColumnValue... whereValues) {

        StringBuilder sql = new StringBuilder();

        sql.append("DELETE FROM ");

        sql.append(getTableName());

        ArrayList<Object> whereParms = new ArrayList<>();
        appendWhere(sql, whereParms, whereValues);
        getSQLiteDatabase().execSQL(sql.toString(), whereParms.toArray(new Object[whereParms.size()]));
    }


    /**
     * Returns the new row id reported by SQLiteDatabase.insert, which is -1 when the insert fails.
     */
    protected long insert(ColumnValue... values) {
        ContentValues contentValues = new ContentValues();

        for (ColumnValue pair : values)
            pair.putContentValue.put(contentValues);

        return getSQLiteDatabase().insert(getTableName(),
                null,
                contentValues);
    }

    /**
     * Conditions are bound as text through convert; with no whereValues the whole table is
     * counted.
     */
    protected int count(ColumnValue... whereValues) {
        StringBuilder sql = new StringBuilder();

        sql.append("SELECT COUNT(*) FROM ");

        sql.append(getTableName());

        ArrayList<Object> whereParms = new ArrayList<>();
        appendWhere(sql, whereParms, whereValues);

        Cursor cursor = getSQLiteDatabase()
                .rawQuery(sql.toString(), convert(whereParms));

        try {
            if (!cursor.moveToFirst())
                throw new RuntimeException("Unable to retrieve count.");
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }

    }


    /**
     * token is written into the SQL as given, so it may be a column name or an expression; the
     * total is read back as an int.
     */
    protected int sum(String token, ColumnValue... whereValues) {
        StringBuilder sql = new StringBuilder();

        sql.append("SELECT SUM(");
        sql.append(token);
        sql.append(") FROM ");

        sql.append(getTableName());


        ArrayList<Object> whereParms = new ArrayList<>();
        appendWhere(sql, whereParms, whereValues);

        Cursor cursor = getSQLiteDatabase()
                .rawQuery(sql.toString(), convert(whereParms));

        try {
            if (!cursor.moveToFirst())
                throw new RuntimeException("Unable to retrieve sum.");
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }

    }

    /**
     * All parameters are bound as text. A null list gives an empty array, null elements stay null;
     * Long 5 becomes "5" and Boolean true "1", as booleans are stored.
     */
    private String[] convert(ArrayList<Object> parms) {

        String[] values;

        if (parms == null) {
            values = new String[0];
        } else {
            values = new String[parms.size()];

            for (int i = 0; i < values.length; i++) {
                Object value = parms.get(i);
                values[i] = value == null ? null : toText(value);
            }
        }
        return values;
    }

    private void appendWhere(
            StringBuilder sql,
            ArrayList<Object> whereParms,
            ColumnValue... whereValues) {

        appendWhere(true, sql, whereParms, whereValues);
    }

    /**
     * Appends a WHERE clause to a SQL statement from a list of values, if {@code whereParms==null},
     * then where clause literals will be appended to the statement itself, otherwise
     * a parameterized where clause will be appended and the parameters themselves
     * will be added to the list
     *
     * @param term        true if the " WHERE " keyword should be prepended
     * @param sql         the statement being built
     * @param whereParms  receives the parameters, or null for literals
     * @param whereValues the column/value pairs, joined with AND
     */
    private void appendWhere(boolean term, final StringBuilder sql,
                             ArrayList<Object> whereParms, ColumnValue[] whereValues) {

        // Null or empty whereValues adds nothing, not even the WHERE keyword, so the statement
        // then applies to every row.
        if (whereValues != null && whereValues.length > 0) {
            if (term)
                sql.append(" WHERE ");

            boolean first = true;

            // Example: ("name", "x") and ("age", 3) give " WHERE name = ? AND age = ?" with
            // parameters x and 3, or " WHERE name = 'x' AND age = 3" in literal mode.
            for (ColumnValue column : whereValues) {
                if (first) {
                    first = false;
                } else {
                    sql.append(" AND ");
                }

                sql.append(column.column);

                Object value = column.value;

                // Literal mode is chosen only when there is no list to collect parameters in, as
                // in updateLiteral.
                if (whereParms == null) {
                    appendLiteralEqualityCheck(sql, value);
                } else {
                    sql.append(" = ");

                    sql.append("?");
                    whereParms.add(value);
                }
            }
        }
    }

    /**
     * SQL needs IS to match NULL, because NULL = NULL is never true, so a null value gives "col IS
     * NULL".
     */
    private void appendLiteralEqualityCheck(final StringBuilder sql,
                                            Object value) {
        if (value != null)
            sql.append(" = ");
        else
            sql.append(" IS ");
        sql.append(valueToLiteral(value));
    }

    /**
     * Strings are single-quoted with embedded quotes doubled, so it's becomes 'it''s'. Booleans
     * become 1 or 0, as they are stored. Other non-null values are inlined unquoted via toString.
     */
    private String valueToLiteral(Object value) {
        return value == null ? "NULL" : value instanceof String ? "'"
                + value.toString().replace("'", "''") + "'" : toText(value);
    }

    /**
     * A Boolean becomes 1 or 0, as booleans are stored; any other value its toString.
     */
    private static String toText(Object value) {
        return value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString();
    }

    /**
     * Leaves out the WHERE keyword because SQLiteDatabase.update takes the clause without it;
     * placeholder values go into whereParms.
     */
    private String toWhere(ArrayList<Object> whereParms, ColumnValue... whereValues) {
        StringBuilder sql = new StringBuilder();

        appendWhere(false, sql, whereParms, whereValues);

        return sql.toString();
    }

    private void appendOrderBy(
            StringBuilder sql,
            ArrayList<Object> whereParms,
            ColumnOrder... orderColumns) {

        // Example: ("a", true) and ("b", false) give " ORDER BY a ASC, b DESC"; nothing is added
        // when no order is given.
        if (orderColumns != null && orderColumns.length > 0) {
            sql.append(" ORDER BY ");

            boolean first = true;

            for (ColumnOrder column : orderColumns) {
                if (first) {
                    first = false;
                } else {
                    sql.append(", ");
                }

                sql.append(column.column);

                sql.append(" ");

                if (column.ascending)
                    sql.append("ASC");
                else
                    sql.append("DESC");
            }
        }
    }

    /**
     * An empty where list deletes every row; parameters go to execSQL as objects rather than being
     * converted to text.
     */
    public void delete(ColumnValue... whereValues) {
        StringBuilder sql = new StringBuilder();

        sql.append("DELETE FROM ");

        sql.append(getTableName());

        ArrayList<Object> whereParms = new ArrayList<>();
        appendWhere(sql, whereParms, whereValues);
        getSQLiteDatabase().execSQL(sql.toString(), whereParms.toArray(new Object[whereParms.size()]));
    }

    /**
     * Removes every row but leaves the table itself in place.
     */
    public void deleteAll() {
        String tableName = getTableName();
        getSQLiteDatabase().execSQL("DELETE FROM " + tableName);
    }

    protected <T> ArrayList<T>
    fetch(final Create<T> cv) {
        return fetch(cv, null, null);
    }

    /**
     * A call with only cv picks the no-argument overload above; these two varargs forms pass null
     * for the missing where or order part.
     */
    protected <T> ArrayList<T>
    fetch(final Create<T> cv, final ColumnValue... whereValues) {
        return fetch(cv, whereValues, null);
    }

    protected <T> ArrayList<T>
    fetch(final Create<T> cv, final ColumnOrder... order) {
        return fetch(cv, null, order);
    }

    protected <T> ArrayList<T>
    fetch(final Create<T> cv, final ColumnValue[] whereValues, final ColumnOrder[] order) {

        return fetch(new String[]{"*"}, cv, whereValues, order);
    }

    /**
     * Example: columns {"id", "name"}, where ("id", 5) and order ("name", true) give SELECT id,
     * name FROM T WHERE id = ? ORDER BY name ASC with the parameter 5.
     */
    protected <T> ArrayList<T>
    fetch(String[] columns, final Create<T> cv, final ColumnValue[] whereValues, final ColumnOrder[] order) {

        StringBuilder sql = new StringBuilder();

        sql.append("SELECT ");
        sql.append(TextUtils.join(", ", columns));
        sql.append(" FROM ");

        sql.append(getTableName());


        ArrayList<Object> whereParms = new ArrayList<>();
        appendWhere(sql, whereParms, whereValues);

        appendOrderBy(sql, whereParms, order);

        App.debug(this, "executing fetch: %s", sql);

        return fetch(sql.toString(), whereParms, cv);
    }


    /**
     * Runs sql with whereParms bound as text and returns one Create result per row in cursor
     * order; the cursor is closed even if create throws.
     */
    protected <T> ArrayList<T>
    fetch(final String sql, ArrayList<Object> whereParms, final Create<T> cv) {
        ArrayList<T> results = new ArrayList<>();

        Cursor cursor = getSQLiteDatabase().rawQuery(sql, convert(whereParms));

        try {
            // One source serves every row: its getters read whatever row the cursor is on, so
            // create must read what it needs before returning.
            ColumnValueSource source = new ColumnValueSource() {
                HashMap<String, IntRef> indexes;

                // Resolves names lazily on the first getter call and keeps the map in this.indexes
                // for the rest of the fetch; because the cache key is the SQL text, queries with
                // the same text reuse the same column layout.
                private int getIndex(String token) {
                    if (indexes == null) {
                        HashMap<String, IntRef> indexes;

                        // see if we already cached the indexes...
                        synchronized (indexesCache) {
                            indexes = indexesCache.get(sql);
                        }

                        // Two threads may both miss and build a map; the later put replaces the
                        // earlier one with an equal map.
                        if (indexes == null) {
                            indexes = new HashMap<>();

                            for (int i = 0; i < cursor.getColumnCount(); i++) {
                                indexes.put(cursor.getColumnName(i), new IntRef(i));
                            }

                            synchronized (indexesCache) {
                                indexesCache.put(sql, indexes);
                            }
                        }
                        this.indexes = indexes;
                    }

                    // Names must match cursor column names exactly as HashMap keys, so case and
                    // aliases matter; an unknown name throws.
                    IntRef ref = indexes.get(token);
                    if (ref == null)
                        throw new RuntimeException("Column does not exist.");

                    return ref.value;
                }

                @Override
                public String getString(String token) {
                    return cursor.getString(getIndex(token));
                }

                @Override
                public Date getDate(String token) {
                    try {
                        // Stored dates are ISO 8601 text; a NULL column gives null, and a parse
                        // failure is rethrown unchecked with its cause.
                        return fromIso8601Date(cursor.getString(getIndex(token)));
                    } catch (Exception e) {
                        throw new RuntimeException(e.getMessage(), e);
                    }
                }

                @Override
                public Short getShort(String token) {
                    return cursor.getShort(getIndex(token));
                }

                @Override
                public Long getLong(String token) {
                    return cursor.getLong(getIndex(token));
                }

                @Override
                public Integer getInteger(String token) {
                    return cursor.getInt(getIndex(token));

                }

                @Override
                public Float getFloat(String token) {
                    return cursor.getFloat(getIndex(token));

                }

                @Override
                public byte[] getByteArray(String token) {
                    return cursor.getBlob(getIndex(token));

                }

                @Override
                public Byte getByte(String token) {
                    // Narrowed from int, so a stored 300 reads back as 44.
                    return (byte) cursor.getInt(getIndex(token));
                }

                @Override
                public Boolean getBoolean(String token) {
                    // Only a stored 1 is true; 0, 2 or any other integer reads as false.
                    return ((cursor.getInt(getIndex(token))) == 1);
                }

                @Override
                public Double getDouble(String token) {
                    return cursor.getDouble(getIndex(token));
                }
            };

            // An empty result leaves the list empty rather than null.
            if (cursor.moveToFirst()) {
                do {
                    results.add(cv.create(source));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return results;
    }

    /**
     * Removes null entries in place, walking backwards so each removal does not shift entries not
     * yet checked, and returns the same list.
     */
    protected <T> ArrayList<T> prune(ArrayList<T> col) {

        for (int i = col.size() - 1; i >= 0; i--) {
            T model = col.get(i);

            if (model == null) {
                col.remove(i);
            }
        }

        return col;
    }

    /**
     * Runs a full COUNT over the matching rows.
     */
    protected boolean exists(ColumnValue... whereValues) {

        return count(whereValues) > 0;
    }


    /**
     * where is a single equality condition, bound as text; returns the number of rows
     * SQLiteDatabase.update reports as changed.
     */
    protected long update(ColumnValue where, ColumnValue... values) {

        ContentValues contentValues = new ContentValues();

        for (ColumnValue pair : values)
            pair.putContentValue.put(contentValues);

        ArrayList<Object> whereParms = new ArrayList<>();

        return getSQLiteDatabase().update(
                getTableName(),
                contentValues,
                toWhere(whereParms, where),
                convert(whereParms));
    }


    protected String explain(String sql) {
        return explain(sql, new String[]{});
    }

    /**
     * Prefixes sql with EXPLAIN QUERY PLAN and returns the first column of each plan row, one per
     * line; parms bind to the placeholders in sql.
     */
    protected String explain(String sql, String... parms) {
        StringBuilder buf = new StringBuilder();

        Cursor cursor = getSQLiteDatabase().rawQuery("EXPLAIN QUERY PLAN " + sql, parms);

        try {
            while (cursor.moveToNext()) {
                buf.append(cursor.getString(0));
                buf.append("\n");
            }
        } finally {
            cursor.close();
        }

        return buf.toString();
    }

    /**
     * Builds one statement with all values inlined as SQL literals rather than bound parameters.
     * Example: where ("id", 7) and value ("name", "it's") give UPDATE T SET name = 'it''s' WHERE
     * id = 7.
     */
    protected void updateLiteral(ColumnValue where, ColumnValue... values) {

        StringBuilder sql = new StringBuilder();

        sql.append("UPDATE ");
        sql.append(getTableName());
        sql.append(" SET ");

        boolean first = true;

        for (ColumnValue value : values) {

            if (first)
                first = false;
            else
                sql.append(", ");

            sql.append(value.column);

            // assignment always uses "=", also for NULL
            sql.append(" = ");
            sql.append(valueToLiteral(value.value));
        }

        // Passing null as the parameter list makes appendWhere write literals too, matching the
        // SET part.
        appendWhere(sql, null, where);

        getSQLiteDatabase().execSQL(sql.toString(), new Object[0]);

    }
}
