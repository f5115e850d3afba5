/*
 * Keeps the KCPictures table of picture records. Each record holds several image-file strings, a
 * zip location and size, a delete flag, a lastTime text and a group id. The shared instance
 * receives the open database through attachDatabase, which runs createTable; that creates the
 * table if absent and seeds forty built-in rows with negative ids. Reads page through the
 * non-deleted rows of one group, newest lastTime first. Writes either insert a full row or
 * overwrite every column but id. The table has no key, so the existence check by id is what keeps
 * saveOrUpdatePicture from adding a second row with the same id.
 */
package com.telsarel.babypaintmobile.kpsql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.telsarel.babypaintmobile.data.DataBase;
import com.telsarel.babypaintmobile.data.PictureData;

import java.util.ArrayList;
import java.util.List;

public class KCPicturesSql extends KPSqlDataBase {
	
	private static KCPicturesSql instance = null;
	
	KCPicturesSql(){
		
	}
	
	/**
	 * Synchronized so two first callers cannot create two instances; the instance still has no
	 * database until attachDatabase is called.
	 */
	public static synchronized KCPicturesSql getInstance(){
		if (instance == null){
			instance = new KCPicturesSql();
		}
		return instance;
	}

	/**
	 * Called from KPSqlBase.upgradeAllTables during a version upgrade, and leaves the KCPictures
	 * table as it is.
	 */
	public void upgradeTables() {

	}

	@Override
	public void createTable() {
		// With no attached database, nothing is created or seeded.
		if (database != null){
			String sql = "";
			sql += "create table if not exists KCPictures( ";
			sql += "id INTEGER,";
			sql += "imgUrl VARCHAR(255),";
			sql += "paintPic VARCHAR(255),";
			sql += "frontPic VARCHAR(255),";
			sql += "showPic VARCHAR(255),";
			sql += "blinkPic1 VARCHAR(255),";
			sql += "blinkPic2 VARCHAR(255),";
			sql += "zipUrl VARCHAR(255),";
			sql += "zipSize INTEGER,";
			sql += "isDel TINYINT,";
			sql += "lastTime VARCHAR(32),";
			sql += "groupId INTEGER ";
			sql += ")";
			// "if not exists" makes repeated calls harmless, and seeding can run on every call
			// because initDefaultPictures skips ids that are already present.
			database.execSQL(sql);
			initDefaultPictures();
		}
	}

