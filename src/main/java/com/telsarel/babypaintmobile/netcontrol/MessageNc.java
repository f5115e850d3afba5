/*
 * Requests pushed content for PromotionReciver's alarm path, sending the app version and the last
 * push timestamp taken from preferences. When ret is "100" and request_info has a non-empty msg,
 * it passes msg and the returned lastTime to PromotionReciver.showNotification. That method stores
 * lastTime only if it actually shows the notification. Empty or failed replies produce no output.
 */
package com.telsarel.babypaintmobile.netcontrol;

import android.content.Context;

import com.telsarel.babypaintmobile.data.MessageData;
import com.telsarel.babypaintmobile.message.PromotionReciver;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNc extends NetControl{
	
	MessageData messageData = null;	

	Context context = null;
    private PromotionReciver receiver;
	public MessageNc(PromotionReciver reciver, Context aContext, String appVersion, String lastTime){
		receiver = reciver;
		context = aContext;
		url = "http://content.example";
		messageData = new MessageData(appVersion, lastTime);
	}
	@Override
	public void writeRequest(OutputStream os) {	
		String content = utf8Encode(messageData.toJson().toString());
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
				if(((String)json.get("ret")).equals("100")){
					JSONObject requestInfo = (JSONObject)json.get("request_info");
					if(requestInfo != null){
						//分析更新时间和推送消息
						String lastTime = (String)requestInfo.get("lastTime");
						String msg = (String)requestInfo.get("msg");
						if (msg != null && msg.length()>0) {
							PromotionReciver.showNotification(context,"宝贝涂涂看", msg, lastTime);
						}
					}
				}
			}catch (JSONException exc) {
				exc.printStackTrace();
			}
		}
	}
}
