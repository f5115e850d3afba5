/*
 * Sends the check-in JSON built from CheckInData and handles the reply on whatever thread calls
 * parseResponse. When ret is "100", it starts a FileDlCmd download for each splash entry whose id
 * is missing from the app's current splash list. It then posts message 1500 to BabyPaintAty's
 * Handler, carrying msg, url and update_type in a Bundle. An empty body posts 1501, while a JSON
 * error or any other ret posts nothing.
 */
package com.telsarel.babypaintmobile.netcontrol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.command.FileDlCmd;
import com.telsarel.babypaintmobile.data.CheckInData;
import com.telsarel.babypaintmobile.data.SplashData;
import com.telsarel.babypaintmobile.utils.FileUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInNc extends NetControl{
	CheckInData checkInData = null;
	public CheckInNc(){
		url = "http://api.example";
		checkInData = new CheckInData();
	}
	@Override
	public void writeRequest(OutputStream os) {	
		String content = utf8Encode(checkInData.toJson().toString());
		try {
			os.write(content.getBytes());
			os.flush();
		}catch (Exception exc){
			exc.printStackTrace();
		}
	}
	@Override
	public void parseResponse(InputStream is){
		String content = readStream(is);
		if(content.length() > 0){//表示得到正确的反馈
			try{
				JSONObject json = new JSONObject(content);	
				if(((String)json.get("ret")).equals("100")){//表示签到成功，
					JSONObject response = (JSONObject)json.get("response_info");					
					if(response != null){
						// update_type is read as a long and narrowed to int when it is put in the
						// Bundle.
						Long update_type = response.getLong("update_type");
						String msg = (String)response.get("msg");
						String installUrl = (String)response.get("url");//更新软件的url
						Bundle bundle = new Bundle();
						bundle.putString("msg", msg);
						bundle.putString("url", installUrl);
						bundle.putInt("update_type", update_type.intValue());
						//遍历web服务器提供的启动图片 集合
						JSONArray jsonArray = (JSONArray)response.get("splash");
						// get throws JSONException when "splash" is absent, which skips the 1500
						// message below.
						if(jsonArray.length() != 0){
							//获得上次的splashdata集合
							List splashList = ((BabyPaintAty)CCDirector.theApp).getSplashList();
							for(int index = 0; index < jsonArray.length(); index++){
								JSONObject splashJson = (JSONObject)jsonArray.get(index);
								Long id = splashJson.getLong("id");
								String splash_url = (String)splashJson.get("splash_url");
								Long startTime = splashJson.getLong("start_time");
								Long endTime = splashJson.getLong("end_time");
								//创建SplashData对象
								SplashData splashData = new SplashData();
								splashData.splashId = id.intValue();
								splashData.startTime = startTime;
								splashData.endTime = endTime;
								splashData.name = splash_url;
								//如果splashList集合里没有该启动图，发起任务下载splash_url
								if(!splashData.containsSplashId(splashList)){
									//发起任务下载splash_url资源
									if(FileUtils.getKidsColorDir() != null && FileUtils.getKidsColorDir().exists()){
										FileDlCmd fileDlCmd = new FileDlCmd(new SplashTask(splashData));
										fileDlCmd.start();
									}
								}
							}
						}
						//通知主线程签到返回结果
						Handler handler = ((BabyPaintAty)CCDirector.theApp).getHandler();
						Message msgObj = handler.obtainMessage(1500);
						msgObj.setData(bundle);
						// arg1 carries the sceneId captured when this object was built, which may
						// differ from the current scene.
						msgObj.arg1 = sceneId;
						msgObj.sendToTarget();
					}	
				}
			}catch (JSONException exc) {
				exc.printStackTrace();
			}
		}else{//表示得不到正确的响应数据,通知主线程签到失败
			Handler handler = ((BabyPaintAty)CCDirector.theApp).getHandler();
			handler.sendEmptyMessage(1501);
		}
	}
}
