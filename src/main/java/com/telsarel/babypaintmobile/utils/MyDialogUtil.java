/*
 * Builds and shows Android dialogs over the cocos2d activity, choosing the dialog by an integer
 * type code. showDialog unboxes the code and calls createDialog to make a fresh Dialog subclass
 * and layout for it. A switch then fills in content, button listeners and visibility before
 * showing the dialog. Most codes share one frame layout whose title, image, text, two buttons and
 * checkbox are cached in fields, and the private helpers only work on those cached views. Sizes
 * are scaled from a 960x640 design or by BabyPaintAty.scaleFactor; dismissDialog drops the shared
 * instance so the next getInstance builds a new one.
 */
package com.telsarel.babypaintmobile.utils;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.argt.ertongyouxile.R;
import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.data.PictureData;

import org.cocos2d.nodes.CCDirector;

public class MyDialogUtil {

	/**
	 * Replaced on each showDialog call, so only the latest dialog is reachable through getDialog
	 * and dismissDialog.
	 */
	private Dialog dialog;
	private static MyDialogUtil instance = null;
	public static boolean sharePending = false;
	
	/**
	 * Frame-layout views. They are assigned only when createDialog takes its default branch. After
	 * codes 1305, 1312 or 1316 they keep their earlier values, which may be null.
	 */
	private ImageView titleImage;
	private ImageView infoImage;
	private TextView messageText;
	private Button positiveButton;
	private Button negativeButton;
	private LinearLayout checkBoxLayout;
	private CheckBox checkBox;
	
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;	
	
    /**为界面重用的单例类**/
	public static synchronized MyDialogUtil getInstance() {
		// After dismissDialog sets instance to null, the next call creates a fresh object with no
		// cached views.
		if(instance == null) {
			instance = new MyDialogUtil();
		}
		
		return instance;
	}
	
