/*
 * Routes calls from the activity and the game through one helper, call(), which resolves each
 * module method by its name plus an exact list of parameter types. Modules are tried in the order
 * of LLWConfig.SDKs. A module that throws stops the pass, because LLWReflection rethrows its
 * exception. Only onKeyDown uses the combined result. doPay swaps in its own callback, and
 * alertUserAgreement goes to AppUtils instead of the modules.
 */
package com.brivonex.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.brivonex.commonlib.LLWApi.LLWCallback;
import com.brivonex.config.LLWConfig;
import com.brivonex.gamebridge.LLWGameEvent;
import com.brivonex.utils.AppUtils;
import com.brivonex.utils.LLWReflection;

import org.json.JSONObject;

/**
 * Singleton SDK manager. Each call is handed on, by reflection, to every module in
 * LLWConfig.SDKs that has the method; modules without it are skipped.
 */
public class SDKMgr {
    private static SDKMgr _instance;

    public static SDKMgr getInstance() {
        if (_instance == null) {
            _instance = new SDKMgr();
        }
        return _instance;
    }

    /**
     * Shared parameter-type lists. Class.getMethod matches them exactly, so a module method
     * taking, say, Object where String is listed is not found, and that module is skipped.
     */
    private static final Class<?>[] NONE = {};
    private static final Class<?>[] CALLBACK = {LLWCallback.class};
    private static final Class<?>[] STRING = {String.class};
    private static final Class<?>[] ACTIVITY = {Activity.class};
    private static final Class<?>[] AD_VIEW = {LLWCallback.class, ViewGroup.class, String.class};
    private static final Class<?>[] CALLBACK_STRING = {LLWCallback.class, String.class};
    private static final Class<?>[] ACTIVITY_STRING = {Activity.class, String.class};

    /** Returns true when any module's method returned true. */
    private boolean call(String method, Class<?>[] types, Object... args) {
        // handled is only ever set and never reset, so every module still runs after one returns
        // true. A void method yields null and a non-Boolean result is not Boolean.TRUE, so both
        // count as false.
        boolean handled = false;
        for (String sdk : LLWConfig.SDKs) {
            if (Boolean.TRUE.equals(LLWReflection.invoke(sdk, method, types, args))) {
                handled = true;
            }
        }
        return handled;
    }

    public void appOnCreate(Application application) {
        // Application.class must match the module's declared parameter exactly; a module that
        // declares appOnCreate(Context) would not be found, even though an Application is a
        // Context.
        call("appOnCreate", new Class<?>[]{Application.class}, application);
    }

    public void init(Context context) {
        // The common-library module declares init(Context), so this call reaches it and it keeps
        // the application context that its doGetIdfa and getUserInfo read later.
        call("init", new Class<?>[]{Context.class}, context);
    }

    public void onCreate(Activity activity) {
        call("onCreate", ACTIVITY, activity);
    }

    public void onStart(Activity activity) {
        call("onStart", ACTIVITY, activity);
    }

    public void onResume(Activity activity) {
        call("onResume", ACTIVITY, activity);
    }

    public void onPause(Activity activity) {
        call("onPause", ACTIVITY, activity);
    }

    public void onDestroy(Activity activity) {
        call("onDestroy", ACTIVITY, activity);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // int.class, not Integer.class, matches a primitive int parameter. The keyCode is boxed
        // into the varargs array and unboxed again by reflection.
        return call("onKeyDown", new Class<?>[]{int.class, KeyEvent.class}, keyCode, event);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        call("onRequestPermissionsResult", new Class<?>[]{int.class, String[].class, int[].class}, requestCode, permissions, grantResults);
    }

    public void alertUserAgreement(Activity activity, LLWCallback callback) {
        // Goes straight to AppUtils rather than through the module list, so it works even when no
        // module is loaded.
        AppUtils.getInstance().alertUserAgreement(activity, callback);
    }

    /** The module's payment result reaches the game as ONPAYRET. */
    public void doPay() {
        // A fresh callback is passed in place of one from the caller. String.valueOf turns a null
        // jsonObject into the text "null".
        call("doPay", CALLBACK, new LLWCallback() {
            @Override
            public void onFinished(int i, JSONObject jsonObject) {
                LLWGameEvent.getInstance().onPayRet(String.valueOf(jsonObject));
            }

            @Override
            public void onError(String s) {
            }
        });
    }

    public void showSplash() {
        // NONE with no arguments gives an empty varargs array, which matches a module method that
        // has no parameters.
        call("showSplash", NONE);
    }

