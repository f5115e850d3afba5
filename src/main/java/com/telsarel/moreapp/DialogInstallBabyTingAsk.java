/*
 * An alert dialog asking whether to install BabyTing, which passes the answer to its listener. The
 * positive button calls onInstall, and any other button, here only the negative one, calls
 * onCancel.
 */
package com.telsarel.moreapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 询问是否安装宝贝听
 */
public class DialogInstallBabyTingAsk extends AlertDialog implements DialogInterface.OnClickListener {

	final InstallBabyTingAskListener listener;

	public DialogInstallBabyTingAsk(Context context, InstallBabyTingAskListener listener) {
		super(context);
		this.listener = listener;
		setMessage("安装宝贝听，听儿歌和故事？");
		setButton(BUTTON_POSITIVE, "安装", this);
		setButton(BUTTON_NEGATIVE, "取消", this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE) {
			listener.onInstall();
		} else {
			listener.onCancel();
		}
	}

	public interface InstallBabyTingAskListener {
		void onInstall();

		void onCancel();
	}
}
