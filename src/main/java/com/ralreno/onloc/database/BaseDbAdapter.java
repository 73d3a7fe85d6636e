/*
 * Base for table adapters: each holds one SQLiteDatabase set by init, with schema hooks and
 * transaction begin, commit and rollback helpers.
 */
package com.ralreno.onloc.database;

import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDbAdapter {
	SQLiteDatabase sqliteDatabase;

	abstract void onCreate(SQLiteDatabase db);

	abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	abstract void init(SQLiteDatabase db);

	void autocommit(Boolean newvalue) {
		if (!newvalue) {
			sqliteDatabase.beginTransaction();
		}
	};

	void commit() {
		if (sqliteDatabase.inTransaction()) {
			sqliteDatabase.setTransactionSuccessful();
			sqliteDatabase.endTransaction();
		}
	};

	void rollback() {
		// Ending without setTransactionSuccessful discards the transaction's changes.
		if (sqliteDatabase.inTransaction()) {
			sqliteDatabase.endTransaction();
		}
	};
}
