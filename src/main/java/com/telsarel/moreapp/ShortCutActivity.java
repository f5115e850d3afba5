/*
 * An entry activity that sets up the config manager and hands itself to the install helper.
 */
package com.telsarel.moreapp;

import android.app.Activity;
import android.os.Bundle;

/**
 * 快捷方式的入口: 打开宝贝听, 未安装则询问下载
 */
public class ShortCutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The config prefs are loaded here, since this activity can be the first thing started.
		MoreAppDataManager.getInstance().init(getApplicationContext());
		InstallBabyTingHelper.getInstance().startFromShortCut(this);
	}
}
