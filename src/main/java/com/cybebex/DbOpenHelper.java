/*
 * SQLiteOpenHelper that builds the schema through one upgrade path: onCreate runs onUpgrade from
 * version 0, and each schema step is applied only when its version lies in the range (old, new].
 */
package com.cybebex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {
	private int version;
	public DbOpenHelper(Context context, String name, int version) {
		super(context, name, null, version);
		this.version = version;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		onUpgrade(db, 0, getVersion());
	}

	/**
	 * True when v is above oldversion and at most newversion; an upgrade from 0 to 2 applies steps
	 * 1 and 2, while one from 1 to 2 skips step 1.
	 */
	public boolean checkVersion(int oldversion, int newversion, int v) {
		return oldversion < v && v <= newversion;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		App.info(this, "onUpgrade %s %s", oldVersion, newVersion);
		if(checkVersion(oldVersion, newVersion, 1)) {
    		App.info(this, "creating db scema");
    		ResourceCache.createDbSchema(db);
    		Errors.createDbSchema(db);
    	}
	}


	public int getVersion() {
		return version;
	}
}
