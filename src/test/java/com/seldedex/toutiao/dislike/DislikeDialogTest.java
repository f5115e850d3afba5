/*
 * Builds a DislikeDialog from A, B with options B1 and B2, and C, then shows it. Checks that the
 * list shows only the leaves A, B1, B2 and C. Clicking row 2 must close the dialog and pass B2,
 * and only B2, to the listener.
 */
package com.seldedex.toutiao.dislike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.seldedex.toutiao.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DislikeDialogTest {
	private static FilterWord word(String name, FilterWord... options) {
		FilterWord w = new FilterWord(name, name);
		for (FilterWord o : options) {
			w.addOption(o);
		}
		return w;
	}

	private static String names(List<FilterWord> words) {
		StringBuilder sb = new StringBuilder();
		for (FilterWord w : words) {
			sb.append(w.getName()).append(' ');
		}
		// trim drops the trailing space, so one word gives just its name and an empty list gives
		// an empty string.
		return sb.toString().trim();
	}

	@Test
	public void listsLeafWordsAndReportsTheTappedOne() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DislikeDialog dialog = new DislikeDialog(activity, Arrays.asList(word("A"), word("B", word("B1"), word("B2")), word("C")));
		List<FilterWord> picked = new ArrayList<>();
		dialog.setOnFilterSelectedListener(picked::add);
		dialog.show();
		// Runs the queued main-thread work so the list has laid out its rows before they are
		// counted.
		ShadowLooper.idleMainLooper();
		ListView list = dialog.findViewById(R.id.listview_dislike_filter);
		assertEquals(4, list.getChildCount());
		TextView third = (TextView) list.getChildAt(2);
		assertEquals("B2", third.getText().toString());
		// Position and id are both 2, matching the row fetched above.
		list.performItemClick(third, 2, 2);
		assertFalse(dialog.isShowing());
		assertEquals("B2", names(picked));
	}
}
