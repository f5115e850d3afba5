/*
 * Keeps group rows in a KCGroup SQLite table through one shared instance. createTable creates the
 * table if it is absent and seeds four built-in groups. saveGroup asks hasGroup first and then
 * calls updateGroup or insertGroup. queryGroups pages through rows in descending myOrder, and
 * loadLatestGroups is its first-page shortcut. Every method checks the inherited database handle
 * first. When that handle is null, the method does nothing and returns an empty list or false.
 */
package com.telsarel.babypaintmobile.kpsql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.argt.ertongyouxile.R;
import com.telsarel.babypaintmobile.data.DataBase;
import com.telsarel.babypaintmobile.data.GroupData;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;

public class KCGroupSql extends KPSqlDataBase {
    //---------------------------------------------------------------
    // 私有

    //单例
    private static KCGroupSql instance = null;

	/**
	 * Package-private, so code outside this package has to go through getInstance.
	 */
	KCGroupSql() {
	}

    //---------------------------------------------------
    //公有
    public static synchronized KCGroupSql getInstance() {
        // Created lazily on the first call; synchronized keeps two threads from each building an
        // instance.
        if(instance == null) {
            instance = new KCGroupSql();
        }

        return instance;
    }

    /**
     * Seeds ids 101 to 104 with names from string resources and fixed English keys and image
     * names, all with myOrder 1. Each row is inserted only if hasGroup finds no row with that id,
     * so repeated calls add nothing.
     */
    private void insertDefaultGroups(){

        GroupData g = new GroupData();
        g.groupId = 101;
        g.nameCh = CCDirector.theApp.getResources().getString(R.string.group_grassland);
        g.nameEn = "group_grassland";
        g.imgUrl = "assets_dir_flg_grassland_group.png";
        g.myOrder = 1;
        if(!hasGroup(g.groupId)){
            insertGroup(g);
        }
        g = new GroupData();
        g.groupId = 102;
        g.nameCh = CCDirector.theApp.getResources().getString(R.string.group_christmas);
        g.nameEn = "group_christmas";
        g.imgUrl = "assets_dir_flg_christmas_group.png";
        g.myOrder = 1;
        if(!hasGroup(g.groupId)){
            insertGroup(g);
        }
        g = new GroupData();
        g.groupId = 103;
        g.nameCh = CCDirector.theApp.getResources().getString(R.string.group_insect);
        g.nameEn = "group_insect";
        g.imgUrl = "assets_dir_flg_insect_group.png";
        g.myOrder = 1;
        if(!hasGroup(g.groupId)){
            insertGroup(g);
        }
        g = new GroupData();
        g.groupId = 104;
        g.nameCh = CCDirector.theApp.getResources().getString(R.string.group_marine);
        g.nameEn = "group_marine";
        g.imgUrl = "assets_dir_flg_marine_group.png";
        g.myOrder = 1;
        if(!hasGroup(g.groupId)){
            insertGroup(g);
        }
    }

    //创建表
    @Override
    public void createTable(){
        if(database != null){
            // The trailing comments split each column name from its type, so the joined SQL reads
            // groupId INTEGER, name_ch VARCHAR(32), name_en VARCHAR(32), imgUrl VARCHAR(255),
            // myOrder INTEGER. groupId has no unique or key constraint.
            String createTable = "create table if not exists KCGroup(" +
                    " groupId" +			//组id
                    " INTEGER,name_ch" +		//组名称中文
                    " VARCHAR(32),name_en" +		//组名称英文
                    " VARCHAR(32),imgUrl" +	//组图片url
                    " VARCHAR(255),myOrder" +  //组排序号
                    " INTEGER )";
            database.execSQL(createTable);

            // Runs on every call, after the table is sure to exist.
            insertDefaultGroups();
        }
    }