	// Inserts the built-in pictures (negative ids) that are missing from the table
	private void initDefaultPictures(){
		// One PictureData is reused for all forty inserts; every field the loops assign is
		// rewritten each time, while zipSize, isDel and lastTime keep whatever the new object
		// starts with.
		PictureData pictureData = new PictureData();
		// Ids -1 to -10 go to group 101; file names use the positive number, so id -3 yields
		// "assets_dir_flg_pic3.png" for imgUrl and zipUrl, and the _a, _b, _c, _s1 and _s2
		// suffixes for the other images.
		for (int i=-1;i>=-10;i--){
			if (!existsPicture(i)){
				pictureData.id = i;
				pictureData.imgUrl = "assets_dir_flg_pic"+(-i)+".png";
				pictureData.paintPic = "assets_dir_flg_pic"+(-i)+"_a.png";
				pictureData.frontPic = "assets_dir_flg_pic"+(-i)+"_b.png";
				pictureData.showPic = "assets_dir_flg_pic"+(-i)+"_c.png";
				// Id -8 is the only seeded picture whose first blink image takes the pic0 name
				// instead of its own _s1 name.
				if (i == -8){
					pictureData.blinkPic1 = "assets_dir_flg_pic0"+".png";
				}
				else{
					pictureData.blinkPic1 = "assets_dir_flg_pic"+(-i)+"_s1.png";
				}
				pictureData.blinkPic2 = "assets_dir_flg_pic"+(-i)+"_s2.png";
				pictureData.zipUrl = "assets_dir_flg_pic"+(-i)+".png";
				pictureData.groupId = 101;
				insertPicture(pictureData);
			}
		}
		// Ids -31 to -40 go to group 104; the four ranges never overlap, so running this block
		// before the -11 and -21 blocks changes only insertion order.
		for (int i=-31;i>=-40;i--){
			if (!existsPicture(i)){
				pictureData.id = i;
				pictureData.imgUrl = "assets_dir_flg_pic"+(-i)+".png";
				pictureData.paintPic = "assets_dir_flg_pic"+(-i)+"_a.png";
				pictureData.frontPic = "assets_dir_flg_pic"+(-i)+"_b.png";
				pictureData.showPic = "assets_dir_flg_pic"+(-i)+"_c.png";
				pictureData.blinkPic1 = "assets_dir_flg_pic"+(-i)+"_s1.png";
				pictureData.blinkPic2 = "assets_dir_flg_pic"+(-i)+"_s2.png";
				pictureData.zipUrl = "assets_dir_flg_pic"+(-i)+".png";
				pictureData.groupId = 104;
				insertPicture(pictureData);
			}
		}
		// Ids -11 to -20 go to group 102, with the same naming as the first block.
		for (int i=-11;i>=-20;i--){
			if (!existsPicture(i)){
				pictureData.id = i;
				pictureData.imgUrl = "assets_dir_flg_pic"+(-i)+".png";
				pictureData.paintPic = "assets_dir_flg_pic"+(-i)+"_a.png";
				pictureData.frontPic = "assets_dir_flg_pic"+(-i)+"_b.png";
				pictureData.showPic = "assets_dir_flg_pic"+(-i)+"_c.png";
				pictureData.blinkPic1 = "assets_dir_flg_pic"+(-i)+"_s1.png";
				pictureData.blinkPic2 = "assets_dir_flg_pic"+(-i)+"_s2.png";
				pictureData.zipUrl = "assets_dir_flg_pic"+(-i)+".png";
				pictureData.groupId = 102;
				insertPicture(pictureData);
			}
		}
		// Ids -21 to -30 go to group 103.
		for (int i=-21;i>=-30;i--){
			if (!existsPicture(i)){
				pictureData.id = i;
				pictureData.imgUrl = "assets_dir_flg_pic"+(-i)+".png";
				pictureData.paintPic = "assets_dir_flg_pic"+(-i)+"_a.png";
				pictureData.frontPic = "assets_dir_flg_pic"+(-i)+"_b.png";
				pictureData.showPic = "assets_dir_flg_pic"+(-i)+"_c.png";
				pictureData.blinkPic1 = "assets_dir_flg_pic"+(-i)+"_s1.png";
				pictureData.blinkPic2 = "assets_dir_flg_pic"+(-i)+"_s2.png";
				pictureData.zipUrl = "assets_dir_flg_pic"+(-i)+".png";
				pictureData.groupId = 103;
				insertPicture(pictureData);
			}
		}
	}
	
	/**
	 * First page of a group: at most 20 non-deleted rows, newest lastTime first.
	 */
	public List getPicturesByGroup(int groupId){
		return queryPictures(null, 20, groupId);
	}
	
	/**
	 * Any exception is swallowed and leaves the result false, as does a missing database, so
	 * callers cannot tell an absent row from a failed query.
	 */
	public boolean existsPicture(int pictureId){
		boolean exists = false;
		Cursor cursor = null;
		if (database != null){
			try{
				// setTransactionSuccessful is reached only when the query succeeds; the finally
				// block closes the cursor and then ends the transaction either way.
				database.beginTransaction();
				cursor = database.query("KCPictures", null, "id=?", new String[]{String.valueOf(pictureId)}, null, null, null);
				if (cursor != null && cursor.getCount() > 0){
					exists = true;
				}
				else{
					exists =false;
				}
				database.setTransactionSuccessful();
			}
			catch(SQLException e){
				
			}
			catch(Exception e){
				
			}
			finally{
				if (cursor != null){
					cursor.close();
				}
				database.endTransaction();
			}
		}
		return exists ;
	}
	
	/**
	 * key is concatenated into the WHERE clause as a column name, while value is bound as a
	 * parameter; hasRecord("zipUrl", "x.zip") runs "zipUrl=?" with "x.zip".
	 */
	public boolean hasRecord(String key,String value){
		boolean exists = false;
		Cursor cursor = null;
		if (database != null){
			try{
				database.beginTransaction();
				cursor = database.query("KCPictures", null, key + "=?", new String[]{value}, null, null, null);
				if (cursor != null && cursor.getCount() > 0){
					exists = true;
				}
				else{
					exists = false;
				}
				database.setTransactionSuccessful();
			}
			catch(SQLException e){
				
			}
			catch(Exception e){
				
			}
			finally{
				if (cursor != null){
					cursor.close();
				}
				database.endTransaction();
			}
		}
		return exists ;
	}
	
