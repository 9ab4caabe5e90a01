/*
 * Stand-in for the vivo ad SDK, which no registry serves: a rewarded video ad; reward and close come from the viewer, so a run acting as the viewer calls the listener.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private boolean loaded;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        StandInAd.load(params, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdReady();
                if (mediaListener != null) mediaListener.onVideoCached();
            }
        }, new StandInAd.Callback<VivoAdError>() {
            @Override
            public void call(VivoAdError error) {
                listener.onAdFailed(error);
            }
        });
    }

    /** Shows a loaded ad once. */
    public void showAd(Activity activity) {
        if (!loaded) return;
        loaded = false;
        listener.onAdShow();
        if (mediaListener != null) mediaListener.onVideoStart();
    }
}
