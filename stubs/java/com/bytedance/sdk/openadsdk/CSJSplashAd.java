// Stand-in for com.bytedance.sdk.openadsdk.CSJSplashAd (Pangle / CSJ ad SDK), which is not served on
// Maven Central: a plain holder of the splash ad's small-window size in dp ({width, height}, or null
// for the default ratio).
package com.bytedance.sdk.openadsdk;

public class CSJSplashAd {
    private final int[] splashClickEyeSizeToDp;

    public CSJSplashAd(int[] splashClickEyeSizeToDp) {
        this.splashClickEyeSizeToDp = splashClickEyeSizeToDp;
    }

    public int[] getSplashClickEyeSizeToDp() {
        return splashClickEyeSizeToDp;
    }
}
