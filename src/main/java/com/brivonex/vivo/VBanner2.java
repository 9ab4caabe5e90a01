/*
 * Keeps one banner ad from the vivo ad SDK in a container supplied by the caller, through a single
 * shared instance whose methods also serve as the SDK's listener. loadBanner2 clears the container
 * and requests a banner. The SDK then calls back: onAdReady attaches the view and reveals it only
 * if showBanner2 left a show pending, onAdFailed retries after one second, and onAdClose loads a
 * fresh banner. showBanner2 reveals an attached banner or starts a load, and hideBanner2 only
 * hides the container. The container, activity, current view, pending-show flag, retry count and
 * click callback are shared by all of these paths.
 */
package com.brivonex.vivo;

import static android.view.Gravity.BOTTOM;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brivonex.commonlib.LLWApi;
import com.brivonex.utils.AppUtils;
import com.brivonex.utils.LogUtil;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.json.JSONObject;

public class VBanner2 implements UnifiedVivoBannerAdListener {
    public String TAG = "luck";
    /**
     * Created on the first getInstance call and never cleared here, so every caller shares one
     * container, view and retry state.
     */
    private static VBanner2 _instance;
    private ViewGroup viewContainer;
    /**
     * Replaced by every loadBanner2 call, and by showBanner2 when it is given a different
     * activity.
     */
    public static Activity mActivity;
    /**
     * The SDK view now attached to viewContainer, or null when none has arrived since the last
     * load or container change; showBanner2 takes non-null to mean it can reveal without loading.
     */
    private View bannerView;
    UnifiedVivoBannerAd mUnifiedVivoBannerAd;
    private LLWApi.LLWCallback mCallback;
    /**
     * Retry budget for failed loads, reset to 1 by showBanner2; onAdFailed retries while it is at
     * most 2, so 1 becomes 2 and then 3, which allows two retries per show.
     */
    private int count = 1;
    private boolean isReady = false;
    /**
     * Pending-show flag: set by showBanner2, and cleared by hideBanner2 or by onAdReady once it
     * has revealed the banner.
     */
    private boolean isShow = false;
    private float screenHeight;
    private float screenWidth;

    public static VBanner2 getInstance() {
        if (_instance == null) {
            _instance = new VBanner2();
        }
        return _instance;
    }

    /**
     * Each call builds a new ad object. The container is hidden and the old banner view removed
     * and forgotten before the request, so a reload never leaves two banners in the container and
     * showBanner2 loads again while no new banner has come.
     */
    public void loadBanner2(ViewGroup bannerContainer, Activity activity,String id) {
        LogUtil.d(TAG,"loadBanner2: " + id);
        this.viewContainer = bannerContainer;
        mActivity = activity;
        viewContainer.setVisibility(View.GONE);
        if (bannerView!= null){
            viewContainer.removeView(bannerView);
            bannerView = null;
        }
        AdParams.Builder builder = new AdParams.Builder(id);
        //设置Banner广告轮播时间，单位：秒
        builder.setRefreshIntervalSeconds(30);
        mUnifiedVivoBannerAd = new UnifiedVivoBannerAd(mActivity, builder.build(), this);
        // 加载banner广告
        mUnifiedVivoBannerAd.loadAd();
        screenHeight = AppUtils.getInstance().getScreenSize(mActivity,1);
        screenWidth = AppUtils.getInstance().getScreenSize(mActivity,0);
    }

