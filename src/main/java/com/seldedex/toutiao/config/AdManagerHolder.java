/*
 * Keeps a single TTAdManager, built when the class loads, and returns that same instance from
 * every call to get.
 */
package com.seldedex.toutiao.config;

import com.bytedance.sdk.openadsdk.TTAdManager;

public class AdManagerHolder {

    private static final TTAdManager adManager = new TTAdManager();

    public static TTAdManager get() {
        return adManager;
    }
}
