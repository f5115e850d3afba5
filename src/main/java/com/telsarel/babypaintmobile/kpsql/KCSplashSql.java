/*
 * Stores splash entries in the KCSplash table, each with an id, an image name, a link, a local
 * file name, and start and end times. The shared instance gets its database through
 * attachDatabase, which creates the table. Reads return every stored row; writes insert or update
 * by id after an existence check, since the table has no key. Field names differ from column
 * names: name maps to imgUrl, url to nativeUrl, and imagePath to fileName.
 */
package com.telsarel.babypaintmobile.kpsql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.telsarel.babypaintmobile.data.DataBase;
import com.telsarel.babypaintmobile.data.SplashData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KCSplashSql extends KPSqlDataBase {

	private static KCSplashSql instance = null;

	KCSplashSql() {

	}

	public static synchronized KCSplashSql getInstance() {
		if (instance == null) {
			instance = new KCSplashSql();
		}
		return instance;
	}

	/**
	 * Run during a version upgrade; KCSplash is left unchanged.
	 */
	public void upgradeTables() {

	}

	@Override
	public void createTable() {
		if (database != null) {
			String sql = "";
			sql += "create table if not exists KCSplash( ";
			sql += "id INTEGER,";
			sql += "imgUrl VARCHAR(255),";

			sql += "nativeUrl VARCHAR(255),";
			sql += "fileName VARCHAR(255),";

			// LONG is not a SQLite type name, so these columns get numeric affinity, and getLong
			// reads them back as longs.
			sql += "start_time LONG,";	
			sql += "end_time LONG";
			sql += ")";
			database.execSQL(sql);
		}
	}
	
	/**
	 * Delegates to querySplashes.
	 */
	public List getSplashes(){
		return querySplashes(20);
	}
	
	/**
	 * Same pattern as existsPicture: false means the row is absent, there is no database, or an
	 * error was swallowed.
	 */
	public boolean existsSplash(int splashId) {
		boolean exists = false;
		Cursor cursor = null;
		if (database != null) {
			try {
				database.beginTransaction();
				cursor = database.query("KCSplash", null, "id=?", new String[] { String.valueOf(splashId)}, null, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					exists = true;
				} else {
					exists = false;
				}
				database.setTransactionSuccessful();
			} catch (SQLException e) {

			} catch (Exception e) {

			} finally {
				if (cursor != null) {
					cursor.close();
				}
				database.endTransaction();
			}
		}
		return exists;
	}

	/**
	 * The SQL has no filter, ordering or row limit, so the list holds every KCSplash row in
	 * whatever order SQLite returns.
	 */
	public List querySplashes(int pageSize) {
		List dataList = new ArrayList();
		Cursor cursor = null;
		if (database != null) {
			String query = "";

			query += "select * from KCSplash";
			try {
				database.beginTransaction();
				cursor = database.rawQuery(query, null);
				if (cursor != null && cursor.getCount() > 0) {
					int itemsCount = cursor.getCount();
					cursor.moveToFirst();
					for (int i = 0; i < itemsCount; i++) {
						SplashData data = new SplashData();
						data.splashId = cursor.getInt(cursor.getColumnIndex("id"));
						data.name = cursor.getString(cursor.getColumnIndex("imgUrl"));
						data.startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
						data.endTime = cursor.getLong(cursor.getColumnIndex("end_time"));
						data.url = cursor.getString(cursor.getColumnIndex("nativeUrl"));
						data.imagePath = cursor.getString(cursor.getColumnIndex("fileName"));
						dataList.add(data);
						if (cursor.moveToNext() == false) {
							break;
						}
					}
				}
				database.setTransactionSuccessful();
			} catch (SQLException e) {
				// Errors are printed, and the rows read before the failure are still returned.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				database.endTransaction();
			}
		}
		return dataList;
	}

	/**
	 * Inserts without checking for an existing id; saveOrUpdateSplash does that check first.
	 */
	public void insertSplash(DataBase data) {
		if (database != null) {
			SplashData splashData = (SplashData) data;
			ContentValues values = new ContentValues();
			values.put("id", splashData.splashId);
			values.put("imgUrl", splashData.name);

			values.put("start_time", splashData.startTime);
			values.put("end_time", splashData.endTime);
			values.put("nativeUrl", splashData.url);
			values.put("fileName", splashData.imagePath);

			database.insert("KCSplash", null, values);
		}
	}

	/**
	 * Updates every row with the matching id and leaves id itself unchanged.
	 */
	public void updateSplash(DataBase data) {
		if (database != null) {
			SplashData splashData = (SplashData) data;
			ContentValues values = new ContentValues();
			values.put("imgUrl", splashData.name);

			values.put("start_time", splashData.startTime);
			values.put("end_time", splashData.endTime);
			values.put("nativeUrl", splashData.url);
			values.put("fileName", splashData.imagePath);

			database.update("KCSplash", values, "id=?", new String[] { String.valueOf(splashData.splashId) });
		}
	}
	
	public void saveOrUpdateSplash(DataBase data) {
		SplashData splashData = (SplashData) data;
		if (existsSplash(splashData.splashId)) {
			updateSplash(splashData);
		} else {
			insertSplash(splashData);
		}
	}

	/**
	 * Each element must be a SplashData; entries are saved one by one with their own lookup, so a
	 * wrongly typed element throws after the earlier entries are already written.
	 */
	public void saveOrUpdateSplashes(List dataList) {
		Iterator it = dataList.iterator();
		while (it.hasNext()) {
			SplashData splashData = (SplashData) it.next();
			saveOrUpdateSplash(splashData);
		}
	}

	/**
	 * The int id goes straight into the SQL text, and execSQL throws on error rather than
	 * returning a row count.
	 */
	public void deleteSplash(int splashId) {
		if (database != null) {
			String query = "";
			query += "delete from KCSplash ";
			query += "where id="+splashId;
			database.execSQL(query);
		}
	}
}
