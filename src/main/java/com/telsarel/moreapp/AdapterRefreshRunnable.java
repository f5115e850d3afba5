/*
 * Posts a refresh of the item's dialog list: running it makes the adapter rebind its rows.
 */
package com.telsarel.moreapp;

class AdapterRefreshRunnable implements Runnable {

	final MoreAppItemView item;
	
	AdapterRefreshRunnable(MoreAppItemView item){
		this.item = item;
	}
	
	@Override
	public void run() {
		item.dialog.adapter.notifyDataSetChanged();
	}
}
