/* Stand-in for the Pangle ad SDK's (com.bytedance.sdk.openadsdk) dislike dialog base: plain, a Dialog that shows its subclass's layout. */
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

public abstract class TTDislikeDialogAbstract extends Dialog {

	public TTDislikeDialogAbstract(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
	}

	public abstract int getLayoutId();

	public abstract int[] getTTDislikeListViewIds();

	public abstract ViewGroup.LayoutParams getLayoutParams();
}
