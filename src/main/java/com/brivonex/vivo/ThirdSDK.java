/*
 * Bridges the app's BaseSDK/AdSDK interface to the ad and union SDKs through a lazily created
 * singleton. adInit sets up the SDKs, called from appOnCreate when the stored agreement flag is
 * already set, or from the splash after the user accepts. init then runs the VInter, VBanner and
 * VIncentiveVideo load methods on the UI thread. The show and hide calls delegate to per-format
 * singletons and pass the static mActivity, so init must run with an Activity first. Login,
 * rewarded-video throttling and the exit dialog are handled here directly.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.brivonex.base.AdSDK;
import com.brivonex.base.BaseSDK;
import com.brivonex.commonlib.LLWApi;
import com.brivonex.utils.AppUtils;
import com.brivonex.utils.LogUtil;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSDK implements BaseSDK, AdSDK {
    public String TAG = "luck";
    private ViewGroup mBannerView ;
    private ViewGroup mBannerView2;
    private ViewGroup mNativeView;
    private String mUid = "";
    private static ThirdSDK _instance;
    /**
     * Static and assigned only in init; the show calls and vExit pass it on, so it is null until
     * init has run.
     */
    public static Activity mActivity;
    public static ThirdSDK getInstance() {
        if (_instance == null) {
            _instance = new ThirdSDK();
        }
        return _instance;
    }

    @Override
    public void init(Context context) {
        // The cast throws ClassCastException if init is given a non-Activity context such as the
        // Application.
        mActivity = (Activity)context;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VInter.getInstance().loadInter(mActivity);
                // The banner preloads here only if loadBanner already handed over a container;
                // otherwise VBanner.showBanner starts the load later.
                if (null != mBannerView) {

                    VBanner.getInstance().loadBanner(mBannerView, mActivity, IDDefine.BANNERID);

                }
                VIncentiveVideo.getInstance().loadVideo(mActivity);
            }
        });
    }

    private boolean isSuccess = false;

    public void adInit(Application application) {
        Log.d("ricardo", "vivo ad init");
        // init VivoAdManager with appinfo
        VAdConfig vAdConfig = new VAdConfig.Builder().setMediaId(IDDefine.MediaID).setDebug(false).setCustomController(new VCustomController() {
            @Override
            public boolean isCanPersonalRecommend() {
                return false;
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public VLocation getLocation() {
                return null;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public String getImei() {
                return null;
            }

            @Override
            public boolean isCanUseWifiState() {
                return false;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return false;
            }

            @Override
            public boolean isCanUseApplist() {
                return false;
            }

            @Override
            public boolean isCanUseImsi() {
                return false;
            }
        }).build();
        // Initialisation reports back asynchronously; success only sets isSuccess, and a failure
        // is only logged, with no retry.
        VivoAdManager.getInstance().init(application, vAdConfig, new VInitCallback() {

            @Override
            public void suceess() {
                VOpenLog.d("SDKInit", "suceess");
                // 初始化成功
                isSuccess = true;
            }

            @Override
            public void failed(VivoAdError vivoAdError) {
                VOpenLog.e("SDKInit", "failed: " + vivoAdError.toString());
                // 初始化失败
            }
        });
        VOpenLog.setEnableLog(false);
        // The union SDK is set up with ADAPPID right after, without waiting for the ad SDK's
        // callback.
        VivoUnionSDK.initSdk(application, IDDefine.ADAPPID, false);
    }

    @Override
    public void showSplash() {

    }

    /**
     * Does nothing, and never calls back, unless the stored user-agreement flag is set.
     */
    public void doSdkLogin(Activity activity, LLWApi.LLWCallback callback) {
        SharedPreferences entered = activity.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
        boolean init = entered.getBoolean("userAgreementResult",false);
        if (init) {
            VivoUnionSDK.login(activity);

            // The account callback is registered after login starts; each successful login builds
            // the payload and reports it with code 1.
            VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
                @Override
                public void onVivoAccountLogin(String nickname, String openId, String authToken) {
                    LogUtil.d(TAG, "onVivoAccountLogin: 登录成功");
                    String oaid = AppUtils.getInstance().getOAID();
                    String imei = AppUtils.getInstance().getImei(activity);
                    // Identifier fallback: an empty OAID is replaced by the stored UUID, then an
                    // empty IMEI by that OAID, so with both empty, e.g., the imei, oaid and idfa
                    // keys all carry the UUID.
                    if (TextUtils.isEmpty(oaid)) {
                        String uuid = AppUtils.getInstance().getUUID(activity);
                        oaid = uuid;
                        LogUtil.d(TAG, "uuid:" + uuid);

                    }
                    if (TextUtils.isEmpty(imei)) {
                        imei = oaid;
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // putOpt skips a null value, so a null nickname, openId or token simply
                        // leaves that key out.
                        jsonObject.putOpt("imei", imei);
                        jsonObject.putOpt("oaid", oaid);
                        jsonObject.putOpt("idfa", imei);
                        jsonObject.putOpt("nickname", nickname);
                        jsonObject.putOpt("openid", openId);
                        jsonObject.putOpt("authToken", authToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a JSONException, with whatever keys were added before it.
                    callback.onFinished(1, jsonObject);
                    LogUtil.d(TAG, "onVivoAccountLogin: " + jsonObject.toString());
                }

                // Logout and cancel are only logged; the caller's callback is not invoked.
                @Override
                public void onVivoAccountLogout(int reason) {
                    LogUtil.d(TAG, "onVivoAccountLogout: ");
                }

                @Override
                public void onVivoAccountLoginCancel() {
                    LogUtil.d(TAG, "onVivoAccountLoginCancel: ");
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void doSetVideoId(Activity activity, String id) {
        VIncentiveVideo.getInstance().setVideoId(activity, id);
    }

    @Override
    public void showBanner(LLWApi.LLWCallback adCallback,ViewGroup viewGroup, String pos) {
        VBanner.getInstance().showBanner(adCallback,viewGroup,mActivity, pos);
    }

    @Override
    public void hideBanner() {
        VBanner.getInstance().hideBanner();
    }

    /**
     * Only stores the container; the load happens in init, so this must be called before init for
     * the banner to be preloaded.
     */
    public void loadBanner(ViewGroup viewContainer, String pos) {
        mBannerView = viewContainer;
    }

    /**
     * pos is ignored; the second banner always uses IDDefine.BANNERID2.
     */
    public void showBanner2(LLWApi.LLWCallback adCallback, ViewGroup viewGroup, String pos) {
        VBanner2.getInstance().showBanner2(adCallback, viewGroup, mActivity, IDDefine.BANNERID2);
    }

    public void hideBanner2() {
        VBanner2.getInstance().hideBanner2();
    }

    public void loadBanner2(ViewGroup viewContainer, String pos) {
        mBannerView2 = viewContainer;
    }

    @Override
    public void showInter(String pos) {
        VInter.getInstance().showInter(mActivity);
    }

    private long lastonclickTime = 0;//激励视频防止重复点击

    @Override
    public void showVideo(LLWApi.LLWCallback adCallback, String pos) {
        // uptimeMillis does not jump with wall-clock changes. A call within 1000 ms of the last
        // accepted one only shows a toast and never calls adCallback; e.g. with the last at 5000,
        // a call at 5800 is rejected, while one at 6001 is accepted and becomes the new reference.
        long currentTimeMillis = SystemClock.uptimeMillis();
        if (currentTimeMillis - lastonclickTime <= 1000) {
            ToastUtils.getInstance(mActivity).showShortToast("点击过快，请稍后再试");
        } else {
            lastonclickTime = currentTimeMillis;
            VIncentiveVideo.getInstance().showVideo(adCallback, mActivity);
        }
    }

    @Override
    public void showNative(LLWApi.LLWCallback adCallback,ViewGroup viewGroup, String pos) {
        // adCallback is not passed on, so this method never calls it.
        VNative.getInstance().showNative(viewGroup, mActivity,pos);
    }

    @Override
    public void hideNative() {
        VNative.getInstance().hideNative();
    }

    public void loadNative(ViewGroup viewContainer, String pos) {
        mNativeView = viewContainer;
    }

    @Override
    public void showFullScreen(LLWApi.LLWCallback adCallback, String pos) {
        // adCallback and pos are ignored; only the stored activity is passed on.
        VInterVideo.getInstance().showInterVideo(mActivity);
    }

    @Override
    public void responseNative(String pos) {

    }

    @Override
    public void appOnCreate(Application application) {
        // At startup the SDK is set up only if the agreement was accepted on an earlier run;
        // otherwise the splash does it after acceptance.
        SharedPreferences entered  = application.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
        boolean init = entered.getBoolean("userAgreementResult",false);
        if (init) {
            adInit(application);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key code forwarded here opens the exit dialog, not only Back, and the result is
        // always false.
        vExit();

        return false;
    }

    public void vExit() {
        // Confirming finishes only mActivity; cancelling keeps it open.
        VivoUnionSDK.exit(mActivity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() { //调用退出确认
                mActivity.finish();
            }

            @Override
            public void onExitCancel() {

            }
        });
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
