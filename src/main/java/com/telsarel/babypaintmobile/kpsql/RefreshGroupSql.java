/*
 * Keeps the RefreshGroup table of groups, each with a group id, names in two languages, a native
 * group id, an image, a delete flag, a hasNew flag and a lastTime text. The shared instance gets
 * the database from attachDatabase, or directly from KPSqlBase during an upgrade, and every method
 * does nothing without it. Lists are paged by lastTime, newest first, and getLatestLastTime
 * reports the newest lastTime stored. saveOrUpdateGroup checks for the groupId and then updates or
 * inserts, because the table itself has no key.
 */
package com.telsarel.babypaintmobile.kpsql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.telsarel.babypaintmobile.data.DataBase;
import com.telsarel.babypaintmobile.data.GroupData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RefreshGroupSql extends KPSqlDataBase {

	private static RefreshGroupSql instance = null;

	RefreshGroupSql() {
		
	}

	public static synchronized RefreshGroupSql getInstance() {
		if (instance == null) {
			instance = new RefreshGroupSql();
		}
		return instance;
	}
	
	/**
	 * Looks up by groupId; a swallowed error and a missing database both report false.
	 */
	public boolean existsGroup(int groupId) {
		boolean exists = false;
		Cursor cursor = null;
		if (database != null) {
			try {
				database.beginTransaction();
				cursor = database.query("RefreshGroup", null, "groupId=?", new String[] { String.valueOf(groupId)}, null, null, null);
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
	 * First page: up to 20 non-deleted groups, newest lastTime first.
	 */
	public List getGroups(){
		return queryGroups(null, 20);
	}
	
	/**
	 * Picks the greatest lastTime by text order; an empty table, a missing database or an error
	 * leaves the fixed default string.
	 */
	public String getLatestLastTime(){
		Cursor cursor = null;
		String time = "1900-01-01 00:00:00";
		if (database != null){
			try{
				database.beginTransaction();
				cursor = database.rawQuery("select lastTime from RefreshGroup order by lastTime desc limit 1",null);
				if (cursor != null && cursor.getCount() > 0){
					cursor.moveToFirst();
					time = cursor.getString(cursor.getColumnIndex("lastTime"));
				}
				database.setTransactionSuccessful();
			}catch (SQLException e) {

			} catch (Exception e) {

			} finally {
				if (cursor != null) {
					cursor.close();
				}
				database.endTransaction();
			}
			 
		}
		return time;
	}

	/**
	 * Same paging as the picture list: null lastTime gives the first pageSize rows, otherwise only
	 * rows whose lastTime is strictly earlier in text order.
	 */
	public List queryGroups(String lastTime,int pageSize) {
		List dataList = new ArrayList();
		Cursor cursor = null;
		if (database != null) {
			String query = "";
			if (lastTime == null) {
				query += "select * from RefreshGroup where ";
				query += "isDel = 0 ";
				query += "order by lastTime desc ";
				query += "limit 0," + pageSize + "";
			} else {
				query += "select * from RefreshGroup where ";
				query += "lastTime < ? and ";
				query += "isDel = 0 ";
				query += "order by lastTime desc ";
				query += "limit 0," + pageSize + "";
			}
			try {
				database.beginTransaction();
				cursor = database.rawQuery(query, lastTime == null ? null : new String[] { lastTime });
				if (cursor != null && cursor.getCount() > 0) {
					int itemsCount = cursor.getCount();
					cursor.moveToFirst();
					for (int i = 0; i < itemsCount; i++) {
						GroupData data = new GroupData();
						data.groupId = cursor.getInt(cursor.getColumnIndex("groupId"));
						data.nativeGroupId = cursor.getInt(cursor.getColumnIndex("nativeGroupId"));
						// groupType is not stored in the table; on read it is set equal to
						// nativeGroupId.
						data.groupType = data.nativeGroupId;
						data.nameCh = cursor.getString(cursor.getColumnIndex("name_ch"));
						data.nameEn = cursor.getString(cursor.getColumnIndex("name_en"));
						data.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
						data.isDel = cursor.getInt(cursor.getColumnIndex("isDel"));
						data.lastTime = cursor.getString(cursor.getColumnIndex("lastTime"));
						// Needs the hasNew column, which createTable includes and addHasNewColumn
						// adds to a table that lacks it.
						data.hasNew = cursor.getInt(cursor.getColumnIndex("hasNew"));
						dataList.add(data);
						if (cursor.moveToNext() == false) {
							break;
						}
					}
				}
				database.setTransactionSuccessful();
			} catch (SQLException e) {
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
	 * Inserts without checking, so a second call with the same groupId adds another row; the
	 * group's own hasNew value is not used here.
	 */
	public void insertGroup(DataBase data) {
		if (database != null) {
			GroupData groupData = (GroupData) data;
			ContentValues values = new ContentValues();
			values.put("groupId", groupData.groupId);
			values.put("name_ch", groupData.nameCh);
			values.put("nativeGroupId", groupData.nativeGroupId);
			values.put("name_en", groupData.nameEn);
			values.put("imgUrl", groupData.imgUrl);
			values.put("isDel", groupData.isDel);
			values.put("lastTime", groupData.lastTime);
			// a freshly inserted group is always flagged as new
			values.put("hasNew", 1);
			database.insert("RefreshGroup", null, values);
		}
	}

	/**
	 * Unlike insertGroup, this takes hasNew from the data, so an update can clear the flag set at
	 * insert; every row with that groupId is changed.
	 */
	public void updateGroup(DataBase data) {
		if (database != null) {
			GroupData groupData = (GroupData) data;
			ContentValues values = new ContentValues();
			values.put("nativeGroupId", groupData.nativeGroupId);
			values.put("name_ch", groupData.nameCh);
			values.put("name_en", groupData.nameEn);
			values.put("imgUrl", groupData.imgUrl);
			values.put("isDel", groupData.isDel);
			values.put("lastTime", groupData.lastTime);
			values.put("hasNew", groupData.hasNew);
			database.update("RefreshGroup", values, "groupId=?", new String[] { String.valueOf(groupData.groupId) });
		}
	}
	
	/**
	 * groupData.hasNew decides the flag only when the group already exists.
	 */
	public void saveOrUpdateGroup(DataBase data) {
		GroupData groupData = (GroupData) data;
		if (existsGroup(groupData.groupId)) {
			updateGroup(groupData);
		} else {
			insertGroup(groupData);
		}
	}

	/**
	 * Elements must be GroupData; each one is saved separately with its own lookup.
	 */
	public void saveOrUpdateGroups(List dataList) {
		Iterator it = dataList.iterator();
		while (it.hasNext()) {
			GroupData groupData = (GroupData) it.next();
			saveOrUpdateGroup(groupData);
		}
	}

	/**
	 * Tables created here already have hasNew; addHasNewColumn is for a table that lacks it.
	 */
	@Override
	public void createTable() {
		if (database != null) {
			String sql = "";
			sql += "create table if not exists RefreshGroup( ";
			sql += "groupId INTEGER,";
			sql += "name_ch VARCHAR(32),";
			sql += "nativeGroupId INTEGER,";
			sql += "name_en VARCHAR(32),";
			sql += "imgUrl VARCHAR(255),";
			sql += "isDel TINYINT,";
			sql += "hasNew INTEGER,";
			sql += "lastTime VARCHAR(32) ";
			sql += ")";
			database.execSQL(sql);
		}
	}
	
	/**
	 * SQLite's ALTER TABLE ADD fails if the column already exists, so this must run only on a
	 * RefreshGroup table without hasNew; otherwise execSQL throws SQLException, which is not
	 * caught here.
	 */
	public void addHasNewColumn(){
		if (database != null) {
			database.execSQL("alter table RefreshGroup add hasNew INTEGER");
		}
	}

}