    public void showBanner(LLWCallback callback, ViewGroup viewGroup, String pos) {
        call("showBanner", AD_VIEW, callback, viewGroup, pos);
    }

    public void hideBanner() {
        call("hideBanner", NONE);
    }

    public void showBanner2(LLWCallback callback, ViewGroup viewGroup, String pos) {
        call("showBanner2", AD_VIEW, callback, viewGroup, pos);
    }

    public void hideBanner2() {
        call("hideBanner2", NONE);
    }

    public void showNative(LLWCallback callback, ViewGroup viewGroup, String pos) {
        call("showNative", AD_VIEW, callback, viewGroup, pos);
    }

    public void hideNative() {
        call("hideNative", NONE);
    }

    public void doNativeJump() {
        call("doNativeJump", NONE);
    }

    public void showNative2(LLWCallback callback, ViewGroup viewGroup, String pos) {
        call("showNative2", AD_VIEW, callback, viewGroup, pos);
    }

    public void hideNative2() {
        call("hideNative2", NONE);
    }

    public void doNativeJump2() {
        call("doNativeJump2", NONE);
    }

    public void showVideo(LLWCallback callback, String pos) {
        call("showVideo", CALLBACK_STRING, callback, pos);
    }

    public void showFullScreen(LLWCallback callback, String pos) {
        call("showFullScreen", CALLBACK_STRING, callback, pos);
    }

    public void showInter(String pos) {
        call("showInter", STRING, pos);
    }

    public void doLogin(LLWCallback callback) {
        call("doLogin", CALLBACK, callback);
    }

    public void responseNative(String pos) {
        call("responseNative", STRING, pos);
    }

    public void doShare(String param) {
        call("doShare", STRING, param);
    }

    public void appIsInstall() {
        call("appIsInstall", NONE);
    }

    public void jumpLeisureSubject() {
        call("jumpLeisureSubject", NONE);
    }

    public void doReport(String param) {
        call("doReport", STRING, param);
    }

    public void doReportWithKey(String param) {
        call("doReportWithKey", STRING, param);
    }

    public void doBindWechat(LLWCallback callback, String param) {
        call("doBindWechat", CALLBACK_STRING, callback, param);
    }

    public void doSdkLogin(Activity activity, LLWCallback callback) {
        // The order here is Activity, then callback, unlike the callback-first lists, so a module
        // must declare the parameters in this order to be found.
        call("doSdkLogin", new Class<?>[]{Activity.class, LLWCallback.class}, activity, callback);
    }

    public void doSetEvent(String param) {
        call("doSetEvent", STRING, param);
    }

    public void doGetIdfa(LLWCallback callback, String param) {
        // The common-library module has doGetIdfa(LLWCallback, String), which matches
        // CALLBACK_STRING, so it answers here. If another listed module declares the same method,
        // the same callback is called once by each.
        call("doGetIdfa", CALLBACK_STRING, callback, param);
    }

    public void doReportGameEnter(Activity activity) {
        call("doReportGameEnter", ACTIVITY, activity);
    }

    public void doRequestPermission(LLWCallback callback, String param) {
        call("doRequestPermission", CALLBACK_STRING, callback, param);
    }

    public void showDialog(LLWCallback callback, Activity activity, String param) {
        call("showDialog", new Class<?>[]{LLWCallback.class, Activity.class, String.class}, callback, activity, param);
    }

    public void doSetVideoId(Activity activity, String param) {
        call("doSetVideoId", ACTIVITY_STRING, activity, param);
    }

    public void aliyunInit(Activity activity, String param, LLWCallback callback) {
        call("aliyunInit", new Class<?>[]{Activity.class, String.class, LLWCallback.class}, activity, param, callback);
    }

    public void aliyunInfo(Activity activity) {
        call("aliyunInfo", ACTIVITY, activity);
    }

    public void initMarketSDK(Activity activity) {
        call("initMarketSDK", ACTIVITY, activity);
    }

    public void doSafInit(Activity activity, String param) {
        call("doSafInit", ACTIVITY_STRING, activity, param);
    }

    public void doSafToken(LLWCallback callback) {
        call("doSafToken", CALLBACK, callback);
    }

    public void doGetDeviceId(LLWCallback callback) {
        call("doGetDeviceId", CALLBACK, callback);
    }

    public void doSetMwStat(Activity activity, String param) {
        call("doSetMwStat", ACTIVITY_STRING, activity, param);
    }

    public void ttLogin(Activity activity) {
        call("ttLogin", ACTIVITY, activity);
    }

    public void doGetUserSource(LLWCallback callback) {
        call("doGetUserSource", CALLBACK, callback);
    }
}
