/*
 * Base for the table classes: attachDatabase stores the database, then has the subclass create its
 * table.
 */
package com.telsarel.babypaintmobile.kpsql;

import android.database.sqlite.SQLiteDatabase;

public abstract class KPSqlDataBase {
	public SQLiteDatabase database = null;
	
	KPSqlDataBase(){
		
	}
	
	public void attachDatabase(SQLiteDatabase db){
		database = db;
		createTable();
	}
	
	
	public abstract void createTable();
}
