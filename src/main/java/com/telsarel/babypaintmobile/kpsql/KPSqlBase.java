/*
 * Opens the app's "KidsColor.db" SQLite file at schema version 2 through a single helper that uses
 * CCDirector.theApp as its context, and keeps the open database in a static field. The first
 * getInstance call opens the file writable, which makes the platform run onCreate for a new file
 * or onUpgrade for an older version. onCreate hands the database to each table class so it creates
 * its table; onUpgrade applies only per-table changes.
 */
package com.telsarel.babypaintmobile.kpsql;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.cocos2d.nodes.CCDirector;

public class KPSqlBase extends SQLiteOpenHelper {

	private static KPSqlBase instance = null;
	public static SQLiteDatabase database = null;

	private KPSqlBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public static synchronized KPSqlBase getInstance() {
		if (instance == null) {
			instance = new KPSqlBase(CCDirector.theApp, "KidsColor.db", null, 2);
		}
		// Reopens after close() has cleared the field; onCreate or onUpgrade runs inside this
		// call.
		if (database == null) {
			database = instance.getWritableDatabase();
		}
		return instance;
	}

	public void createAllTables(){
		KCSplashSql.getInstance().attachDatabase(database);
		
		KCGroupSql.getInstance().attachDatabase(database);
		KCPicturesSql.getInstance().attachDatabase(database);
		RefreshGroupSql.getInstance().attachDatabase(database);
		RefreshPicturesSql.getInstance().attachDatabase(database);
		
	}
	
	/**
	 * Runs only from onUpgrade; the splash and picture tables are left unchanged, and RefreshGroup
	 * gains its hasNew column.
	 */
	public void upgradeAllTables(){
		
		KCSplashSql.getInstance().upgradeTables();

		KCGroupSql.getInstance().release();
		KCPicturesSql.getInstance().upgradeTables();
		RefreshGroupSql.getInstance().addHasNewColumn();
		RefreshPicturesSql.getInstance().addIsNewColumn();
	}
	

	@Override
	public void close() {
		try {
			if (database != null) {
				database.close();
				// Clearing the field lets the next getInstance open a new connection.
				database = null;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		close();
		super.finalize();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// getWritableDatabase has not returned yet, so the field is set here for the tables.
		database = db;
		createAllTables();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// As in onCreate, the field is not set yet; the tables that get a column need the database.
		database = db;
		RefreshGroupSql.getInstance().database = db;
		RefreshPicturesSql.getInstance().database = db;
		upgradeAllTables();
	}
}
