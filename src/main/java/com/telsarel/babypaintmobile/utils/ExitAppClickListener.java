/*
 * Shuts the app down on click: dismisses the dialog, saves the push setting, stops the helper's
 * download, finishes the activity and then ends the process.
 */
package com.telsarel.babypaintmobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;

import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.moreapp.InstallBabyTingHelper;

import org.cocos2d.nodes.CCDirector;

class ExitAppClickListener implements android.view.View.OnClickListener
{
    final MyDialogUtil owner;

    ExitAppClickListener(MyDialogUtil dp)
    {
        owner = dp;
    }

    public void onClick(View v)
    {
        owner.dismissDialog();
        
        // 退出前保存推送设置
        SharedPreferences spush = CCDirector.theApp.getSharedPreferences("com.telsarel.push", Context.MODE_PRIVATE);
        Editor editor = spush.edit();
          // The setting is read from the activity, so CCDirector.theApp must be a BabyPaintAty or
          // the cast throws.
          editor.putBoolean("isAccept",((BabyPaintAty)CCDirector.theApp).isPushAccepted());
        editor.commit();
        
        InstallBabyTingHelper.getInstance().stopDownload();
        CCDirector.theApp.finish();
        // commit above is synchronous, so the setting is written before System.exit ends the
        // process.
        System.exit(0);
    }
}