	private void createDialog(int type) {
		// Code 1312 builds a tip dialog on its own layout, with a 468x196 window scaled by
		// scaleFactor; its buttons are wired later in showDialog. The early return leaves the
		// frame fields untouched.
		if(type == 1312) {
			dialog = new TouchDismissTipDialog(this, CCDirector.theApp, R.style.KPDialog);
			dialog.setContentView(R.layout.dialog_weibo);
			android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = (int)(468 * BabyPaintAty.scaleFactor);
			lp.height = (int)(196 * BabyPaintAty.scaleFactor);
			dialog.getWindow().setAttributes(lp);
			return;
		} else if(type == 1305){
			// The code 1305 dialog is fully built here, including its submit and return listeners,
			// so showDialog only has to show it.
			dialog = new BackKeyDialog(this, CCDirector.theApp, R.style.KPDialog);
			dialog.setContentView(R.layout.dialog_feedback);
			android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = (int)(754 * BabyPaintAty.scaleFactor);
			lp.height = (int)(456 * BabyPaintAty.scaleFactor);
			dialog.getWindow().setAttributes(lp);
			LinearLayout linearLayoutOne = (LinearLayout)dialog.findViewById(R.id.feedback_linear_one);
			// The left column is 446x456 design units, with a 47-unit left margin and a 12-unit
			// right margin. Example: scaleFactor 1.5 gives 669x684 pixels.
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams((int)(446 * BabyPaintAty.scaleFactor),(int)(456 * BabyPaintAty.scaleFactor));
			llp.setMargins((int)(47 * BabyPaintAty.scaleFactor),0,(int)(12 * BabyPaintAty.scaleFactor),0);
			linearLayoutOne.setLayoutParams(llp);
			
			EditText input = (EditText)dialog.findViewById(R.id.feedback_edit_input);
			input.setPadding(0, (int)(150 * BabyPaintAty.scaleFactor), 0, 0);
			EditText qqInput = (EditText)dialog.findViewById(R.id.feedback_edit_qq);
			qqInput.setPadding(0, (int)(50 * BabyPaintAty.scaleFactor), 0, 0);
			
			LinearLayout linearLayoutTwo = (LinearLayout)dialog.findViewById(R.id.feedback_linear_two);
			LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			llp1.setMargins((int)(40 * BabyPaintAty.scaleFactor),0,0,(int)(36 * BabyPaintAty.scaleFactor));
			linearLayoutTwo.setLayoutParams(llp1);
			
			Button submitButton = (Button)dialog.findViewById(R.id.feedback_button_submit);
			
			ViewGroup.LayoutParams params = submitButton.getLayoutParams();
			params.height = (int)(116 * BabyPaintAty.scaleFactor);
			params.width = (int)(146 * BabyPaintAty.scaleFactor);
			submitButton.setLayoutParams(params);
			// Submit is handled by a touch listener that receives both input fields.
			submitButton.setOnTouchListener(new FeedbackSubmitTouchListener(this, input,qqInput));
			
			
			Button resumeButton = (Button)dialog.findViewById(R.id.feeddialog_btnreturn);
			LinearLayout.LayoutParams messageParams = (LinearLayout.LayoutParams)resumeButton.getLayoutParams();
			// The return button is a square sized from the short side, 90 units of a 640-unit
			// design height: 135 pixels on a 960-pixel short side. The negative left margin pulls
			// it 18 scaled units to the left.
			messageParams.width = (int)(90.0f * BabyPaintAty.screenShortSide / 640);
			messageParams.height = (int)(90.0f * BabyPaintAty.screenShortSide / 640);
			messageParams.leftMargin = (int)(0.0f - 18 * BabyPaintAty.scaleFactor);
			resumeButton.setLayoutParams(messageParams);
			resumeButton.setOnClickListener(new ResumeClickListener(this));
			return;
		} else if (type == 1316){
			
			// The code 1316 dialog starts bare; showDialog sets its content from the picture
			// parameter.
			dialog = new TouchDismissDialog(this, CCDirector.theApp, R.style.KPDialog);
			return;
		}
			// Every other code uses the shared frame layout and caches its views in fields for the
			// helpers below.
			dialog = new KeyDismissDialog(this, CCDirector.theApp, R.style.KPDialog);
			dialog.setContentView(R.layout.dialog_frame);
			
			titleImage = (ImageView) dialog.findViewById(R.id.dialog_frame_title);
			ViewGroup.LayoutParams titleParams = titleImage.getLayoutParams();

			// Layout sizes from the XML are rescaled from a 960x640 design: width by the long
			// side, height by the short side. Example: a 300-wide title on a 1280 long side
			// becomes 400.
			titleParams.width = (int)(titleParams.width * BabyPaintAty.screenLongSide / 960.0f);
			titleParams.height = (int)(titleParams.height * BabyPaintAty.screenShortSide / 640.0f);
			titleImage.setLayoutParams(titleParams);
			
			
			infoImage = (ImageView) dialog.findViewById(R.id.dialog_frame_ivInfo);
			
			ViewGroup.LayoutParams infoParams = infoImage.getLayoutParams();
			infoParams.width = (int) (infoParams.width * BabyPaintAty.screenLongSide / 960.0f);
			infoParams.height = (int) (infoParams.height * BabyPaintAty.screenShortSide / 640.0f);
			infoImage.setLayoutParams(infoParams);
			
			messageText = (TextView) dialog.findViewById(R.id.dialog_frame_tvInfo);
            
			ViewGroup.LayoutParams messageParams = messageText.getLayoutParams();
			
			messageParams.width = (int)(messageParams.width * BabyPaintAty.screenLongSide / 960.0f);
			messageParams.height = (int)(messageParams.height * BabyPaintAty.screenShortSide / 640.0f);
			messageText.setLayoutParams(messageParams);
			
			positiveButton = (Button) dialog.findViewById(R.id.dialog_frame_btnposition);
			LinearLayout.LayoutParams positiveParams = (LinearLayout.LayoutParams)positiveButton.getLayoutParams();	
			positiveParams.width = (int)(150.0f * BabyPaintAty.screenLongSide / 960.0f);
			positiveButton.setLayoutParams(positiveParams);
			
			negativeButton = (Button) dialog.findViewById(R.id.dialog_frame_btnnagative);
		
			LinearLayout.LayoutParams negativeParams = (LinearLayout.LayoutParams)negativeButton.getLayoutParams();	
			negativeParams.width = (int)(150.0f * BabyPaintAty.screenLongSide / 960.0f);
			// Both buttons become 150 design units wide, with an 80-unit gap before the negative
			// button. On a 1280 long side that is 200 and 106 pixels.
			negativeParams.leftMargin = (int) (80.0f * BabyPaintAty.screenLongSide / 960.0f);
			negativeButton.setLayoutParams(negativeParams);
			
			
			checkBoxLayout = (LinearLayout) dialog.findViewById(R.id.dialog_frame_checkboxlayout);
			checkBox = (CheckBox) dialog.findViewById(R.id.dialog_frame_checkbox);
	}
	
