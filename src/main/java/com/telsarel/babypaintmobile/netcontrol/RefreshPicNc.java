/*
 * Fetches updated pictures for one group from the server and hands them to the app. The
 * constructor stores the last update date and group id in a RefreshPicData, and writeRequest sends
 * it as JSON. parseResponse turns a reply whose ret is "100" into PictureData records, saves them
 * through RefreshPicturesSql and posts a handler message: 1530 when pictures arrived, 1532 when
 * none did, and 1531 when the body is empty or is not valid JSON. Group ids are translated to
 * group types using the activity's refreshed group list.
 */
package com.telsarel.babypaintmobile.netcontrol;

import android.os.Message;

import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.data.GroupData;
import com.telsarel.babypaintmobile.data.PictureData;
import com.telsarel.babypaintmobile.data.RefreshPicData;
import com.telsarel.babypaintmobile.kpsql.RefreshPicturesSql;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefreshPicNc extends NetControl {
	/**
	 * Request payload, filled once by the constructor and serialized by writeRequest.
	 */
	RefreshPicData requestData = null;
	public RefreshPicNc(String lastUpdateDate, int groupId) {
		super();	
		this.url = "http://server.example/PocketKitchenServer/kidsColorCl/refreshPictures.act";
		
		this.requestData = new RefreshPicData();
		this.requestData.requestInfo.lastUpdateDate = lastUpdateDate;
		this.requestData.requestInfo.groupId = groupId;

	}

	@Override
	public void parseResponse(InputStream in) {
		String result = readStream(in);
		 
		 if (result.length() > 0) {
			 String ret = "";
			 try {
				JSONObject jsonRes = new JSONObject(result);
				ret = (String) jsonRes.get("ret");
				 
				if (ret.equals("100") ) {
					//ok 
					 
					//取出表数据请求得到的内容
					List<PictureData> list = new ArrayList<PictureData>();
					
					JSONArray picsArr = (JSONArray) jsonRes.get("request_info");
					if (picsArr != null) {
						for(int idx=0; idx < picsArr.length(); idx++){
							PictureData data = new PictureData();
							JSONObject obj = (JSONObject) picsArr.get(idx);
							// Numeric fields arrive as JSON strings and are converted with
							// Integer.parseInt.
							data.id= Integer.parseInt((String) obj.get("id"));
							data.imgUrl = (String) obj.get("imgUrl");
							data.paintPic = (String) obj.get("paintPic");
							data.frontPic = (String) obj.get("frontPic");
							data.showPic = (String) obj.get("showPic");
							data.blinkPic1 = (String) obj.get("blinkPic1");
							data.blinkPic2 = (String) obj.get("blinkPic2");
							data.zipUrl = (String) obj.get("zipUrl");
							data.zipSize = Integer.parseInt((String) obj.get("zipSize"));
							data.frontPic = (String) obj.get("frontPic");
							data.isDel = Integer.parseInt((String) obj.get("isDel"));
							data.lastTime = (String) obj.get("lastTime");
							data.groupId = Integer.parseInt((String) obj.get("groupId"));
							
							// Replaces the server group id with the groupType of the matching
							// group: groupId 7 becomes 2 when the list holds a group with id 7 and
							// type 2. With no match, the id is kept.
							List<GroupData> list_group = ((BabyPaintAty) (CCDirector.theApp)).getRefreshedGroupList();
							for(GroupData elm:list_group){
								if (elm.groupId == data.groupId) {
									data.groupId = elm.groupType;
									break;
								}
							}
							
							list.add(data);
						}
						
						// Only a non-empty batch is saved and reported with 1530, and arg2 carries
						// the first picture's translated group value.
						if (list.size() > 0) {
							RefreshPicturesSql.getInstance().saveAll(list);
							
							Message msg = ((BabyPaintAty) (CCDirector.theApp)).getHandler().obtainMessage(
									1530);
							msg.arg1 = this.sceneId;
							msg.arg2 = list.get(0).groupId;
							msg.sendToTarget();
							
							return;
						}

					}
					
					// Reached when request_info is absent or empty.
					Message msg = ((BabyPaintAty) (CCDirector.theApp)).getHandler().obtainMessage(
							1532);
					
					msg.arg1 = this.sceneId;

					// Looks up the type of the group that was requested; if no group matches, arg2
					// keeps the message's default.
					List<GroupData> list_group = ((BabyPaintAty) (CCDirector.theApp)).getRefreshedGroupList();
					for(GroupData elm:list_group){
						if (elm.groupId == this.requestData.requestInfo.groupId  ) {
							msg.arg2 = elm.groupType;
							break;
						}
					}
					msg.sendToTarget();
					return;
				} 
				 
			} catch (JSONException e) {
				e.printStackTrace();
				((BabyPaintAty) (CCDirector.theApp)).getHandler().sendEmptyMessage(1531);
			}
			 
		} else {
			
			((BabyPaintAty) (CCDirector.theApp)).getHandler().sendEmptyMessage(1531);
			
			return;
		}

	}

	@Override
	public void writeRequest(OutputStream out) {		
		// The request body is the JSON text of requestData after utf8Encode, turned into bytes
		// with the platform default charset by getBytes; write errors are only printed.
		String content = this.requestData.toJson().toString();
		content = utf8Encode(content);
		
		try {
			out.write(content.getBytes());
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
