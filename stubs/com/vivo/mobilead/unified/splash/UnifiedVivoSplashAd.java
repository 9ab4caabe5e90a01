/*
 * Stand-in for the vivo ad SDK, which no registry serves: a splash ad; once ready and shown it ends by itself, with time-over, after a few seconds.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd {
    public static final long SHOW_MILLIS = 3000;
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private boolean destroyed;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    /**
     * Reports ready and show together, at once, for a local placeholder rather than an ad fetched
     * by the real SDK; time-over then follows after the fixed SHOW_MILLIS.
     */
    public void loadAd() {
        StandInAd.load(params, new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                View view = StandInAd.placeholder(activity, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick();
                    }
                });
                listener.onAdReady(view);
                listener.onAdShow();
                StandInAd.main().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) listener.onAdTimeOver();
                    }
                }, SHOW_MILLIS);
            }
        }, new StandInAd.Callback<VivoAdError>() {
            @Override
            public void call(VivoAdError error) {
                if (!destroyed) listener.onAdFailed(error);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
