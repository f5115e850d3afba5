/*
 * Passes handler messages on to a callback that is held only through a weak reference, so the
 * handler does not keep the callback alive. Null messages are dropped.
 */
package com.seldedex.toutiao.toast;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用handler
 *
 */
public class WeakHandler extends Handler {
    private final WeakReference<MessageCallback> ref;

    public WeakHandler(MessageCallback callback) {
        this.ref = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback messageCallBack = ref.get();
        // the callback may already have been collected
        if (messageCallBack != null && msg != null) {
            messageCallBack.onMessage(msg);
        }
    }
    public interface MessageCallback {
        void onMessage(Message message);
    }
}