	/**
	 * lastTime drives paging: null gives the newest rows, otherwise only rows whose lastTime sorts
	 * strictly before it. The column is text, so comparison is by string order, and pages line up
	 * only when values share one sortable format. groupId and pageSize are spliced into the SQL;
	 * only lastTime is bound.
	 */
	public List queryPictures(String lastTime,int pageSize,int groupId){
		List dataList = new ArrayList();
		Cursor cursor = null;
		if (database != null){
			String query = "";
			if (lastTime == null){
				query += "select * from KCPictures where ";
				query += "isDel = 0 and ";
				query += "groupId = "+groupId+" ";
				query += "order by lastTime desc ";
				// "limit 0,n" means offset 0 and at most n rows, so every page starts at the top
				// of the filtered set and paging depends on the lastTime filter alone.
				query += "limit 0,"+pageSize+"";
			}
			else{
				query += "select * from KCPictures where ";
				query += "lastTime < ? and ";
				query += "isDel = 0 and ";
				query += "groupId = "+groupId+" ";
				query += "order by lastTime desc ";
				query += "limit 0,"+pageSize+"";
			}
			try{
				database.beginTransaction();
				cursor = database.rawQuery(query, lastTime == null ? null : new String[]{lastTime});
				// The loop stops at itemsCount rows or earlier when moveToNext returns false.
				if (cursor != null && cursor.getCount() > 0){
					int itemsCount = cursor.getCount();
					cursor.moveToFirst();
					for (int i=0;i<itemsCount;i++){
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
						dataList.add(data);
						if(cursor.moveToNext() == false){
							break;
						}
					}
				}
				database.setTransactionSuccessful();
			}
			catch(SQLException e){
				// On an error, the rows read so far stay in dataList and are returned, so a
				// failure yields a partial list rather than an exception.
				e.printStackTrace();
			}
			catch(Exception e){
				e.printStackTrace();
			}
			finally{
				if (cursor != null){
					cursor.close();
				}
				database.endTransaction();
			}
		}
		return dataList;
	}
	
	/**
	 * Writes every column, including id, without checking for an existing row; because id is not
	 * unique, two calls with one id leave two rows. data must be a PictureData or the cast throws.
	 */
	public void insertPicture(DataBase data){
		if (database != null){
			PictureData pictureData = (PictureData)data;
			ContentValues values = new ContentValues();
			values.put("id", pictureData.id);
			values.put("imgUrl", pictureData.imgUrl);
			values.put("paintPic", pictureData.paintPic);
			values.put("frontPic", pictureData.frontPic);
			values.put("showPic", pictureData.showPic);
			values.put("blinkPic1", pictureData.blinkPic1);
			values.put("blinkPic2", pictureData.blinkPic2);
			values.put("zipUrl", pictureData.zipUrl);
			values.put("zipSize", pictureData.zipSize);
			values.put("isDel", pictureData.isDel);
			values.put("lastTime", pictureData.lastTime);
			values.put("groupId", pictureData.groupId);
			database.insert("KCPictures", null, values);
		}
	}
	
	/**
	 * Overwrites all columns but id on every row with the matching id; if no row matches, nothing
	 * is written.
	 */
	public void updatePicture(DataBase data){
		if (database != null){
			PictureData pictureData = (PictureData)data;
			ContentValues values = new ContentValues();
			values.put("imgUrl", pictureData.imgUrl);
			values.put("paintPic", pictureData.paintPic);
			values.put("frontPic", pictureData.frontPic);
			values.put("showPic", pictureData.showPic);
			values.put("blinkPic1", pictureData.blinkPic1);
			values.put("blinkPic2", pictureData.blinkPic2);
			values.put("zipUrl", pictureData.zipUrl);
			values.put("zipSize", pictureData.zipSize);
			values.put("isDel", pictureData.isDel);
			values.put("lastTime", pictureData.lastTime);
			values.put("groupId", pictureData.groupId);
			database.update("KCPictures", values, "id=?", new String[]{String.valueOf(pictureData.id)});
		}
	}
	
	/**
	 * The existence check and the write are two separate steps, not one transaction.
	 */
	public void saveOrUpdatePicture(DataBase data){
		PictureData pictureData = (PictureData)data;
		if (existsPicture(pictureData.id)){
			updatePicture(pictureData);
		}
		else{
			insertPicture(pictureData);
		}
	}
	
	/**
	 * Removes every row with that id, including a seeded negative-id row, which the next
	 * createTable call would seed again.
	 */
	public void deletePicture(int id){
		if (database != null){
			database.delete("KCPictures", "id = ?", new String[]{String.valueOf(id)});
		}
	}
}
