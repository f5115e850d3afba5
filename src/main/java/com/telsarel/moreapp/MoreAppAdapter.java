/*
 * List adapter over the dialog's app list. It recycles or creates item views and has each one bind
 * the entry at its position.
 */
package com.telsarel.moreapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class MoreAppAdapter extends BaseAdapter {

	final DialogMoreApp dialog;

	MoreAppAdapter(DialogMoreApp dialog) {
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		return dialog.apps.size();
	}

	@Override
	public Object getItem(int position) {
		return dialog.apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as IDs, so IDs change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoreAppItemView itemView = null;

		// A recycled view is reused and rebound, so a view must never keep state from its previous
		// position.
		if (convertView != null) {
			itemView = (MoreAppItemView) convertView;
		} else {
			itemView = new MoreAppItemView(dialog, dialog.activity);
		}
		itemView.bindItem(position);
		return itemView;
	}

}
