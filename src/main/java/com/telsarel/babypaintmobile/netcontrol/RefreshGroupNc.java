/*
 * Requests the group list, either in full or only since a given last update date. Each entry in
 * request_info becomes a GroupData marked hasNew. The groups are saved through
 * RefreshGroupSql.saveOrUpdateGroups and reported to BabyPaintAty's Handler, tagged with the
 * sceneId captured at construction.
 */
package com.telsarel.babypaintmobile.netcontrol;

import android.os.Handler;
import android.os.Message;

import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.data.GroupData;
import com.telsarel.babypaintmobile.data.RefreshGroupData;
import com.telsarel.babypaintmobile.kpsql.RefreshGroupSql;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefreshGroupNc extends NetControl{
	RefreshGroupData requestData = null;
	public RefreshGroupNc(){
		url = "http://content.example/service/refreshGroup.act";
		requestData = new RefreshGroupData();
	}
	/**
	 * Same request, with lastTime as its last update date.
	 */
	public RefreshGroupNc(String lastTime){
		url = "http://content.example/service/refreshGroup.act";
		requestData = new RefreshGroupData();
		// The no-argument constructor leaves lastUpdateDate at RefreshGroupData's own default.
		requestData.requestInfo.lastUpdateDate = lastTime;
	}	
	@Override
	public void writeRequest(OutputStream os) {	
		String content = utf8Encode(requestData.toJson().toString());
		try {
			os.write(content.getBytes());
			os.flush();
		}catch (Exception exc){
			exc.printStackTrace();
		}
	}
	@Override
	public void parseResponse(InputStream is){
		Message msg = null;
		String content = readStream(is);
		if(content.length() > 0){//表示得到正确的反馈
			try{
				JSONObject json = new JSONObject(content);	
				if(((String)json.get("ret")).equals("100")){
					List groupDataList = new ArrayList();
					//得到groupJson
					JSONArray groupJsonArray = (JSONArray)json.get("request_info");
					if(groupJsonArray != null){
						//遍历分组json，得到GroupData
						for(int index = 0; index < groupJsonArray.length(); index++){
							GroupData groupdata = new GroupData();
							JSONObject obj = (JSONObject)groupJsonArray.get(index);	
							// groupId and isDel must arrive as JSON strings of digits. A numeric
							// JSON value fails the String cast and a non-numeric string fails
							// parseInt, and neither exception is caught in this method.
							groupdata.groupId = Integer.parseInt((String)obj.get("groupId"));
							groupdata.imgUrl = (String)obj.get("imgUrl");
							groupdata.isDel = Integer.parseInt((String)obj.get("isDel"));
							groupdata.lastTime = (String)obj.get("lastTime");
							groupdata.nameCh = (String)obj.get("name_ch");
							groupdata.nameEn = (String)obj.get("name_en");
							// Every group in the reply is flagged as having new content.
							groupdata.hasNew = 1;
							// groupType follows the last character of name_en: for example "abc2"
							// gives 102, and "x1" or "x11" gives 101. Any other ending leaves
							// groupType, and so nativeGroupId, at GroupData's default.
							if (groupdata.nameEn.endsWith("1")) {
								groupdata.groupType = 101;
							}else if (groupdata.nameEn.endsWith("2")) {
								groupdata.groupType = 102;
							}else if (groupdata.nameEn.endsWith("3")) {
								groupdata.groupType = 103;
							}else if (groupdata.nameEn.endsWith("4")) {
								groupdata.groupType = 104;
							}
							groupdata.nativeGroupId = groupdata.groupType;
							groupDataList.add(groupdata);
						}	
						// A non-empty list is saved and 1520 is posted. An empty array posts 1522.
						// An empty or malformed body posts 1521, and any ret other than "100"
						// sends nothing.
						if(groupDataList.size() > 0){
							//插入或更新groupdata数据集
							RefreshGroupSql.getInstance().saveOrUpdateGroups(groupDataList);
							//发送消息给主线程，分组刷新成功
							Handler handler = ((BabyPaintAty)CCDirector.theApp).getHandler();
							// Message 1520 is posted only after saveOrUpdateGroups returns, so the
							// handler sees the groups already stored.
							msg = handler.obtainMessage(1520);
							msg.arg1 = sceneId;
							msg.sendToTarget();
						}else{
							//发送消息给主线程，没有可用的分组更新
							Handler handler = ((BabyPaintAty)CCDirector.theApp).getHandler();
							msg = handler.obtainMessage(1522);
							msg.arg1 = sceneId;
							msg.sendToTarget();
						}							
					}else{ //表示没获得更新的组
						Handler handler = ((BabyPaintAty)CCDirector.theApp).getHandler();
						msg = handler.obtainMessage(1522);
						msg.arg1 = sceneId;
						msg.sendToTarget();
					}	
				}
			}catch (JSONException exc) {
				// A JSON error partway through the array discards the groups parsed so far;
				// nothing is saved, and only 1521 is sent.
				exc.printStackTrace();
				((BabyPaintAty)CCDirector.theApp).getHandler().sendEmptyMessage(1521);
			}
		}else{//表示得不到正确的响应数据,通知主线程刷新失败
			Handler handler = ((BabyPaintAty)CCDirector.theApp).getHandler();
			handler.sendEmptyMessage(1521);
		}
	}
}
