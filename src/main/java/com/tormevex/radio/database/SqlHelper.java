/*
 * Wraps one SQLiteDatabase with raw query and exec helpers that do nothing when the database is
 * closed, returning an empty list or an empty string instead.
 */
package com.tormevex.radio.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SqlHelper {
	private SQLiteDatabase database;

	public SqlHelper(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Reads each column of each row as a string into its own String[]; a query yielding 2 rows of
	 * 3 columns gives a list of two 3-element arrays.
	 */
	public List query(String sql, String[] args) {
		List result = new ArrayList();
		if (database.isOpen()) {
			Cursor cursor = database.rawQuery(sql, args);

			int columnCount = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				String[] row = new String[columnCount];
				for (int i = 0; i < columnCount; i++) {
					row[i] = cursor.getString(i);
				}
				result.add(row);
			}

			cursor.close();
		}
		return result;
	}

	/**
	 * Returns column 0 of the first row only, or the empty string when there are no rows or the
	 * database is closed.
	 */
	public String queryFirst(String sql, String[] args) {
		String result = "";
		if (database.isOpen()) {
			Cursor cursor = database.rawQuery(sql, args);

			while (cursor.moveToNext()) {
				result = cursor.getString(0);
				break;
			}

			cursor.close();
		}
		return result;
	}

	public void execute(String sql) {
		if (database.isOpen()) {
			database.execSQL(sql);
		}
	}

	public void executeWithArgs(String sql, String[] args) {
		if (database.isOpen()) {
			database.execSQL(sql, args);
		}
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}

}
