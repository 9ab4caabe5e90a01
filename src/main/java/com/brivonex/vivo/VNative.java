/*
 * Loads a vivo native express ad into a container supplied by the caller and places it on screen,
 * through one shared instance. showNative either positions and reveals an ad that has already
 * loaded, or starts a load through loadNative. The SDK then calls back onAdReady, which fills the
 * container but leaves it hidden, so the ad appears only on the next showNative call. Failed loads
 * are retried after a delay, up to twice per showNative call, and a closed ad triggers a fresh
 * load. The static activity and the container are shared by every call and callback, so they must
 * point at the live screen.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brivonex.utils.AppUtils;
import com.brivonex.utils.LogUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.json.JSONObject;

public class VNative implements UnifiedVivoNativeExpressAdListener {
    /**
     * Shared by all calls. loadNative posts its work through this activity before replacing it, so
     * it must already be set before a direct first call to loadNative.
     */
    public static Activity mActivity;
    public String TAG = "luck";  //输出日志显示
    private static VNative _instance;
    private ViewGroup mNative;
    private UnifiedVivoNativeExpressAd nativeExpressAd;
    /**
     * Retry budget for failed loads. showNative resets it to 1 and onAdFailed retries while it is
     * at most 2, so one show gives at most two retries.
     */
    private int count=1;
    private boolean isRegister = true;
    private double parentWidth;
    /**
     * Vertical position hint read from the "y" key of showNative's JSON. A value of 0.5 or more
     * puts the ad at half the screen height; a lower value puts it at 0.6 of it.
     */
    private double parentHeight;
    /**
     * True from onAdReady until onAdClose, or until showNative receives a new activity or
     * container. showNative and hideNative touch the container only while it is true.
     */
    private boolean isReady = false;
    private int screenHeight;
    String nativeId;

    /**
     * Created on the first call; every later call returns the same object, which is also the
     * listener for the SDK.
     */
    public static VNative getInstance() {
        if (_instance==null){
            _instance = new VNative();
        }
        return _instance;
    }

    public void loadNative(final ViewGroup viewGroup, final Activity activity, final String id) {
        // The view work runs on the UI thread of the previously stored activity; the new activity
        // is stored only inside the task.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNative = viewGroup;
                mNative.bringToFront();
                // The container stays hidden while loading, and onAdReady does not reveal it; only
                // showNative does.
                mNative.setVisibility(View.GONE);
                mActivity = activity;
                // The screen size is read on every load, so showNative's margins use the value
                // from the latest load.
                screenHeight = AppUtils.getInstance().getScreenSize(mActivity,1);
                AdParams.Builder builder = new AdParams.Builder(id);
                builder.setVideoPolicy(2);// 设置视频播放策略
                builder.setNativeExpressWidth(300);
                builder.setNativeExpressHegiht(200);
                // This instance is passed as the listener, so the result comes back to onAdReady
                // or onAdFailed.
                nativeExpressAd = new UnifiedVivoNativeExpressAd(mActivity,builder.build(),VNative.this);
                nativeExpressAd.loadAd(); //加载广告。
            }
        });

    }


    public void showNative(final ViewGroup viewGroup, final Activity activity, String param) {
        count = 1;
        // A new container or activity is taken, and its ad is then loaded anew.
        if (mActivity != activity || mNative != viewGroup){
            mActivity = activity;
            mNative = viewGroup;
            isReady = false;
        }
        // On a JSON error, parentHeight and nativeId keep their earlier values; an empty param
        // uses the default id.
        if (!param.isEmpty()){
            try {
                JSONObject json = new JSONObject(param);
                parentHeight =  json.getDouble("y");
                nativeId = AppUtils.getInstance().getAdId(param,"adid",IDDefine.NativeID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            nativeId = IDDefine.NativeID;
        }

        if (isReady) {
            if (mNative.getParent() instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Example: with screenHeight 1920, a "y" of 0.7 gives a top margin of 960, and 0.3
                // gives 1152.
                if (parentHeight>=0.5){
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.topMargin = (int) (screenHeight*0.5);
                }else{
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.topMargin = (int) (screenHeight*0.6);
                }
                mNative.setLayoutParams(params);
            }
            if (mNative.getParent() instanceof FrameLayout) {
                // Uses the same margins as the branch above, but for low positions the gravity
                // also includes BOTTOM. Any other parent type keeps its existing layout params.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (parentHeight>=0.5){
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    params.setMargins(0,(int) (screenHeight*0.5),0,0);
                }else{
                    params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
                    params.setMargins(0,(int) (screenHeight*0.6),0,0);
                }
                mNative.setLayoutParams(params);
            }
            mNative.setVisibility(View.VISIBLE);
        } else {
            // Not ready, so this only starts a load; the ad is shown by a later call after
            // onAdReady has run.
            loadNative(mNative,mActivity,nativeId);
        }
    }

    public void hideNative() {
        // When nothing is loaded there is nothing to hide, and loadNative has already left the
        // container gone.
        if (isReady) {
            mNative.setVisibility(View.GONE);
        }
    }


    @Override
    public void onAdReady(VivoNativeExpressView adView) {
        LogUtil.d(TAG, "onNativeAdReady: 原生准备");
        // Clears any previous ad so the container holds exactly one ad view.
        this.mNative.removeAllViews();
        this.mNative.addView(adView);
        isReady = true;
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        LogUtil.d(TAG, "onNativeAdFailed: " + vivoAdError.getCode()+"---"+vivoAdError.getMsg());
        // Each retry waits 1000 ms and uses the default id rather than nativeId. loadNative does
        // not reset count, so the chain stops after two retries.
        if (count <= 2) {
            count++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNative(mNative,mActivity,IDDefine.NativeID);
                }
            }, 1000);
        }
    }

    @Override
    public void onAdClick(VivoNativeExpressView adView) {
        LogUtil.d(TAG, "onNativeAdClick: "+adView.toString());
    }

    @Override
    public void onAdShow(VivoNativeExpressView adView) {
        LogUtil.d(TAG, "onNativeAdShow: "+adView.toString());

    }

    @Override
    public void onAdClose(VivoNativeExpressView adView) {
        LogUtil.d(TAG, "onNativeAdClose: "+adView.toString());
        //设置变量，可以手动加载原生
        isReady = false;
        // 清除原生容器
        mNative.removeAllViews();
        //可以准备加载原生(重新加载下一条数据)
        if (null != nativeExpressAd) {
            adView.destroy(); //销毁该广告实例
            // Preloads the next ad with the last id. loadNative hides the container again until
            // showNative is called.
            loadNative(mNative,mActivity,nativeId);
        }
    }
}
