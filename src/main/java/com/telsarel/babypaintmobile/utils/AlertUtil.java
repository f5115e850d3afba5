/*
 * Builds the app's popup feedback: a loading dialog whose content is an animated progress image
 * stacked above a static background image, an indeterminate progress dialog titled with the notice
 * string, and a short toast with its own styled text view. Each method creates fresh views from
 * the caller's Context and shares no state with the others. The two dialog methods only build and
 * return the dialog, so showing and dismissing it is left to the caller.
 */
package com.telsarel.babypaintmobile.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.argt.ertongyouxile.R;
import com.telsarel.babypaintmobile.BabyPaintAty;

public final class AlertUtil {
	public static Dialog createLoadingDialog(Context context) {

		Dialog dialog = new Dialog(context, R.style.KPDialog);
		// Back-press cannot close this dialog, so the caller must dismiss it once loading ends.
		dialog.setCancelable(false);
		
		LinearLayout lay = new LinearLayout(context);
		lay.setOrientation(LinearLayout.VERTICAL);
		
		ImageView img_Progress = new ImageView(context);
		img_Progress.setBackgroundResource(R.anim.progress_anim);
		Animation moveAnim=AnimationUtils.loadAnimation(context, R.anim.progress_move_anim);
		img_Progress.startAnimation(moveAnim);
		lay.addView(img_Progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		ImageView img_Point = new ImageView(context);
		img_Point.setBackgroundResource(R.drawable.progress_bg);
		lay.addView(img_Point, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		dialog.addContentView(lay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// The listener is attached after startAnimation has already been called on the progress
		// image, and it is given that image view.
		moveAnim.setAnimationListener(new progressAnimationListener(img_Progress));
		return dialog;
    }
	
	public static ProgressDialog createProgressDialog(Context context, final int msgid) {
		ProgressDialog pd = new ProgressDialog(context);
		pd.setIndeterminate(true);
		pd.setTitle(R.string.notice);
		pd.setMessage(context.getResources().getString(msgid));
		pd.setCancelable(true);
		return pd;
	}
	
	static public void showToast(Context context, final int msgid) {
		// makeText supplies the short duration, but setView below replaces its default view, so
		// only the styled text view appears.
		Toast toast = Toast.makeText(context, msgid, Toast.LENGTH_SHORT);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		TextView tv = new TextView(context);
		tv.setBackgroundResource(R.drawable.toast_bg);
		tv.setText(msgid);
		// The base size of 20 is multiplied by the screen scale factor, so the text keeps its
		// proportion on screens of different sizes.
		tv.setTextSize(20*BabyPaintAty.scaleFactor);
		tv.setTextColor(Color.rgb(143, 73, 56));
		tv.setGravity(Gravity.CENTER);
		linearLayout.addView(tv);
		toast.setView(linearLayout);
		toast.show();
	}
}
