/*
 * Loads the interstitial id as a video interstitial through a shared instance that is both ad and
 * media listener. Readiness comes only from onVideoCached. showInterVideo shows a cached ad, or
 * else starts a load without remembering the request. Failures retry up to five times per show:
 * onAdFailed waits one second, and onVideoError reloads at once. A close preloads the next ad.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.os.Handler;

import com.brivonex.utils.LogUtil;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public class VInterVideo implements UnifiedVivoInterstitialAdListener, MediaListener {
    public String TAG = "luck";
    private static VInterVideo _instance;

    public static Activity mActivity;
    UnifiedVivoInterstitialAd vivoInterstitialAd;
    /**
     * The current ad object; each loadInterVideo replaces it with a new one.
     */
    UnifiedVivoInterstitialAd vivoInterstitialVideoAd;
    /**
     * Set only by onVideoCached and cleared only after a show.
     */
    private boolean isReady = false;
    private int count = 1;

    public static VInterVideo getInstance() {
        if (_instance == null) {
            _instance = new VInterVideo();
        }
        return _instance;
    }

    public void loadInterVideo(Activity activity) {
        LogUtil.d(TAG,"loadInterVideo: 插屏视频准备");
        mActivity = activity;

        AdParams.Builder builder = new AdParams.Builder(IDDefine.InterID);
        String deepLinkUrl = "vivobrowser://browser.vivo.com";
        String promptUrl = "testabcdteststststststtsst";
        BackUrlInfo backUrlInfo = new BackUrlInfo(deepLinkUrl, promptUrl);
        builder.setBackUrlInfo(backUrlInfo);
        vivoInterstitialVideoAd = new UnifiedVivoInterstitialAd(mActivity, builder.build(), this);
        vivoInterstitialVideoAd.setMediaListener(this);
        // loadVideoAd is used rather than loadAd, and showInterVideo pairs it with showVideoAd.
        vivoInterstitialVideoAd.loadVideoAd();
    }

    public void showInterVideo(Activity activity) {
        count=1;
        // Unlike VInter, a destroyed stored activity is also replaced by the argument.
        if (mActivity == null || mActivity.isDestroyed()) {
            mActivity = activity;
        }

        if (isReady) {
            vivoInterstitialVideoAd.showVideoAd(mActivity);
            isReady = false;
            LogUtil.d(TAG, "showInterVideo: 插屏视频展示");
        } else {
            // The show request is not kept, so the caller must call showInterVideo again once the
            // ad is cached.
            loadInterVideo(mActivity);
        }
    }

    @Override
    public void onAdReady() {
        // Only logs; readiness here waits for onVideoCached.
        LogUtil.d(TAG, "onInterAdReady: "+isReady);
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        LogUtil.d(TAG, "onInterAdFailed: " + vivoAdError.getCode() + "---" + vivoAdError.getMsg());
        // With count reset to 1, retries run at counts 1 through 5 and stop at 6, which allows
        // five retries per showInterVideo.
        if (count <= 5) {
            count += 1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadInterVideo(mActivity);
                }
            }, 1000);
        }
    }

    @Override
    public void onAdClick() {
        LogUtil.d(TAG, "onInterAdClick: ");
    }

    @Override
    public void onAdShow() {
        LogUtil.d(TAG, "onInterAdShow: ");
    }

    @Override
    public void onAdClose() {
        LogUtil.d(TAG, "onInterAdClose: ");
        // count is not reset here, so failures of this preload spend whatever budget remains from
        // the last show.
        loadInterVideo(mActivity);
    }

    @Override
    public void onVideoStart() {
        LogUtil.d(TAG, "onInterVideoStart: ");
    }

    @Override
    public void onVideoPause() {
        LogUtil.d(TAG, "onInterVideoPause: ");
    }

    @Override
    public void onVideoPlay() {
        LogUtil.d(TAG, "onInterVideoPlay: ");
    }

    @Override
    public void onVideoError(VivoAdError vivoAdError) {
        LogUtil.d(TAG, "onInterVideoError: " + vivoAdError.getCode() + "---" + vivoAdError.getMsg());
        // Unlike onAdFailed, this reloads at once with no delay; it shares onAdFailed's budget.
        if (count <= 5) {
            count += 1;
            loadInterVideo(mActivity);
        }
    }

    @Override
    public void onVideoCompletion() {
        LogUtil.d(TAG, "onInterVideoCompletion:");
    }

    @Override
    public void onVideoCached() {
        // The only place readiness is set, so showInterVideo shows an ad only after its video is
        // cached.
        isReady = true;
        LogUtil.d(TAG, "onVideoCached: 插屏视频加载成功");
    }
}
