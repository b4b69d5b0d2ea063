/*
 * Opens or creates the SQLite database named by DatabaseManager.DB_NAME at DB_VERSION. On first
 * creation it builds five tables: saved news and saved words, each with a save time; news and
 * selected news, each with a channel column that defaults to 'all'; and web addresses with a time.
 */
package com.tormevex.radio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewsDatabaseHelper extends SQLiteOpenHelper {

	public NewsDatabaseHelper(Context context) {
		super(context, DatabaseManager.DB_NAME, null, DatabaseManager.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table favorite_news(id integer primary key autoincrement,newsId int,saveTime bigint ,title varchar(200),subtitle varchar(500),content text);");
		db.execSQL("create table favorite_word(id integer primary key autoincrement,newsId int,saveTime bigint,word varchar(200),content text);");
		db.execSQL("create table news(id integer primary key autoincrement,newsId int,title varchar(200),subtitle varchar(500),content text, channel varchar(50) NULL DEFAULT 'all');");

		db.execSQL("create table select_news(id integer primary key autoincrement,newsId int,title varchar(200),subtitle varchar(500),content text, channel varchar(50) NULL DEFAULT 'all');");

		db.execSQL("create table web_addr(id integer primary key autoincrement,title varchar(200),url varchar(2000),time bigint);");
	}

	/**
	 * Left empty, so raising DB_VERSION runs no migration and existing tables keep their current
	 * schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
