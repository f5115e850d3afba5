/*
 * Sends the feedback form on the first press of the submit view: it trims the message, sorts the
 * contact into email or mobile, clears both fields, shows a toast and starts a PostDataCmd
 * carrying a FeedbackNc. With no network it only shows an error toast and leaves the fields filled
 * in.
 */
package com.telsarel.babypaintmobile.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.argt.ertongyouxile.R;
import com.telsarel.babypaintmobile.command.PostDataCmd;
import com.telsarel.babypaintmobile.netcontrol.FeedbackNc;
import com.telsarel.babypaintmobile.netcontrol.NetReceiver;

import java.util.regex.Pattern;

import org.cocos2d.nodes.CCDirector;

class FeedbackSubmitTouchListener implements android.view.View.OnTouchListener {
	final EditText contactEditText;
	final EditText messageEditText;
	final MyDialogUtil owner;

	FeedbackSubmitTouchListener(MyDialogUtil dp, EditText et_message,
			EditText et_contact) {
		owner = dp;
		messageEditText = et_message;
		contactEditText = et_contact;
	}

	public boolean onTouch(View view, MotionEvent event) {
		boolean ret = false;
		// Only ACTION_DOWN is handled; every other action returns false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			String message = messageEditText.getText().toString().trim();
			// A message that is empty after trimming does nothing and returns false.
			if ("".equals(message) || message.length() < 1)
				return ret;
			if (NetReceiver.connected) {
				String email = "", mobile = "";
				String contact = contactEditText.getText().toString().trim();
				// email is still empty at this point, so this test always passes and the contact
				// is sorted on each submit.
				if ("".equals(email) || contact.length() < 1) {
					// A contact with "@" becomes the email; otherwise a digit string shorter than
					// 12, such as 12345678901, becomes the mobile; anything else fills neither.
					if (contact.indexOf("@") != -1) {
						email = contact;
						contact = "";
					} else if (contact.length() < 12
							&& Pattern.compile("[0-9]*").matcher(contact)
									.matches()) {
						mobile = contact;
						contact = "";
					}
				}
				messageEditText.setText("");
				contactEditText.setText("");
				AlertUtil.showToast(CCDirector.theApp, R.string.feedback_sending);
				new PostDataCmd(new FeedbackNc(message, email,
						mobile)).start();

				ret = true;
			} else {
				AlertUtil.showToast(CCDirector.theApp, R.string.net_error);
			}
		}
		return ret;
	}
}
