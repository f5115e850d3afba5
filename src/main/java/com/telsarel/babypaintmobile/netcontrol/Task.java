/*
 * Base class for file downloads that run as Runnables; subclasses set url, path and type and call
 * download from run. download issues a GET, routed through the system default proxy when one is
 * set. It writes the body to path plus "temp" and renames that file to path once the byte count
 * matches the announced length. Progress, completion, cancellation and errors go to the observer
 * taken from CCDirector.theApp when the task is created, and cancel sets the flag that the copy
 * loop checks between reads.
 */
package com.telsarel.babypaintmobile.netcontrol;

import android.net.Proxy;

import com.telsarel.babypaintmobile.BabyPaintAty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2d.nodes.CCDirector;

public abstract class Task implements Runnable {
	
	/**
	 * Connect timeout in milliseconds; no read timeout is set here.
	 */
	protected int timeout = 15 * 1000;
	protected int type = 0;
	protected String path = "";
	protected String url = "";
	/**
	 * Set only from a 200 response; a missing length (-1) or a zero length leaves nothing to save
	 * and ends in onError.
	 */
	protected int contentLength = 0;
	protected int bytesDownloaded = 0;
	protected TaskObserver observer = (BabyPaintAty) CCDirector.theApp;
	protected boolean cancelled = false;
	
	public Task(){
	}
	
	public int getType() {
		return this.type;
	}

	/**
	 * Only the first call reports onCancel; download also reports onCancel when its loop stops
	 * short because of the flag.
	 */
	public void cancel() {
		if (!cancelled){
			cancelled = true;
			this.observer.onCancel(this);
		}
	}

	protected void download(){
		InputStream is = null;
  	  	FileOutputStream fos = null; 
  	 
		// A task cancelled before it starts returns without any callback.
		if(!cancelled)
		{
	  	  
	  
	  	  try {
	  		  int readed = 0;
		    	 URL url = new URL(this.url);
  	  	     HttpURLConnection conn = null;
  	  	     
	    	 String hostname = Proxy.getDefaultHost();
  	         int hostport = Proxy.getDefaultPort();
  	        
  	  	     if (hostname != null && hostport != -1) {
  	  	         // use the proxy
  	  	         String url_http = "http://";
  	  	         int start = url_http.length();
  	  	         int end = this.url.indexOf('/', start);

  	  	         String host;
  	  	         String file;
  	  	         if (end < 0) {
  	  	             host = this.url.substring(start);
  	  	             file = "";
  	  	         } else {
  	  	             host = this.url.substring(start, end);
  	  	            file = this.url.substring(end);
  	  	         }

  	  	         String tmp_url = "http://"+hostname+":"+hostport+file;
  	  	         conn = (HttpURLConnection) (new URL(tmp_url)).openConnection();

  	  	         conn.setRequestProperty("X-Online-Host", host);
  	  	     }
  	  	     else {
  	  	         conn = (HttpURLConnection) url.openConnection();
  	  	     }

	    	conn.setConnectTimeout(this.timeout);
	    	conn.setRequestProperty("content-type", "text/html");
         	
         	if(conn!=null) {
         		conn.setRequestMethod("GET");
         		conn.setDoOutput(false); // output would turn the GET into a POST
         		int resp = conn.getResponseCode();
         		if(HttpURLConnection.HTTP_OK == resp){
         			this.contentLength = conn.getContentLength();
         			is = conn.getInputStream();
         		}
         	}

         	if(this.contentLength>0 && null!=is)
         	{
         		bytesDownloaded = 0;
         		boolean fileOK = false;

         		//文件已经存在，可能是被中断过
         		File f = new File(this.path);
         		// An existing file whose size equals contentLength counts as already downloaded; a
         		// file of any other size is deleted and fetched again.
         		if(f.exists()) {
         			FileInputStream fis = null;
         			try {
							fis = new FileInputStream(this.path);
             			if(fis.available()==this.contentLength){
             				fileOK = true;
             			} else{
             				f.delete();
             			}

						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (fis!=null) fis.close();
						}
         		}         		
         		//文件不存在或者中断过
         		if(!fileOK){
         			/*
         			* 特殊处理：先下载到 path+"temp" 文件中，
         			* 也就是说，下载过程中，不会直接下载到目标文件，
         			* 而是下完以后再把临时文件改名为目标文件。
         			* 这样，即使下载过程中突然中断，
         			* 也不会留下只下载一半的目标文件。
         			*/
         			File target = new File(this.path+"temp");
         			if(target.exists()){
         				target.delete();
         			}
         			target.createNewFile();
         			fos = new FileOutputStream(target);
             		byte[] buf = new byte[1024];
             		readed = is.read(buf);
             		// If reads return 1024, 1024 and 452 bytes, onProgress fires three times, with
             		// bytesDownloaded at 1024, 2048 and 2500.
             		while(!cancelled&&-1!=readed){
             			this.bytesDownloaded += readed;
             			fos.write(buf,0,readed);
             			readed = is.read(buf);
             			
             			this.observer.onProgress(this);
             		}
             		fos.flush();
             		//已经下载完成，且长度正确，改名。
             		if(this.bytesDownloaded==this.contentLength){
             			target.renameTo(new File(this.path));

    					this.observer.onComplete(this);
             		}
             		//下载没有完成，且已被取消。
             		if(this.bytesDownloaded<this.contentLength && this.cancelled) {
    					this.observer.onCancel(this);
             		}
             		
         		} else {
    				//fileOK的情况，可以直接回调onComplete
    				this.observer.onComplete(this);
         		}
             	
         	} else {
         		// no OK answer or no content length: the download failed
         		this.observer.onError(this);
         	}
	  	  }catch(Exception e){
	  		  // Any exception, such as a malformed URL, an I/O failure or a failed file creation,
	  		  // is reported through onError.
	  		  e.printStackTrace();
	  		  this.observer.onError(this);
	  	  }finally { 
	  		  // Both streams are closed whatever the outcome, and close errors are ignored.
	  		  if (fos!=null) {
	  			  try {
	  				  fos.close();
	  			  } catch (IOException e) {
	  			  }
	  		  }
	  		  if (is!=null) {
	  			  try {
	  				  is.close();
	  			  } catch (IOException e) {
	  			  }
	  		  }
          }
  	  }

	}
	
}
