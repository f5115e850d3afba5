/*
 * Shows a dislike dialog that lists filter words as plain centered text rows, after nested words
 * have been flattened into one level of leaf words when the dialog is built. Tapping a row
 * dismisses the dialog and then hands the tapped word to the registered listener, if there is one.
 * The layout and the list view id reach the base dialog class through the overriding getters.
 */
package com.seldedex.toutiao.dislike;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.seldedex.toutiao.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {
    /**
     * Leaf words only, never null, because flattenWords returns an empty list for a null input.
     */
    final List<FilterWord> filterWords;
    private OnFilterSelectedListener listener;
    public DislikeDialog(Context context, List<FilterWord> filterWords) {
        super(context);
        // Example: input [A with options (B, C), D] becomes [B, C, D], so the adapter sees three
        // rows.
        this.filterWords = flattenWords(filterWords);
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces each word that has second options with the leaves of those options, recursing to
     * any depth, and keeps plain words in their original order.
     */
    private List<FilterWord> flattenWords(List<FilterWord> filterWords) {
        List<FilterWord> list = new ArrayList<>();
        if (filterWords != null) {
            for (FilterWord item : filterWords) {
                if (item.hasSecondOptions()) {
                    list.addAll(flattenWords(item.getOptions()));
                } else {
                    list.add(item);
                }
            }
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTDislikeListView listView = (TTDislikeListView) findViewById(R.id.listview_dislike_filter);
        listView.setAdapter(new FilterWordAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes on every tap, with or without a listener.
                DislikeDialog.this.dismiss();
                if (listener != null) {
                    FilterWord filterWord = null;
                    // If the lookup or cast throws, filterWord stays null and the listener is
                    // still called with null.
                    try {
                        filterWord = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable throwable) {

                    }
                    listener.onFilterSelected(filterWord);
                }
            }
        });
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[] {R.id.listview_dislike_filter};
    }

    @Override
    public int getLayoutId() {
        return R.layout.dislike_dialog;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }
    public interface OnFilterSelectedListener {
        void onFilterSelected(FilterWord filterWord);
    }

    /**
     * Serves the flattened list: the count is its size and each item id is its position.
     */
    class FilterWordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final FilterWord item = (FilterWord) getItem(position);
            // Each call builds a new TextView with 40 pixels of padding on every side and black
            // centered text.
            TextView tv = new TextView(getContext());
            tv.setPadding(40, 40, 40, 40);
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setText(item.getName());
            return tv;
        }
    }
}