	/**
	 * GONE rather than INVISIBLE, so the hidden button takes no layout space.
	 */
	private void setNegativeVisible(boolean visible) {
		if (visible) {
			negativeButton.setVisibility(View.VISIBLE);
		} else {
			negativeButton.setVisibility(View.GONE);
		}
	}
	
	private void setCheckBoxVisible(boolean visible) {
		if (visible) {
			checkBoxLayout.setVisibility(View.VISIBLE);
		} else {
			checkBoxLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Text and image share the info area: showing one hides the other.
	 */
	private void showMessageResource(int id) {
		messageText.setVisibility(View.VISIBLE);
		infoImage.setVisibility(View.GONE);
		messageText.setText(id);
	}
	
	private void showMessage(String message){
		messageText.setVisibility(View.VISIBLE);
		infoImage.setVisibility(View.GONE);
		messageText.setText(message);
	}
	
	private void showImage(int id) {
		infoImage.setVisibility(View.VISIBLE);
		messageText.setVisibility(View.GONE);
		infoImage.setImageResource(id);
	}
	
	private void setPositiveListener(View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}
	
	private void setNegativeListener(View.OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
	}
	
	/**
	 * The null check covers a call made before any dialog was created.
	 */
	private void showCurrentDialog() {
		if (dialog != null) {
			dialog.show();
		}
	}
	
	/**
	 * Reads the frame checkbox, which exists only after a frame dialog has been built; before
	 * that, checkBox is null.
	 */
	final boolean isCheckBoxChecked() {
		return checkBox.isChecked();
	}
	
	public Dialog getDialog() {
		return dialog;
	}
	
	public void dismissDialog() {
		// Dismisses only a dialog that is showing, but always clears the singleton. Later
		// getInstance calls return a new object, and this object's cached views are no longer
		// used.
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		instance = null;
	}
	
	public void showDialog(Object type, Object param) {
		
		// The type must be a non-null Integer, or the cast and unboxing throw. A code missing from
		// the switch below still builds a frame dialog but never shows it.
		int dialogType = (Integer)type;
		createDialog(dialogType);
		
		switch(dialogType) {
		case 1307:
			showMessageResource(R.string.faildonload1);
			setNegativeVisible(false);
			setCheckBoxVisible(true);
			setPositiveListener(new CheckboxConfirmClickListener(this));
			showCurrentDialog();
			break;
			
		case 1308:
			showMessageResource(R.string.faildonload2);
			setNegativeVisible(false);
			setCheckBoxVisible(true);
			setPositiveListener(new CheckboxSkipClickListener(this));
			// Shows through getDialog directly, which here matches showCurrentDialog because
			// createDialog has just set dialog.
			getDialog().show();
			break;
		
		case 1311:
			setNegativeVisible(true);
			setCheckBoxVisible(false);
			showMessageResource(R.string.download_cancel);
			setPositiveListener(new CancelDownloadClickListener(this));
			setNegativeListener(new CloseClickListener(this));
			showCurrentDialog();
			break;
			
		case 1310:
			showMessageResource(R.string.download_file_deletion);
			setNegativeVisible(false);
			setCheckBoxVisible(false);
			setPositiveListener(new CancelClickListener(this));
			// DialogCancelListener also runs when the dialog is cancelled, not only when the
			// positive button is tapped.
			getDialog().setOnCancelListener(new DialogCancelListener(this));			
			showCurrentDialog();
			break;
		case 1302:
			showImage(R.drawable.dialog_into_latest);
			setNegativeVisible(false);
			setCheckBoxVisible(false);
			setPositiveListener(new DismissOnlyClickListener(this));
			showCurrentDialog();
			break;
			
		case 1305:
			showCurrentDialog();
			break;
			
		case 1300:
			// param must be a Bundle that holds the file path under the key path; the delete
			// listener receives that path.
			String path = ((Bundle)param).getString("path");
			setNegativeVisible(true);
			setCheckBoxVisible(false);
			showImage(R.drawable.dialog_info_paintclear);
			setPositiveListener(new DeleteFileClickListener(this, path));
			setNegativeListener(new CancelClearClickListener(this));
			showCurrentDialog();
			break;
		case 1306:
			setNegativeVisible(true);
			setCheckBoxVisible(false);
			showImage(R.drawable.dialog_into_exit);
			setPositiveListener(new ExitAppClickListener(this));
			setNegativeListener(new DismissClickListener(this));
			showCurrentDialog();
			break;
			
			
		case 1303:
			// The param Bundle supplies the message text and the address the positive button
			// opens.
			String msg = ((Bundle)param).getString("msg");
			String url = ((Bundle)param).getString("url");
			setNegativeVisible(true);
			setCheckBoxVisible(false);
			showMessage(msg);
			setPositiveListener(new OpenUrlClickListener(this, url));
			setNegativeListener(new CloseDialogClickListener(this));
			showCurrentDialog();
			break;
		case 1312:
			// The 1312 layout gets its sizes here rather than in createDialog: two 150-unit square
			// share buttons, each row indented 55 scaled units.
			LinearLayout linearLayout = (LinearLayout)dialog.findViewById(R.id.weibo_linear_one);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			lp.setMargins((int)(55 * BabyPaintAty.scaleFactor),0,0,0);
			linearLayout.setLayoutParams(lp);
			
			Button qqButton = (Button)dialog.findViewById(R.id.weibo_btn_qq);
			ViewGroup.LayoutParams params = qqButton.getLayoutParams();
			params.height = (int)(150 * BabyPaintAty.scaleFactor);
			params.width = (int)(150 * BabyPaintAty.scaleFactor);
			qqButton.setLayoutParams(params);
			qqButton.setOnClickListener(new ShareQqClickListener(this));
			
			LinearLayout linearLayoutTwo = (LinearLayout)dialog.findViewById(R.id.weibo_linear);
			LinearLayout.LayoutParams lpTwo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			lpTwo.setMargins((int)(55 * BabyPaintAty.scaleFactor),0,0,0);
			linearLayoutTwo.setLayoutParams(lpTwo);
			
			Button sinaButton = (Button)dialog.findViewById(R.id.weibo_btn_sina);
			ViewGroup.LayoutParams sinaParams = sinaButton.getLayoutParams();
			sinaParams.height = (int)(150 * BabyPaintAty.scaleFactor);
			sinaParams.width = (int)(150 * BabyPaintAty.scaleFactor);
			sinaButton.setLayoutParams(sinaParams);
			sinaButton.setOnClickListener(new ShareSinaClickListener(this));
			
		
			
			showCurrentDialog();
			break;
		case 1316:
			
			// param must be a PictureData. Its showPic image becomes the background of a freshly
			// inflated layout, and the window is sized to 768x512 scaled units.
			LinearLayout linearLay = (LinearLayout)LayoutInflater.from(CCDirector.theApp).inflate(R.layout.dialog_pictureshow, null);
			PictureData pData = (PictureData)param;
			Bitmap bmp = FileUtils.loadPictureBitmap(pData, pData.showPic);
			linearLay.setBackgroundDrawable(new BitmapDrawable(bmp));
			dialog.setContentView(linearLay);
			
			android.view.WindowManager.LayoutParams lp1 = dialog.getWindow().getAttributes();
			lp1.width = (int)(768 * BabyPaintAty.scaleFactor);
			lp1.height = (int)(512 * BabyPaintAty.scaleFactor);
			
			dialog.getWindow().setAttributes(lp1);
			
			
			showCurrentDialog();
			break;
		}
	}
}
