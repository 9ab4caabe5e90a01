/*
 * Loads and shows one interstitial ad through a shared instance that is also its SDK listener.
 * showInter shows a loaded ad, or else records a pending show that onAdReady carries out once the
 * load finishes. A failure drops the ad object and retries after one second, up to twice per
 * showInter. A close drops the ad and loads the next one, which then waits for another showInter.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.os.Handler;

import com.brivonex.utils.LogUtil;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public class VInter implements UnifiedVivoInterstitialAdListener {
    public String TAG = "luck";
    private static VInter _instance;

    public static Activity mActivity;
    /**
     * Set by onAdReady and cleared by loadInter; showInter also checks that the ad object is not
     * null, because failure and close null the object but not this flag.
     */
    private boolean isReady = false;
    /**
     * Pending-show flag; set by showInter and cleared only once onAdReady has shown the ad.
     */
    private boolean isShow = false;
    private int count = 1;
    UnifiedVivoInterstitialAd vivoInterstitialAd;

    public static VInter getInstance() {
        if (_instance == null) {
            _instance = new VInter();
        }
        return _instance;
    }

    public void loadInter(Activity activity) {
        LogUtil.d(TAG,"loadInter: ");
        mActivity = activity;
        // Cleared so a flag left from the previous ad cannot make showInter show this object
        // before it loads.
        isReady = false;

        AdParams.Builder builder = new AdParams.Builder(IDDefine.InterID);
        String deepLinkUrl = "vivobrowser://browser.vivo.com";
        String promptUrl = "testabcdteststststststtsst";
        BackUrlInfo backUrlInfo = new BackUrlInfo(deepLinkUrl, promptUrl);
        // The same back-url settings are used for the video interstitial in VInterVideo.
        builder.setBackUrlInfo(backUrlInfo);
        vivoInterstitialAd = new UnifiedVivoInterstitialAd(mActivity, builder.build(), this);
        vivoInterstitialAd.loadAd();
    }

    /**
     * vivoInterstitialAd is nulled on failure and on close. A non-null value therefore means a
     * load was started and has neither failed nor closed; it is shown once isReady is set. Else
     * isShow asks onAdReady to show the result, and a load starts when none is under way.
     */
    public void showInter(Activity activity) {
        count=1;
        if (mActivity == null){
            mActivity = activity;
        }
        if (vivoInterstitialAd != null && isReady) {
            vivoInterstitialAd.showAd();
            LogUtil.d(TAG,"showInter: 插屏展示");
        } else {
            // If an object exists but is still loading, no second load starts; the flag alone
            // makes onAdReady show the result.
            if (vivoInterstitialAd == null) loadInter(mActivity);
            isShow =true;
        }
    }

    @Override
    public void onAdReady() {
        isReady = true;
        if (isShow){
            if (vivoInterstitialAd!=null){
                vivoInterstitialAd.showAd();
                isShow = false;
            }
        }
        LogUtil.d(TAG,"onInterAdReady: " + vivoInterstitialAd +isShow);
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        LogUtil.d(TAG,"onInterAdFailed: "+vivoAdError.getCode()+"---"+vivoAdError.getMsg());
        // Nulling lets showInter start a fresh load. With count reset to 1 by showInter, failures
        // retry at counts 1 and 2 and then stop at 3.
        vivoInterstitialAd = null;
        if (count <=2){
            count+=1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadInter(mActivity);
                }
            }, 1000);
        }
    }

    @Override
    public void onAdClick() {
        LogUtil.d(TAG,"onInterAdClick: ");
    }

    @Override
    public void onAdShow() {
        LogUtil.d(TAG,"onInterAdShow: ");
    }

    @Override
    public void onAdClose() {
        LogUtil.d(TAG,"onInterAdClose: ");
        // isShow is already false after a shown ad, so this preload stays hidden until showInter.
        vivoInterstitialAd = null;
        loadInter(mActivity);
    }
}