    /**
     * This resets the retry budget and marks a show as pending. A new container or activity is
     * taken from the arguments, and its banner is then loaded anew.
     */
    public void showBanner2(LLWApi.LLWCallback callback, ViewGroup bannerContainer, Activity activity,String id) {
        mCallback = callback;
        count = 1;
        isShow = true;
        // The old view is forgotten but not removed from the old container, so the branch below
        // always loads a banner into the new container.
        if (mActivity != activity || viewContainer != bannerContainer) {
            mActivity = activity;
            viewContainer = bannerContainer;
            bannerView = null;
        }
        LogUtil.d(TAG,"showBanner2: ");
        // The container's own layout params are replaced with wrap-content ones. This is also done
        // in onAdReady, because the cached-banner branch below reveals at once without a callback.
        if (viewContainer.getParent() instanceof RelativeLayout) {
            // 设置广告条显示在父容器的水平中间
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            viewContainer.setLayoutParams(layoutParams);
        }
        // The two parent checks are independent, and a parent is never both types; under any other
        // parent the existing params are kept.
        if (viewContainer.getParent() instanceof FrameLayout) {
            // 设置广告条显示在父容器的底部水平中间
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER | BOTTOM;
            viewContainer.setLayoutParams(layoutParams);
        }
        if (bannerView != null) {
            viewContainer.setVisibility(View.VISIBLE);
            viewContainer.bringToFront();
        } else {
            // The id argument is not passed on here, so this load always uses IDDefine.BANNERID2.
            loadBanner2(viewContainer,mActivity, IDDefine.BANNERID2);
        }
    }

    /**
     * Clearing isShow stops a load already under way from revealing itself. The view stays
     * attached, so a later showBanner2 can reveal it without loading.
     */
    public void hideBanner2() {
        LogUtil.d("luck","hideBanner2:");
        isShow = false;
        if (bannerView!=null){
            viewContainer.setVisibility(View.GONE);
        }
    }
    /**
     * Reads density from mActivity rather than from mContext. Adding 0.5 rounds positive results
     * to the nearest pixel: 50dp at density 2.75 gives 137.5 + 0.5 = 138.
     */
    public int dip2px(Context mContext, float dpValue) {
        float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onAdShow() {
        LogUtil.d("luck", "onBanner2AdShow:广告展示");

    }

    /**
     * Handler() binds to the calling thread's Looper, so the retry runs on that thread one second
     * later. Each retry reuses the last container and activity.
     */
    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        String s = vivoAdError.getCode()+"---"+vivoAdError.getMsg()+"---"+IDDefine.BANNERID2;
        LogUtil.d("luck", "onBanner2AdFailed: "+ s);
        if (count <=2){
            count+=1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBanner2(viewContainer,mActivity, IDDefine.BANNERID2);
                }
            }, 1000);
        }
    }

    @Override
    public void onAdReady(View adView) {
        bannerView = adView;
        // loadBanner2 removed the previous view before its request, so this container holds only
        // this banner.
        viewContainer.addView(bannerView);
        isReady = true;
        // Without a pending show the banner stays attached but the container stays GONE until
        // showBanner2.
        if (isShow){
            if (viewContainer.getParent() instanceof RelativeLayout) {
                // 设置广告条显示在父容器的水平中间
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                viewContainer.setLayoutParams(layoutParams);
            }
            if (viewContainer.getParent() instanceof FrameLayout) {
                // 设置广告条显示在父容器的底部水平中间
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER | BOTTOM;
                viewContainer.setLayoutParams(layoutParams);
            }
            viewContainer.setVisibility(View.VISIBLE);
            viewContainer.bringToFront();
            // Cleared so that only the show which set it causes a reveal; later loads, such as the
            // one after a close, stay hidden.
            isShow = false;
        }
        LogUtil.d("luck", "onBanner2AdReady:广告准备");
    }

    @Override
    public void onAdClick() {
        LogUtil.d("luck", "onBannerAdClick:广告点击");
        // mCallback is set only by showBanner2; a click reports code 1 with an empty JSON object.
        mCallback.onFinished(1,new JSONObject());
    }

    @Override
    public void onAdClose() {
        LogUtil.d("luck", "onBanner2AdClose: 广告关闭");
        // Reloading hides the container and drops the closed view; the new banner is revealed only
        // if a show is pending.
        loadBanner2(viewContainer,mActivity, IDDefine.BANNERID2);
    }
}
