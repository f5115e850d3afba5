/*
 * Turns a tap on a row into an OpenAppRunnable for the app at that index of the dialog's list, and
 * posts it to the activity's UI thread.
 */
package com.telsarel.moreapp;

import android.view.View;
import android.widget.AdapterView;

class MoreAppItemClickListener implements AdapterView.OnItemClickListener {

	final DialogMoreApp owner;

	MoreAppItemClickListener(DialogMoreApp owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.activity.runOnUiThread(new OpenAppRunnable(this,
				(MoreAppData) owner.apps.get(position)));
	}
}