    //查询
    public List queryGroups(int startOrder, int size){
        // A raw list of GroupData. It is empty when the handle is null or no row matches, and
        // holds only the rows read so far if the query throws.
        List list = new ArrayList();

        if(database != null){
            String sql = "";

            // -1 means start from the top, with the highest myOrder first. Any other value is an
            // exclusive upper bound: startOrder 5 with size 20 returns up to 20 rows with myOrder
            // 4 or less, highest first.
            if(-1 == startOrder){
                sql = "select * from KCGroup order by myOrder desc limit 0," + size;
            }else{
                sql = "select * from KCGroup where myOrder < "+ startOrder + " order by myOrder desc limit 0," + size;
            }

            Cursor cursor = null;
            try {
                // The read runs in a transaction that is marked successful only if no exception is
                // thrown; endTransaction in the finally block closes it either way.
                database.beginTransaction();
                cursor = database.rawQuery(sql, null);

                if(	(null !=  cursor) &&
                        (cursor.getCount() > 0)){

                    int count = cursor.getCount();
                    cursor.moveToFirst();

                    // Loops at most count times and also stops early when moveToNext reports no
                    // further row.
                    for(int i= 0;i<count; i++){
                        GroupData g = new GroupData();
                        g.groupId = cursor.getInt(cursor.getColumnIndex("groupId"));
                        g.nameCh = cursor.getString(cursor.getColumnIndex("name_ch"));
                        g.nameEn = cursor.getString(cursor.getColumnIndex("name_en"));
                        g.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                        g.myOrder = cursor.getInt(cursor.getColumnIndex("myOrder"));

                        list.add(g);
                        if(!cursor.moveToNext()){
                            break;
                        }
                    }
                }

                database.setTransactionSuccessful();
            }catch(SQLException e1){
                e1.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if(null != cursor){
                    cursor.close();
                }
                database.endTransaction();
            }
        }
        return list;
    }

    //插入记录
    public void insertGroup(DataBase data){
        if(database != null){
            // Throws ClassCastException if data is not a GroupData.
            GroupData g = (GroupData)data;

            ContentValues cv = new ContentValues();
            cv.put("groupId", g.groupId);
            cv.put("name_ch", g.nameCh);
            cv.put("name_en", g.nameEn);
            cv.put("imgUrl", g.imgUrl);
            cv.put("myOrder", g.myOrder);

            // Inserts unconditionally, so calling this for an existing groupId adds a second row;
            // saveGroup checks first.
            database.insert("KCGroup", null,cv);
        }
    }

    //更新记录
    public void updateGroup(DataBase data){
        if(database != null){
            GroupData g = (GroupData)data;

            ContentValues cv = new ContentValues();
            cv.put("name_ch", g.nameCh);
            cv.put("name_en", g.nameEn);
            cv.put("imgUrl", g.imgUrl);
            cv.put("myOrder", g.myOrder);

            // groupId is used only in the where clause and is never changed. Every row with that
            // id is updated, and nothing changes if none exists.
            database.update("KCGroup", cv, "groupId=?", new String[] {String.valueOf(g.groupId)});
        }
    }

    //是否存在
    public boolean hasGroup(int groupId){
        // Stays false if the handle is null or the query throws, since both catch blocks leave it
        // unchanged.
        boolean result = false;

        if(database != null){
            Cursor cursor = null;
            try {
                database.beginTransaction();
                // Selects all columns of rows with that id; any returned row makes the result
                // true.
                cursor = database.query("KCGroup", null, "groupId=?", new String[]{String.valueOf(groupId)}, null, null, null);


                if(	(null !=  cursor) &&
                        (cursor.getCount() > 0)){

                    result = true;
                }else{
                    result = false;
                }

                database.setTransactionSuccessful();
            }catch(SQLException e1){

            }catch(Exception e){

            }finally{
                if(null != cursor){
                    cursor.close();
                }
                database.endTransaction();
            }
        }

        return result;
    }

    //保存
    public void saveGroup(DataBase data){
        GroupData g = (GroupData)data;
        // Updates when a row with this id already exists, and otherwise inserts one.
        if(hasGroup(g.groupId)){
            updateGroup(g);
        }else{
            insertGroup(g);
        }
    }

    //加载最新组
    public List loadLatestGroups(){
        // First page of up to 20 groups, highest myOrder first.
        return queryGroups(-1, 20);
    }

    //释放
    public void release(){
    }

}
