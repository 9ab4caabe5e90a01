/*
 * Shows a splash ad at launch and then hands off to the app's main screen. onCreate checks a
 * stored user-agreement flag; once it is set, either already or after the agreement dialog, which
 * also initialises the ad SDK, loadAd runs the SDK setup steps. The first launch then skips the
 * ad, while later launches request a splash ad whose listener callbacks lead to goToMainActivity.
 * The clicked and paused flags tie an ad click to the activity lifecycle, so leaving after a click
 * can wait until the activity resumes.
 */
package com.brivonex.vivo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.brivonex.base.SDKMgr;
import com.brivonex.commonlib.LLWApi;
import com.brivonex.config.LLWConfig;
import com.brivonex.utils.AppUtils;
import com.brivonex.utils.LogUtil;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SplashActivity extends Activity implements UnifiedVivoSplashAdListener {
    private static final String TAG = "luck";
    /**
     * Set by onAdClick; once true, next() stops navigating and onResume navigates instead.
     */
    public boolean clicked = false;
    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        String msg = vivoAdError.getMsg() + "---" + vivoAdError.getCode();
        LogUtil.d(TAG, "onNoAD: 没有广告" + msg);
        // A load failure goes straight on to the main screen; the ad is not retried.
        goToMainActivity();
    }

    @Override
    public void onAdReady(View view) {
        // A null view leaves the root untouched; otherwise earlier children are removed so only
        // one ad view is attached.
        if (view != null) {
            mRoot.setVisibility(View.VISIBLE);
            mRoot.removeAllViews();
            mRoot.addView(view);
        }
    }

    @Override
    public void onAdClick() {
        LogUtil.d(TAG, "onADClicked: 广告被点击");
        clicked = true;
        // If the click opens another screen within 200 ms, onPause sets paused and this run does
        // nothing, leaving navigation to onResume; otherwise the splash leaves right away.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!paused) {
                    goToMainActivity();
                }
            }
        }, 200);
    }

    @Override
    public void onAdSkip() {
        LogUtil.d(TAG, "onADDismissed: 广告消失");
        // Skipping goes through next(), which does nothing after a click so the onResume path
        // handles that case.
        next();
    }

    @Override
    public void onAdTimeOver() {
          goToMainActivity();
    }

    private FrameLayout mRoot;
    public boolean paused = false;
    protected UnifiedVivoSplashAd vivoSplashAd;

    private int mStartedCount = 0;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mRoot = findViewById(R.id.root);
        // The flag is stored under the same name as its preference file; ThirdSDK reads the same
        // key to decide whether to initialise the SDK and to allow login.
        SharedPreferences entered  = getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
        boolean init = entered.getBoolean("userAgreementResult",false);
        if (init) {
            loadAd();
        } else {

            // On acceptance the ad SDK is initialised here, because ThirdSDK.appOnCreate skips
            // initialisation while the flag is unset; onError does nothing, leaving the splash on
            // screen.
            AppUtils.getInstance().alertUserAgreement(this, new LLWApi.LLWCallback() {
                @Override
                public void onFinished(int i, JSONObject jsonObject) {
                    ThirdSDK.getInstance().adInit(getApplication());
                    loadAd();
                }

                @Override
                public void onError(String s) {

                }
            });
        }
    }

    public void loadAd() {
        // init runs before either branch, so SDK setup also happens on the first launch, when no
        // ad is shown.
        init();
        SharedPreferences entered = getSharedPreferences("logininfo", Context.MODE_PRIVATE);

        // The first launch (no "entered" flag) shows no ad: it navigates at once and records the
        // flag, so later launches request a splash ad.
        if (!entered.getBoolean("entered", false)) {
            goToMainActivity();
            SharedPreferences.Editor editor = entered.edit();//获取编辑器
            editor.putBoolean("entered", true);
            editor.apply();
        } else {
            // The request uses IDDefine.SplashID, which must be set before this point; this
            // activity is both the context and the listener, and the SDK gets up to 4000 ms to
            // fetch.
            AdParams.Builder builder = new AdParams.Builder(IDDefine.SplashID);
            builder.setFetchTimeout(4000);
            getResources().getString(R.string.app_name);
            builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com?i=12", "test"));
            builder.setSplashOrientation(1);
            vivoSplashAd = new UnifiedVivoSplashAd(this, SplashActivity.this, builder.build());
            vivoSplashAd.loadAd();
        }
    }

    private void init() {
        SDKMgr.getInstance().initMarketSDK(this);
        SDKMgr.getInstance().aliyunInfo(this);
        guestLogin();
        AppUtils.getInstance().initOAID(this);
        AppUtils.getInstance().initIp();
    }

    /**
     * ThirdSDK.init stores this activity as ThirdSDK's static mActivity and starts its ad loads
     * with it, but only when guest login is enabled in LLWConfig.
     */
    private void guestLogin() {
        if (LLWConfig.GuestLogin) {
            ThirdSDK.getInstance().init(this);
        }
    }

    private static final int REQUEST_PERMISSIONS_CODE = 100;
    private List<String> mNeedRequestPMSList = new ArrayList<>();

    private void checkAndRequestPermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (mNeedRequestPMSList.size() == 0) {
            loadAd();
        } else {
            String[] temp = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(temp);
            ActivityCompat.requestPermissions(this, temp, REQUEST_PERMISSIONS_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE:
                loadAd();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void next() {
        if (!clicked) {
            goToMainActivity();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStartedCount++;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // paused is not reset in onResume, so after one pause a later delayed click run no longer
        // navigates and onResume takes over.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from an ad click leaves the splash here, covering the case where the delayed
        // run in onAdClick was skipped.
        if (clicked) {
            goToMainActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key presses are consumed so they cannot dismiss the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) return true;
        return super.onKeyDown(keyCode, event);
    }

    private void goToMainActivity() {
        LogUtil.d(TAG, "goToMainActivity: ");
        // The main screen is reached by an implicit intent whose action is the package name, so
        // the target activity must declare an intent filter with that action or startActivity
        // throws ActivityNotFoundException.
        Intent i = new Intent().setAction(getPackageName());
        startActivity(i);

        // The splash ad is released before finishing; it is null when the first-launch path
        // skipped the ad.
        if (vivoSplashAd != null) {
            vivoSplashAd.destroy();
        }
        finish();
    }

    /**
     * Every resource lookup through this activity first applies a default Configuration, so values
     * such as font scale come from the defaults rather than the system settings.
     */
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
