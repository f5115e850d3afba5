/*
 * Keeps picture records of the RefreshPictures table in the database handle inherited from
 * KPSqlDataBase, with one row per id. save calls exists to choose between update and insert, and
 * saveAll passes each list element through save. loadPictures and getLastTime read back the rows
 * of one group, ordered by the lastTime text. Every method does nothing, or returns its default
 * value, while the inherited database field is null, so createTable must run on an open database
 * first.
 */
package com.telsarel.babypaintmobile.kpsql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.telsarel.babypaintmobile.data.DataBase;
import com.telsarel.babypaintmobile.data.PictureData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RefreshPicturesSql extends KPSqlDataBase{
	/**
	 * Created lazily by getInstance; the method is synchronized so concurrent first calls still
	 * share one instance.
	 */
	private static RefreshPicturesSql instance = null;
	public synchronized static RefreshPicturesSql getInstance() {
		if (instance == null) {
			instance = new RefreshPicturesSql();
		}
		return instance;
	}
	RefreshPicturesSql(){
	}
	/**
	 * 向 RefreshPictures保存或更新一条记录
	 * @param data
	 */
	public void save(DataBase data) {
		// The cast throws ClassCastException for any DataBase that is not a PictureData.
		PictureData pictureData = (PictureData)data;
		// createTable declares no key on id, so this lookup is the only thing that keeps one row
		// per id. exists also returns false when its query fails, and in that case the record is
		// inserted.
		if (exists(pictureData.id)) { //如果记录存在，更新
			update(pictureData);			
		} else {
			insert(pictureData);//如果记录不存在，插入记录
		}
	}
	/**
	 * 插入一条记录：data，isNew置为1
	 */
	public void insert(DataBase data) {
		if(database != null){
			PictureData pictureData = (PictureData)data;
			ContentValues contentValues = new ContentValues();
			contentValues.put("id", pictureData.id);
			contentValues.put("imgUrl", pictureData.imgUrl);
			contentValues.put("paintPic", pictureData.paintPic);
			contentValues.put("frontPic", pictureData.frontPic);
			contentValues.put("showPic", pictureData.showPic);
			contentValues.put("blinkPic1", pictureData.blinkPic1);
			contentValues.put("blinkPic2", pictureData.blinkPic2);
			contentValues.put("zipUrl", pictureData.zipUrl);
			contentValues.put("zipSize", pictureData.zipSize);
			contentValues.put("isDel", pictureData.isDel);
			contentValues.put("lastTime", pictureData.lastTime);
			contentValues.put("groupId", pictureData.groupId);
			// A new row is always marked isNew = 1, whatever the object holds. update, by
			// contrast, copies pictureData.isNew.
			contentValues.put("isNew", 1);
			database.insert("RefreshPictures", null, contentValues);
		}
	}
	/**
	 * 保存或更新pictureDataList列表中的记录
	 * @param pictureDataList
	 */
	public void saveAll(List pictureDataList) {
		// The List is raw, so an element that is not a PictureData throws at the cast and stops
		// the loop, leaving the earlier elements already saved. Each save runs on its own with no
		// surrounding transaction.
		Iterator it = pictureDataList.iterator();
		while (it.hasNext()) {
			PictureData data = (PictureData) it.next();
			save(data);
		}
	}
	
	/**
	 * 根据targetID，查询RefreshPictures是否存在指定ID的记录
	 * @param targetID
	 * @return
	 */
	public boolean exists(int targetID) {
		Cursor cursor = null;
		boolean result = false;
		if(database != null){
			try {
				// Any exception is swallowed and result stays false. Because
				// setTransactionSuccessful is then skipped, endTransaction in the finally block
				// rolls the transaction back.
				database.beginTransaction();
				cursor = database.query("RefreshPictures", null, "id=?", new String[] { String.valueOf(targetID) }, null, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					result = true;
				}
				database.setTransactionSuccessful();
			} catch (SQLException exc) {
			} catch (Exception exc) {
			}finally{
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
				database.endTransaction();
			}
		}
		return result;
	}
	/**
	 * 根据分组id，加载分组最近20条记录
	 * @return
	 */
	public List loadLatest(int groupId) {
		// A null lastTime selects the first page, which holds the group's newest 20 rows that are
		// not deleted.
		return loadPictures(null, 20, groupId);
	}
	/**
	 * Paging: pass the lastTime of the last item of the previous page to get the next older page,
	 * for example loadPictures(t, 20, g) returns up to 20 rows with lastTime strictly less than t.
	 * Ordering and the < test compare the VARCHAR text, not parsed times.
	 */
	public List loadPictures(String lastTime, int count, int groupId) {
		Cursor cursor = null;
		List targetList = new ArrayList();
		if(database != null){
			try {
				database.beginTransaction();
				String sql = "";
				String[] selectionArgs = null;
				if (lastTime == null) {
					// Rows with a nonzero isDel are left out. A count of 0 gives LIMIT 0,0 and
					// therefore an empty list.
					sql = "select * from RefreshPictures where isDel = 0 and groupId = "+groupId+" order by lastTime desc limit 0,"+count;
				} else {
					sql = "select * from RefreshPictures where lastTime < ? and isDel = 0 and groupId = "+groupId+" order by lastTime desc limit 0,"+count;
					selectionArgs = new String[] { lastTime };
				}				
				cursor = database.rawQuery(sql, selectionArgs);
				if (cursor != null && cursor.getCount() > 0) {
					int rows = cursor.getCount();					
					cursor.moveToFirst();				
					// The loop runs getCount times and also stops early if moveToNext reports no
					// further row.
					for(int index = 0; index < rows; index++){
						PictureData data = new PictureData();
						data.id = cursor.getInt(cursor.getColumnIndex("id"));
						data.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
						data.paintPic = cursor.getString(cursor.getColumnIndex("paintPic"));
						data.frontPic = cursor.getString(cursor.getColumnIndex("frontPic"));
						data.showPic = cursor.getString(cursor.getColumnIndex("showPic"));
						data.blinkPic1 = cursor.getString(cursor.getColumnIndex("blinkPic1"));
						data.blinkPic2 = cursor.getString(cursor.getColumnIndex("blinkPic2"));
						data.zipUrl = cursor.getString(cursor.getColumnIndex("zipUrl"));
						data.zipSize = cursor.getInt(cursor.getColumnIndex("zipSize"));
						data.isDel = cursor.getInt(cursor.getColumnIndex("isDel"));
						data.lastTime = cursor.getString(cursor.getColumnIndex("lastTime"));
						data.groupId = cursor.getInt(cursor.getColumnIndex("groupId"));
						data.isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
						targetList.add(data);
						if(!cursor.moveToNext()) break;
					}
				}
				database.setTransactionSuccessful();
			} catch (SQLException exc) {
				exc.printStackTrace();
			} catch (Exception exc) {
				exc.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
				database.endTransaction();
			}
		}
		// The result is never null. It is empty when the database is null, when no rows match, or
		// after a caught exception.
		return targetList;
	}
	/**
	 * 根据data的id，更新记录data
	 * @param data
	 */
	public void update(DataBase data) {
		if(database != null){
			PictureData pictureData = (PictureData)data;
			ContentValues contentValues = new ContentValues();
			contentValues.put("imgUrl", pictureData.imgUrl);
			contentValues.put("paintPic", pictureData.paintPic);
			contentValues.put("frontPic", pictureData.frontPic);
			contentValues.put("showPic", pictureData.showPic);
			contentValues.put("blinkPic1", pictureData.blinkPic1);
			contentValues.put("blinkPic2", pictureData.blinkPic2);
			contentValues.put("zipUrl", pictureData.zipUrl);
			contentValues.put("zipSize", pictureData.zipSize);
			contentValues.put("isDel", pictureData.isDel);
			contentValues.put("lastTime", pictureData.lastTime);
			contentValues.put("groupId", pictureData.groupId);
			contentValues.put("isNew", pictureData.isNew);
			// The update matches rows by id and never writes id itself. If no row has that id,
			// nothing changes and nothing is inserted.
			database.update("RefreshPictures", contentValues, "id=?",
				new String[] { String.valueOf(pictureData.id) });
		}
	}
	/**
	 * 返回指定分组最新一条记录的lastTime
	 */
	public String getLastTime(int groupId) {
		Cursor cursor = null;
		// This fixed default is returned when the group has no rows, when the database is null, or
		// when the query throws.
		String lastTime = "1900-01-01 00:00:00";
		if(database != null){
			try {
				database.beginTransaction();
				// Unlike loadPictures, this query does not filter on isDel, so deleted rows still
				// count toward the latest time.
				String sql = "select lastTime from RefreshPictures where groupId = "+groupId+" order by lastTime desc limit 1";				
				cursor = database.rawQuery(sql, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();					
					lastTime = cursor.getString(cursor.getColumnIndex("lastTime"));
				}
				database.setTransactionSuccessful();
			} catch (SQLException exc) {
			} catch (Exception exc) {
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
				database.endTransaction();
			}
		}
		return lastTime;
	}
	@Override
	public void createTable() {
		if(database != null){
			// Because of "if not exists", calling this again leaves an existing table and its rows
			// untouched.
			database.execSQL("create table if not exists RefreshPictures( id INTEGER," +
			"imgUrl VARCHAR(255)," +
			"paintPic VARCHAR(255)," +
			"frontPic VARCHAR(255)," +
			"showPic VARCHAR(255)," +
			"blinkPic1 VARCHAR(255)," +
			"blinkPic2 VARCHAR(255)," +
			"zipUrl VARCHAR(255)," +
			"zipSize INTEGER," +
			"isDel TINYINT," +
			"lastTime VARCHAR(32)," +
			"isNew INTEGER," +
			"groupId INTEGER )" );			
		}
	}
	public void addIsNewColumn() {
		if(database != null){
			// This adds isNew to a table created without it. SQLite rejects adding a column that
			// already exists, so the call fits only such older tables.
			database.execSQL("alter table RefreshPictures add isNew INTEGER");
		}
	}
}
