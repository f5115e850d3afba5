/*
 * Tracks connectivity in a static flag that onReceive refreshes from the active network on each
 * broadcast it receives. isNetworkConnected can also be called directly to get the current state.
 */
package com.telsarel.babypaintmobile.netcontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
  * 网络状态的改变的广播接受者
  */
 public class NetReceiver extends BroadcastReceiver {
 	/**
 	 * This stays false until the first broadcast reaches this receiver.
 	 */
 	public static boolean connected = false;
 	
 	public static boolean isNetworkConnected (Context context) {  
 
 		if (context == null) {  
 			return false;  
 		}  
 		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
 		if (connectivityManager == null) {  
 			return false;  
 		}  
 		NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();  
 		// Only the active network counts here, unlike PromotionReciver's check, which also accepts
 		// a connected mobile network.
 		if (netWorkInfo != null && netWorkInfo.isConnected()) {  
 			return true;  
 		}  
 		return false;  
 	} 
     /**
      * @param context
      * @param intent
      */
     @Override
     public void onReceive(Context context, Intent intent) {
 		connected = isNetworkConnected(context);
     }
}
