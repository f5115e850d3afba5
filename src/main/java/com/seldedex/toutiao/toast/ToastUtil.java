/*
 * Shows text messages through one shared Toast that is rebuilt from each non-null context, and
 * logs the message instead when no toast is available.
 */
package com.seldedex.toutiao.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class ToastUtil {

    private static Toast toast;

    public static void show(final Context context, final String str) {
        show(context, str, Toast.LENGTH_SHORT);
    }

    public static void show(final Context context, final String str, final int duration) {
        final Toast toast = getToast(context);
        if (toast != null) {
            toast.setDuration(duration);
            // String.valueOf turns a null message into the text "null".
            toast.setText(String.valueOf(str));
            toast.show();
        } else {
            // Reached when the context is null and no toast was built before, or after reset.
            Log.i("TToast", "toast msg: " + str);
        }
    }

    /**
     * Reusable toast; recreated whenever a context is given.
     */
    @SuppressLint("ShowToast")
    private static Toast getToast(final Context context) {
        if (context == null) {
            return toast;
        }
        toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        return toast;
    }

    public static void reset() {
        // After this, calls with a null context only log until a context is given again.
        toast = null;
    }
}
