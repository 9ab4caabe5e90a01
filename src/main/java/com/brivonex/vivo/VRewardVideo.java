/*
 * Loads and shows vivo rewarded video ads through one shared instance and reports the outcome to a
 * callback. showVideo plays an ad that has loaded; otherwise it shows a toast and starts a load.
 * The SDK then calls onAdReady, onAdFailed, onRewardVerify and onAdClose on this object. A close
 * after reward verification reports 1 and preloads the next ad; any other close reports -1.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.os.Handler;

import com.brivonex.commonlib.LLWApi;
import com.brivonex.utils.LogUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;

public class VRewardVideo implements UnifiedVivoRewardVideoAdListener {
    /**
     * Host activity for loads and shows. showVideo replaces it only when it is null or destroyed.
     */
    public static Activity mActivity;
    private String loadadid;
    private int loopcount;
    public String TAG = "luck";  //输出日志显示
    UnifiedVivoRewardVideoAd mVivoVideoAd; //视频
    private static VRewardVideo _instance;
    /**
     * Retry budget that showVideo resets to 1. onAdFailed retries while it is at most 2, so there
     * are at most two retries per show.
     */
    private int count=1;
    private boolean isReady = false;
    private LLWApi.LLWCallback mCallback;
    /**
     * Set by onRewardVerify and cleared only when a rewarded close is reported.
     */
    private boolean isCompletion = false;//是否看完广告

    public static VRewardVideo getInstance() {
        if (_instance==null){
            _instance = new VRewardVideo();
        }
        return _instance;
    }

    private String [] adids = {"YOUR_REWARD_AD_ID_1","YOUR_REWARD_AD_ID_2","YOUR_REWARD_AD_ID_3","YOUR_REWARD_AD_ID_4","YOUR_REWARD_AD_ID_5","YOUR_REWARD_AD_ID_6","YOUR_REWARD_AD_ID_7"};
    /**
     * Index into adids for the next load; onAdReady puts it back to 0.
     */
    private int loadindex = 0;

    public void loadVideo(Activity activity) {
        mActivity = activity;
        loadadid = adids[loadindex];
        AdParams.Builder builder = new AdParams.Builder(loadadid);
        mVivoVideoAd = new UnifiedVivoRewardVideoAd(mActivity,builder.build(),VRewardVideo.this);
        mVivoVideoAd.loadAd();
    }

    public void showVideo(LLWApi.LLWCallback callback,Activity activity) {
        count = 1;
        if (mActivity==null || mActivity.isDestroyed()){
            mActivity = activity;
        }
        this.mCallback = callback;
        if (isReady) {
            mVivoVideoAd.showAd(mActivity); // 显示广告
            // Cleared as soon as the ad starts, so a second showVideo during playback starts a new
            // load instead of showing the same ad again.
            isReady = false;
            LogUtil.d("ricardo", String.format("vivo loadadid: %s", this.loadadid));
        } else {
            // No ad yet: the callback is stored but not called, and a later showVideo must play
            // the ad once it has loaded.
            ToastUtils.getInstance(mActivity).showShortToast("\u5e7f\u544a\u6b63\u5728\u51c6\u5907\u4e2d");
            loadVideo(mActivity);
        }
    }



    @Override
    public void onAdReady() {
        this.isReady = true;
        loadindex = 0;
        LogUtil.d(TAG, "onVideoAdLoad: "+isReady);
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        LogUtil.d(TAG, "onVideoError: "+vivoAdError.getMsg());
        // Each retry reloads with the stored activity after 1000 ms. count values 1 and 2 retry;
        // at 3 the chain stops.
        if (count <= 2) {
            count++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadVideo(mActivity);
                }
            }, 1000);
        }
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onRewardVerify() {
        this.isCompletion = true;
    }

    @Override
    public void onAdClose() {
        LogUtil.d(TAG, "onVideoCloseAfterComplete: ");
        // mCallback must have been set by showVideo before any close. Only the reward path starts
        // loading the next ad.
        if (this.isCompletion){
            this.isCompletion = false;
            this.mCallback.onFinished(1,new JSONObject());
            loadVideo(mActivity);
        }else {
            this.mCallback.onFinished(-1,new JSONObject());
            ToastUtils.getInstance(mActivity).showShortToast("\u89c2\u770b\u5b8c\u6574\u89c6\u9891\u624d\u80fd\u83b7\u53d6\u5956\u52b1");
        }
    }

}
