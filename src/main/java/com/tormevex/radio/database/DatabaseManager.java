package com.tormevex.radio.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tormevex.radio.XiaoYouApplication;

/**
 * Database manager
 * 
 */
public class DatabaseManager {
	public static final String DEFAULT_DB_PATH = "/security/db/data.db";
	public static final String DB_NAME = "wenlu.db";
	public static final int DB_VERSION = 1;

	private String dbPath = Environment.getExternalStorageDirectory() + DEFAULT_DB_PATH;

	private NewsDatabaseHelper dbHelper;

	public DatabaseManager() {
		dbHelper = new NewsDatabaseHelper(XiaoYouApplication.getInstance());
	}

	public SqlHelper getWritableSqlHelper() {
		return new SqlHelper(this.dbHelper.getWritableDatabase());
	}

	/**
	 * use default sqlite path
	 */
	public SqlHelper getSqlHelper() {
		return new SqlHelper(openDefaultDatabase());
	}

	/**
	 * open specific database
	 * 
	 * @param dbPath
	 *            path of database file
	 */
	public SqlHelper getSqlHelperAt(String dbPath) {
		return new SqlHelper(openDatabase(dbPath));
	}

	/**
	 * open sqlite database from default path
	 */
	public SQLiteDatabase openDefaultDatabase() {
		return openDatabase(dbPath);
	}

	/**
	 * open database at the given path for reading and writing
	 */
	public SQLiteDatabase openDatabase(String dbPath) {
		return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	public String getDbPath() {
		return dbPath;
	}

	public void setDbPath(String dbPath) {
		this.dbPath = dbPath;
	}
}
