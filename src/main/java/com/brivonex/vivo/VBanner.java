/*
 * Loads and places one banner ad inside a caller-supplied container, keeping all state in a lazily
 * created singleton. loadBanner hides the container and starts a new request; the SDK then calls
 * onAdReady, which attaches the view and reveals it only if showBanner has asked for it.
 * showBanner reveals an already loaded view or starts a load, hideBanner hides it, and failures
 * and closes trigger reloads. loadBanner or showBanner must set the container before any SDK
 * callback arrives.
 */
package com.brivonex.vivo;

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

public class VBanner implements UnifiedVivoBannerAdListener {
    private static VBanner _instance;
    public String TAG = "luck";
    private ViewGroup viewContainer;
    /**
     * Static; showBanner adopts its caller's activity and container only while this is still null.
     */
    public static Activity mActivity;
    UnifiedVivoBannerAd mUnifiedVivoBannerAd;
    private View bannerView;
    /**
     * Failure retry counter: showBanner resets it to 1, and each failure while it is at most 2
     * raises it and schedules another load, e.g. 1 → retry (2) → retry (3) → stop, so at most two
     * retries follow a show.
     */
    private int count = 1;
    private boolean isReady = false;
    private boolean isShow = false;
    private double y = 0.1;
    private LLWApi.LLWCallback mCallback;

    public static VBanner getInstance() {
        if (_instance == null) {
            _instance = new VBanner();
        }
        return _instance;
    }

    public void loadBanner(ViewGroup viewContainer, Activity activity, String posId) {
        LogUtil.d(TAG, "loadBanner: " + posId);
        this.viewContainer = viewContainer;
        mActivity = activity;
        viewContainer.setVisibility(View.GONE);

        // Removes and forgets the previous ad view, so the container does not hold two after the
        // next onAdReady and showBanner loads again while no new view has come.
        if (null != bannerView) {
            this.viewContainer.removeView(bannerView);
            bannerView = null;
        }
        AdParams.Builder builder = new AdParams.Builder(posId);
        // The SDK is asked to refresh the banner every 30 seconds.
        builder.setRefreshIntervalSeconds(30);
        mUnifiedVivoBannerAd = new UnifiedVivoBannerAd(mActivity, builder.build(), this);
        mUnifiedVivoBannerAd.loadAd();
        // Screen dimensions are refreshed on each load; the height is the base for the top margin
        // in showBanner and onAdReady.
        screenHeight = AppUtils.getInstance().getScreenSize(mActivity, 1);
        screenWidth = AppUtils.getInstance().getScreenSize(mActivity, 0);
    }

    private float screenHeight;
    private float screenWidth;

    public void showBanner(LLWApi.LLWCallback adCallback, ViewGroup viewContainer, Activity activity, String pos) {
        count = 1;
        isShow = true;
        mCallback = adCallback;
        // The arguments are used only when no activity is stored yet; after an earlier load the
        // stored container is kept and the viewGroup passed here is ignored.
        if (mActivity == null) {
            mActivity = activity;
            this.viewContainer = viewContainer;
        }
        // Placement depends on the parent type: inside a RelativeLayout or FrameLayout the
        // container is centred horizontally with a top margin of screen height minus 170, e.g.
        // 1920 gives 1750; under other parents its layout is left unchanged.
        if (this.viewContainer.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, (int) (screenHeight - 170), 0, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.viewContainer.setLayoutParams(layoutParams);
        }
        if (this.viewContainer.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, (int) (screenHeight - 170), 0, 0);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            this.viewContainer.setLayoutParams(layoutParams);
        }
        LogUtil.d(TAG, "showBanner: " + screenHeight + screenWidth);
        // An already loaded view is shown at once; otherwise a load starts, and onAdReady shows it
        // because isShow is now true.
        if (bannerView != null) {
            this.viewContainer.setVisibility(View.VISIBLE);
            this.viewContainer.bringToFront();

        } else {
            loadBanner(this.viewContainer, mActivity, IDDefine.BANNERID);
        }
    }

    public void hideBanner() {
        LogUtil.d("luck", "hideBanner:");
        isShow = false;
        // With no view loaded, only isShow is cleared, which keeps a pending load from revealing
        // the container.
        if (bannerView != null) {
            viewContainer.setVisibility(View.GONE);
        }

    }

    public int dip2px(Context context, float dpValue) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onAdShow() {
        LogUtil.d("luck", "onBannerAdShow:广告展示");
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        String msg = vivoAdError.getCode() + "---" + vivoAdError.getMsg() + "---" + IDDefine.BANNERID;
        LogUtil.d("luck", "onBannerAdFailed: " + msg);
        // Retries reuse the stored container and activity and always request IDDefine.BANNERID.
        if (count <= 2) {
            count++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBanner(viewContainer, mActivity, IDDefine.BANNERID);
                }
            }, 1000);
        }
    }

    @Override
    public void onAdReady(View view) {
        bannerView = view;
        LogUtil.d(TAG, "bannerView: ");
        viewContainer.addView(bannerView);
        isReady = true;
        if (isShow) {
            // A banner that arrives after showBanner is placed with screen height minus 70 as its
            // top margin, not the 170 used in showBanner.
            if (viewContainer.getParent() instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, (int) (screenHeight - 70), 0, 0);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                viewContainer.setLayoutParams(layoutParams);
            }
            if (viewContainer.getParent() instanceof FrameLayout) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, (int) (screenHeight - 70), 0, 0);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                viewContainer.setLayoutParams(layoutParams);
            }
            viewContainer.setVisibility(View.VISIBLE);
            viewContainer.bringToFront();
        }
        LogUtil.d("luck", "onBannerAdReady:广告准备" + isShow);
    }

    @Override
    public void onAdClick() {
        LogUtil.d("luck", "onBannerAdClick:广告点击");
        // Clicks are reported through the callback from the latest showBanner, with code 1 and an
        // empty JSON object.
        mCallback.onFinished(1,new JSONObject());
    }

    @Override
    public void onAdClose() {
        LogUtil.d("luck", "onBannerAdClose: 广告关闭");
        // isShow is cleared before reloading, so the next banner loads hidden until showBanner is
        // called again.
        isShow = false;
        loadBanner(viewContainer, mActivity, IDDefine.BANNERID);
    }


}
