/*
 * Posts a feedback message, an email and a qq value as JSON. It reports the outcome to
 * BabyPaintAty's Handler: 1510 when ret is "100", and 1511 for any other ret or an empty body.
 */
package com.telsarel.babypaintmobile.netcontrol;

import android.os.Handler;
import android.os.Message;

import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.data.FeedbackData;

import java.io.InputStream;
import java.io.OutputStream;

import org.cocos2d.nodes.CCDirector;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackNc extends NetControl{
	FeedbackData feedbackData = null;
	public FeedbackNc(String msg, String email, String qq){
		url = "http://feedback.example";
		feedbackData = new FeedbackData(msg, email, qq);
	}
	@Override
	public void writeRequest(OutputStream os) {	
		String content = utf8Encode(feedbackData.toJson().toString());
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
		//处理反馈上报的返回结果，并通知主线程
		Handler handler = ((BabyPaintAty)CCDirector.theApp).getHandler();
		Message msg = null;
		if(content.length() > 0){//表示得到正确的反馈
			try{
				JSONObject json = new JSONObject(content);	
				if(((String)json.get("ret")).equals("100")){//表示上报成功
					msg = handler.obtainMessage(1510);
				}else{//返回的反馈服务器结果不对，发出反馈失败的消息，让用户友好提示
					msg = handler.obtainMessage(1511);
				}			
			}catch (JSONException exc) {
				// A malformed body leaves msg null, so neither 1510 nor 1511 is sent.
				exc.printStackTrace();
			}
		}else{//表示得不到正确的响应数据,通知主线程反馈失败
			msg = handler.obtainMessage(1511);
		}
		// msg is null only after a JSONException.
		if (msg != null) {
			msg.sendToTarget();
		}
	}
}
