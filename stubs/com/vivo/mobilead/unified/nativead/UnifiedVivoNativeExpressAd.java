/*
 * Stand-in for the vivo ad SDK, which no registry serves: a native express ad, ready with its view.
 */
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    /**
     * Builds the express view locally from a placeholder instead of fetching an ad as the real SDK
     * does.
     */
    public void loadAd() {
        StandInAd.load(params, new Runnable() {
            @Override
            public void run() {
                listener.onAdReady(new VivoNativeExpressView(activity, listener));
            }
        }, new StandInAd.Callback<VivoAdError>() {
            @Override
            public void call(VivoAdError error) {
                listener.onAdFailed(error);
            }
        });
    }
}
