/*
 * Adapter that feeds the cover-flow gallery from the picture list of the running BabyPaintAty,
 * reached through CCDirector.theApp. Count and items are therefore read from that list at each
 * call. Item ids are simply the positions. getView creates a GalleryItemView and starts its
 * picture load only when no view is offered for reuse; an offered view is returned as it is.
 */
package com.telsarel.babypaintmobile.coverflow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telsarel.babypaintmobile.BabyPaintAty;

import org.cocos2d.nodes.CCDirector;

public class ImageAdapter extends BaseAdapter {

    /** Context. */
    private Context context;

    /**
     * Default constructor.
     * 
     * @param c
     *            Context.
     */
    public ImageAdapter(final Context c) {
        this.context = c;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // The cast requires CCDirector.theApp to be a BabyPaintAty.
        return ((BabyPaintAty) CCDirector.theApp).getPicturesList().size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(final int pos) {
        return ((BabyPaintAty) CCDirector.theApp).getPicturesList().get(pos);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(final int pos) {
        return pos;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int pos, View pConvertView, final ViewGroup pParent) {
        View itemView = null;
        if (pConvertView == null) {
            itemView = new GalleryItemView(this, this.context) ;
            ((GalleryItemView) itemView).loadPicture(pos);
        } else {
            itemView = pConvertView;
        }

        return itemView;
    }
}
