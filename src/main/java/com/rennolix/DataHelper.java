/*
 * Stores name-to-integer pairs in a single SQLite table whose database and table names come from
 * the constructor. The constructor opens the database through OpenHelper, which creates the table
 * when the database is first created, and compiles the insert statement. AddRecord inserts or
 * updates by name and GetRecord reads one value; the remaining methods delete or list rows. The
 * names are static, so every instance uses the names given to the most recent constructor.
 */
package com.rennolix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class DataHelper {

	private static String DATABASE_NAME;
	private static final int DATABASE_VERSION = 1;
	private static String TABLE_NAME;

	private Context context = null;

	private OpenHelper openHelper;
	private SQLiteDatabase db;
	private SQLiteStatement insertStmt;

	public DataHelper(Context cnt, String database_name, String table_name) {
		DATABASE_NAME = database_name;
		TABLE_NAME = table_name;
		this.context = cnt;

		// OpenHelper reads the static names, so they must be assigned before this line.
		this.openHelper = new OpenHelper(this.context);
		this.db = this.openHelper.getWritableDatabase();
		// built here so that the table name set above is used
		this.insertStmt = this.db.compileStatement("insert into " + DataHelper.TABLE_NAME
				+ "(name, val) values (?, ?)");
	}

	/**
	 * Updates the row when a row has the name, otherwise inserts a new row.
	 */
	public void AddRecord(String Name, int value) {
		// Counts the rows that have the name first, so a repeated name updates val instead of
		// adding a second row.
		if (DatabaseUtils.longForQuery(this.db, "select count(*) from " + DataHelper.TABLE_NAME
				+ " where name=?", new String[] { Name }) > 0)
			UpdateRecord(Name, value);
		else {
			this.insertStmt.bindString(1, Name);
			// val is bound as text; SQLite's INTEGER column affinity stores it as a number.
			this.insertStmt.bindString(2, String.valueOf(value));
			this.insertStmt.executeInsert();
		}
	}

	/**
	 * Sets val on every row with the name; nothing changes when no row matches.
	 */
	public void UpdateRecord(String Name, int value) {
		ContentValues args = new ContentValues();
		args.put("val", value);
		this.db
				.update(DataHelper.TABLE_NAME, args, "name=?",
						new String[] { Name });
	}

	public void ClearTable() {
		this.db.delete(DataHelper.TABLE_NAME, null, null);
	}

	public int GetRecord(String Name) {

		// Stays -1 when no row has the name, so a stored -1 looks the same as a missing name.
		int retval = -1;

		Cursor mCursor = this.db.query(true, DataHelper.TABLE_NAME,
				new String[] { "id", "name", "val" }, "name =?", new String[] { Name },
				null, null, null, null);

		if (mCursor != null && mCursor.moveToFirst()) {

			// Index 2 is the val column in the projection above; only the first matching row is
			// read.
			retval = mCursor.getInt(2);
		}
		
		if (mCursor != null && !mCursor.isClosed()) {
        	mCursor.close();
        }
		
		

		return retval;

	}

	public void DeleteRecord(String Name) {

		this.db
				.delete(DataHelper.TABLE_NAME, "name = ?",
						new String[] { Name });

	}

	/**
	 * The returned cursor is left open; the caller must close it.
	 */
	public Cursor GetAllRecords() {
		return this.db.query(DataHelper.TABLE_NAME, new String[]{"id", "name", "val"}, 
					null, null, null, null, null);
	}

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, DataHelper.DATABASE_NAME, null,
					DataHelper.DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// id INTEGER PRIMARY KEY is filled in automatically on insert.
			db.execSQL("CREATE TABLE " + DataHelper.TABLE_NAME
					+ "(id INTEGER PRIMARY KEY, name TEXT , val INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops the table and all its rows, then creates it again empty.
			db.execSQL("DROP TABLE IF EXISTS " + DataHelper.TABLE_NAME);
			onCreate(db);
		}
	}

}
