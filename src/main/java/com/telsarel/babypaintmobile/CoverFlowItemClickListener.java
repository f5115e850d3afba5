/*
 * Handles taps on cover-flow items. A tap counts only when touch dispatch is enabled, the tapped
 * view's center equals the cover flow's center and no picture is loading. It then sets the loading
 * flag and posts message 1003, carrying the item position, to the activity's handler.
 */
package com.telsarel.babypaintmobile;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.telsarel.babypaintmobile.coverflow.CoverFlow;

import org.cocos2d.events.CCTouchDispatcher;

class CoverFlowItemClickListener implements AdapterView.OnItemClickListener {
    final BabyPaintAty activity;

    CoverFlowItemClickListener(BabyPaintAty activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if (CCTouchDispatcher.sharedDispatcher().getDispatchEvents() && CoverFlow.getViewCenter(v) == this.activity.coverFlow.mCoverflowCenter && BabyPaintAty.pictureLoading != true) {
            // The flag is set before the message is posted, so further taps are dropped while it
            // stays true.
            BabyPaintAty.pictureLoading = true;
            Message m = this.activity.handler.obtainMessage(1003);
            m.arg1 = position;
            m.sendToTarget();
        }
    }
}
