/*
 * Base class for the JSON requests. Each subclass sets url in its constructor, writes the request
 * body in writeRequest and handles the reply in parseResponse. readStream turns the reply into a
 * UTF-8 string. sceneId is captured once, when the object is constructed.
 */
package com.telsarel.babypaintmobile.netcontrol;

import com.telsarel.babypaintmobile.BabyPaintAty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.cocos2d.nodes.CCDirector;

public abstract class NetControl {
	public String url = "";
	public String extra = "";
	protected int sceneId = 0;
	public static String utf8Encode(String str){
		String content = str;
		try {
			// Encoding and then decoding with the same charset gives back equal text for
			// well-formed strings. If the charset is unsupported, str is returned unchanged.
			content = new String(str.getBytes("utf-8"), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return content;
	}
	/**
	 * sceneId is the scene id at construction time, or 0 when no app instance exists yet.
	 */
	public NetControl(){
		if(CCDirector.theApp == null){
			sceneId = 0;
		}else{
			sceneId =  ((BabyPaintAty)CCDirector.theApp).getSceneId();	
		}
	}

	public int getSceneId(){
		return sceneId;
	}
	public abstract void writeRequest(OutputStream os);
	public abstract void parseResponse(InputStream is);
	protected String readStream(InputStream is) {
		String content = "";
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = -1;
			// For a non-empty buffer, read returns -1 only at end of stream, so the loop ends
			// there.
			while ((length = is.read(buffer)) > 0) {
				bos.write(buffer, 0, length);
			}
			content = new String(bos.toByteArray(), "utf-8");
		} catch (UnsupportedEncodingException exc) {
			exc.printStackTrace();
		} catch (IOException exc) {
			exc.printStackTrace();
		}
		// An IOException partway through discards the bytes already read. Subclasses therefore see
		// an empty string, which they treat as a failed request.
		return content;
	}
}
