/*
 * A list row showing one app's name, intro and icon. It asks the shared resource loader for the
 * icon and registers itself as the notifier. When the loader later reports a load, the row has the
 * whole adapter refresh, so bindItem runs again and picks up the loaded bitmap. When no bitmap
 * comes back on binding, a default image is shown meanwhile.
 */
package com.telsarel.moreapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.argt.ertongyouxile.R;
import com.telsarel.moreapp.resloader.ResLoadNotifier;
import com.telsarel.moreapp.resloader.ResLoader;
import com.telsarel.moreapp.resloader.ResTask;

class MoreAppItemView extends FrameLayout implements ResLoadNotifier {

	private ImageView iconView;
	private TextView nameView;
	private TextView introView;
	final DialogMoreApp dialog;

	public MoreAppItemView(DialogMoreApp dialog, Context context) {
		super(context);
		this.dialog = dialog;
		View rootView = LayoutInflater.from(context).inflate(R.layout.moreapp_item,
				null);
		iconView = (ImageView) rootView.findViewById(R.id.itemImg);
		nameView = (TextView) rootView.findViewById(R.id.itemName);
		introView = (TextView)rootView.findViewById(R.id.itemIntro);
		this.addView(rootView, new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Expects idx to be a valid index into the dialog's app list, whose entries must be
	 * MoreAppData.
	 */
	public void bindItem(int idx) {
		MoreAppData data = (MoreAppData) dialog.apps.get(idx);
		nameView.setText(data.name);
		introView.setText(data.intro);
		Bitmap bmpIcon = ResLoader.getInstance().loadBitmap(data.iconUrl, this);
		if (bmpIcon == null) {
			iconView.setImageResource(R.drawable.more_image_default_app);
		} else {
			iconView.setImageBitmap(bmpIcon);
		}
	}

	@Override
	public void onTaskLoaded(ResTask task) {
		// The adapter's notifyDataSetChanged must run on the UI thread, so it is posted through
		// the activity rather than called from the loader's callback.
		dialog.activity.runOnUiThread(new AdapterRefreshRunnable(this));
		// The listener is removed after each success or failure, so every later bind registers
		// afresh.
		ResLoader.getInstance().removeListener(this);
	}

	@Override
	public void onTaskFailed(ResTask task, String errStr) {
		ResLoader.getInstance().removeListener(this);
	}
}
