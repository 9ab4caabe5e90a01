/*
 * Stand-in for the vivo ad SDK, which no registry serves: an interstitial ad, as a picture or as a video.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;
    private boolean loaded;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        load(false);
    }

    public void loadVideoAd() {
        load(true);
    }

    private void load(final boolean video) {
        StandInAd.load(params, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdReady();
                if (video && mediaListener != null) mediaListener.onVideoCached();
            }
        }, new StandInAd.Callback<VivoAdError>() {
            @Override
            public void call(VivoAdError error) {
                listener.onAdFailed(error);
            }
        });
    }

    /** Shows a loaded ad once. */
    public void showAd() {
        // Shows nothing on screen, unlike the real SDK: it only reports onAdShow, and nothing in
        // this stub ever reports onAdClick or onAdClose.
        if (!loaded) return;
        loaded = false;
        listener.onAdShow();
    }

    public void showVideoAd(Activity activity) {
        if (!loaded) return;
        showAd();
        if (mediaListener != null) mediaListener.onVideoStart();
    }
}
