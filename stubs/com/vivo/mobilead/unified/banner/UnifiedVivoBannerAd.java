/*
 * Stand-in for the vivo ad SDK, which no registry serves: a banner ad, ready with a placeholder view.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    /**
     * Answers locally after one main-looper post, with a placeholder view, where the real SDK
     * requests an ad from its servers.
     */
    public void loadAd() {
        StandInAd.load(params, new Runnable() {
            @Override
            public void run() {
                listener.onAdReady(StandInAd.placeholder(activity, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick();
                    }
                }));
            }
        }, new StandInAd.Callback<VivoAdError>() {
            @Override
            public void call(VivoAdError error) {
                listener.onAdFailed(error);
            }
        });
    }
}
