/*
 * Bridges calls from the game's script side to native SDK and platform features, and sends results
 * back to the game as events through LLWBridge.onGameEvent. Most public do, show and hide methods
 * take a Context that must be an Activity, switch to its UI thread, and then call SDKMgr or a
 * platform service. Where a callback is given, its int code and JSONObject are reshaped into a
 * string and routed through one of the on* helpers at the end. The init1 to init4 methods must run
 * before the matching show calls, because those calls pass the ViewGroup fields saved at init
 * time. A single shared instance holds those containers and the mInitedGame flag, which doGetIdfa
 * sets and which holds back lifecycle and sound events until then.
 */
package com.brivonex.gamebridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brivonex.base.SDKMgr;
import com.brivonex.commonlib.IDDefine;
import com.brivonex.commonlib.LLWApi.LLWCallback;
import com.brivonex.commonlib.ThirdSDK;
import com.brivonex.config.LLWConfig;
import com.brivonex.define.LLWEventDefine;
import com.brivonex.utils.AppUtils;
import com.brivonex.utils.LLWReflection;
import com.brivonex.utils.LogUtil;

import java.util.List;

import org.cocos2dx.javascript.WebActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class LLWGameEvent {

    /**
     * Created on the first getInstance call and returned to every later caller, so the saved
     * containers and mInitedGame last across all bridge calls.
     */
    private static LLWGameEvent _instance;
    private static String TAG = "gamebridge";
    /**
     * Containers saved by init1, init2, init3 and init4 in this order and later passed to the
     * matching SDKMgr show call; each stays null until its init method runs.
     */
    private ViewGroup mBanner1ViewGroup;
    private ViewGroup mBanner2ViewGroup;
    private ViewGroup mNativeViewGroup;
    private ViewGroup mNative2ViewGroup;

    /**
     * Set to true only by doGetIdfa and not reset anywhere in this class; until then onNetChanged,
     * onMuteAll, onSoundAll, onPause and onResume drop their events without sending anything.
     */
    private boolean mInitedGame = false;

    public static LLWGameEvent getInstance() {
        if(_instance == null) {
            _instance = new LLWGameEvent();
        }
        return _instance;
    }

    /**
     * Saves the container for later showBanner calls, then uses reflection to ask every entry in
     * LLWConfig.Ads to run loadBanner(ViewGroup, String), with an empty string as the second
     * argument; an empty Ads array only saves the container.
     */
    public void init1(ViewGroup viewGroup){
        mBanner1ViewGroup = viewGroup;

        for (int i = 0; i < LLWConfig.Ads.length; ++i) {
            LLWReflection.invoke(LLWConfig.Ads[i], "loadBanner", new Class[]{ViewGroup.class, String.class }, new Object[]{ viewGroup , "" });

        }
    }

    /**
     * Same pattern as init1 for the second banner slot: invokes loadBanner2 and supplies the
     * container that showBanner2 later uses.
     */
    public void init2(ViewGroup viewGroup){
        mBanner2ViewGroup = viewGroup;

        for (int i = 0; i < LLWConfig.Ads.length; ++i) {
            LLWReflection.invoke(LLWConfig.Ads[i], "loadBanner2", new Class[]{ViewGroup.class, String.class }, new Object[]{ viewGroup , "" });

        }
    }

    /**
     * Same pattern for the first native slot: invokes loadNative and supplies the container that
     * showNative later uses.
     */
    public void init3(ViewGroup viewGroup) {
        mNativeViewGroup = viewGroup;

        for (int i = 0; i < LLWConfig.Ads.length; ++i) {
            LLWReflection.invoke(LLWConfig.Ads[i], "loadNative", new Class[]{ViewGroup.class, String.class }, new Object[]{ viewGroup , "" });

        }
    }

    /**
     * Same pattern for the second native slot: invokes loadNative2 and supplies the container that
     * showNative2 later uses.
     */
    public void init4(ViewGroup viewGroup) {
        mNative2ViewGroup = viewGroup;

        for (int i = 0; i < LLWConfig.Ads.length; ++i) {
            LLWReflection.invoke(LLWConfig.Ads[i], "loadNative2", new Class[]{ViewGroup.class, String.class }, new Object[]{ viewGroup , "" });

        }
    }

    /**
     * The cast requires context to be an AppCompatActivity; any other Context throws
     * ClassCastException before the splash call is queued on the UI thread.
     */
    public void showSplash(Context context, final String param) {
        ((AppCompatActivity)context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().showSplash();
            }
        });
    }

    /**
     * Shows the first banner in the container saved by init1 and passes the SDK's int result to
     * the game as ONBANNER1 through onBanner1Ret; the response JSON is not used.
     */
    public void showBanner(Context context, final String param) {
        ((AppCompatActivity)context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().showBanner(new LLWCallback() {
                    @Override
                    public void onFinished(int i, JSONObject jsonObject) {
                        onBanner1Ret(i);
                    }

                    @Override
                    public void onError(String s) {

                    }
                }, mBanner1ViewGroup, param);
            }
        });
    }

    /**
     * Hides the first banner on the UI thread; no result event is sent back to the game.
     */
    public void hideBanner(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().hideBanner();
            }
        });
    }

    /**
     * Second-banner version of showBanner: it uses the container from init2 and reports the int
     * result as ONBANNER2.
     */
    public void showBanner2(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().showBanner2(new LLWCallback() {
                    @Override
                    public void onFinished(int i, JSONObject jsonObject) {
                        onBanner2Ret(i);
                    }

                    @Override
                    public void onError(String s) {

                    }
                }, mBanner2ViewGroup , param);

            }
        });
    }

    /**
     * Hides the second banner on the UI thread; no result event is sent back.
     */
    public void hideBanner2(Context context, String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().hideBanner2();
            }
        });
    }

    /**
     * Shows a native ad in the container from init3 and forwards a flattened copy of its content
     * to the game as ONNATIVERET.
     */
    public void showNative(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().showNative(new LLWCallback() {
                    @Override
                    public void onFinished(int i, JSONObject jsonObject) {
                        // The log line calls toString on the response, so the SDK must pass a
                        // non-null JSONObject to this callback.
                        LogUtil.d(TAG,"LLWGameEvent showNative callback ret: " + i +" response: " + jsonObject.toString());
                        // optString gives an empty string for a missing key and putOpt still
                        // stores it, so the payload always has all six keys; for example, ret 0
                        // with only {"title":"t"} becomes
                        // {"ret":0,"title":"t","desc":"","imgUrl":"","brand":"","iconUrl":""}.
                        JSONObject jsonObject1 = new JSONObject();
                        try {
                            jsonObject1.putOpt("ret", i);
                            jsonObject1.putOpt("title", jsonObject.optString("title"));
                            jsonObject1.putOpt("desc", jsonObject.optString("desc"));
                            jsonObject1.putOpt("imgUrl", jsonObject.optString("imgUrl"));
                            jsonObject1.putOpt("brand", jsonObject.optString("brand"));
                            jsonObject1.putOpt("iconUrl", jsonObject.optString("iconUrl"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // String.valueOf on a JSONObject calls its toString, so the game receives
                        // compact JSON text rather than an object.
                        onNativeRet(String.valueOf(jsonObject1));
                    }

                    @Override
                    public void onError(String s) {

                    }
                }, mNativeViewGroup, param);
            }
        });
    }
    /**
     * Hides the first native ad on the UI thread; nothing is reported back.
     */
    public void hideNative(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().hideNative();
            }
        });
    }

    /**
     * Calls SDKMgr.doNativeJump on the UI thread with no arguments and no callback.
     */
    public void doNativeJump(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().doNativeJump();
            }
        });
    }


    /**
     * Same flow as showNative for the second slot: it uses the container from init4 and sends the
     * same six-key payload, under ONNATIVERET2.
     */
    public void showNative2(Context context, String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().showNative2(new LLWCallback() {
                    @Override
                    public void onFinished(int i, JSONObject jsonObject) {
                        LogUtil.d(TAG,"LLWGameEvent showNative callback ret: " + i +" response: " + jsonObject.toString());
                        JSONObject jsonObject1 = new JSONObject();
                        try {
                            jsonObject1.putOpt("ret", i);
                            jsonObject1.putOpt("title", jsonObject.optString("title"));
                            jsonObject1.putOpt("desc", jsonObject.optString("desc"));
                            jsonObject1.putOpt("imgUrl", jsonObject.optString("imgUrl"));
                            jsonObject1.putOpt("brand", jsonObject.optString("brand"));
                            jsonObject1.putOpt("iconUrl", jsonObject.optString("iconUrl"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        onNative2Ret(String.valueOf(jsonObject1));
                    }

                    @Override
                    public void onError(String s) {

                    }
                }, mNative2ViewGroup, param);
            }
        });
    }

    /**
     * Hides the second native ad on the UI thread; nothing is reported back.
     */
    public void hideNative2(Context context, String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().hideNative2();
            }
        });
    }

    /**
     * Calls SDKMgr.doNativeJump2 on the UI thread with no arguments and no callback.
     */
    public void doNativeJump2(Context context, String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().doNativeJump2();
            }
        });
    }

    /**
     * Plays a video ad with param and reports the outcome as ONVIDEORET; which shape the game
     * receives depends on IDDefine.isMI and on the response, as set out below.
     */
    public void showVideo(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().showVideo(new LLWCallback() {
                    @Override
                    public void onFinished(int i, JSONObject arg) {
                        // MI builds send the bare result code. Other builds send a JSON string
                        // with "ret", plus "AdID" and "ecpm" only when AdID is non-empty. For
                        // example, ret 1, AdID "a1" and ecpm "2.5" give
                        // {"ret":1,"AdID":"a1","ecpm":"2.5"}; a missing or empty response sends
                        // the bare code. The game must accept both shapes under ONVIDEORET.
                        if(IDDefine.isMI){
                            onVideoRet(i);
                        }else{
                            // length() counts keys, so an empty {} goes to the bare-code branch
                            // below. The two conditions are complementary, so each callback sends
                            // exactly one event.
                            if(arg != null && arg.length() > 0){
                                String AdID = arg.optString("AdID");
                                String ecpm = arg.optString("ecpm");
                                JSONObject jsonObject1 = new JSONObject();
                                try {
                                    jsonObject1.putOpt("ret", i);
                                    // ecpm is copied only together with a non-empty AdID, and it
                                    // may be an empty string itself when the response lacks it.
                                    if(!AdID.isEmpty()){
                                        jsonObject1.putOpt("AdID", AdID);
                                        jsonObject1.putOpt("ecpm", ecpm);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String data = String.valueOf(jsonObject1);
                                onVideoRet(data);
                            }
                            if(arg == null || arg.length()<1){
                                onVideoRet(i);
                            }
                        }
                    }

                    @Override
                    public void onError(String s) {
                    }
                }, param);

            }
        });
    }

    /**
     * Shows a full-screen ad and reports only the int code as ONFULLSCREENRET; the log line calls
     * toString on the response, so it must be non-null.
     */
    public void showFullScreen(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().showFullScreen(new LLWCallback() {
                    @Override
                    public void onFinished(int i, JSONObject jsonObject) {
                        LogUtil.d(TAG,"LLWGameEvent showFullScreen callback ret: " + i +" response: " + jsonObject.toString());
                        onFullScreenRet(i);
                    }

                    @Override
                    public void onError(String s) {

                    }
                }, param);
            }
        });
    }

    /**
     * Passes param straight to SDKMgr.showInter without a callback, so no result event is sent
     * from this method.
     */
    public void showInter(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().showInter(param);
            }
        });
    }

    /**
     * Calls SDKMgr.doPay on the UI thread with no arguments and no callback.
     */
    public void doPay(Context context, String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().doPay();
            }
        });
    }

    /**
     * Unlike most methods here, this runs SDKMgr.doLogin on the caller's thread and does not cast
     * context; the whole response JSON is sent as text under ONLOGINRET.
     */
    public void doLogin(Context context, String param) {
        SDKMgr.getInstance().doLogin(new LLWCallback() {
            @Override
            public void onFinished(int i, JSONObject jsonObject) {
                LogUtil.d(TAG,"LLWGameEvent doLogin callback ret: " + i +" response: " + jsonObject.toString());
                onLoginRet(jsonObject.toString());
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Passes param unchanged to SDKMgr.responseNative on the UI thread.
     */
    public void responseNative(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().responseNative(param);
            }
        });
    }

    /**
     * Passes param unchanged to SDKMgr.doShare on the UI thread; no result is relayed.
     */
    public void doShare(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().doShare(param);
            }
        });
    }

    public void doJumpLink(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }
    

    /**
     * Calls SDKMgr.appIsInstall with no arguments; checkAppInstalled further down is a separate
     * local check that this method does not use.
     */
    public void appIsInstall(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().appIsInstall();
            }
        });
    }

    /**
     * Calls SDKMgr.jumpLeisureSubject on the UI thread with no arguments.
     */
    public void jumpLeisureSubject(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().jumpLeisureSubject();
            }
        });
    }

    /**
     * Passes param to SDKMgr.doReport on the UI thread.
     */
    public void doReport(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().doReport(param);
            }
        });
    }

    /**
     * Passes param to SDKMgr.doReportWithKey on the UI thread.
     */
    public void doReportWithKey(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().doReportWithKey(param);
            }
        });
    }

    /**
     * Forwards param to SDKMgr.doBindWechat and sends the full response JSON as text under
     * ONBINDWECHAT.
     */
    public void doBindWechat(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().doBindWechat(new LLWCallback() {
                    @Override
                    public void onFinished(int i, JSONObject jsonObject) {
                        LogUtil.d(TAG,"LLWGameEvent doBindWechat callback ret: " + i +" response: " + jsonObject.toString());
                        onBindWechatRet(jsonObject.toString());
                    }

                    @Override
                    public void onError(String s) {

                    }
                }, param);
            }
        });
    }

    /**
     * Shows the SDK's agreement dialog with the Activity as owner. The int result goes to the game
     * as ONAGREE and is also shown in a short toast and written to the log.
     */
    public void alertUserAgreement(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().alertUserAgreement((Activity)context, new LLWCallback() {
                    @Override
                    public void onFinished(int i, JSONObject jsonObject) {
                            onAlertRet(i);
                            Toast.makeText(context,"同意回调onFinished"+i,Toast.LENGTH_SHORT).show();
                            LogUtil.d(TAG,"同意回调onFinished: " +i);
                    }

                    @Override
                    public void onError(String s) {

                    }
                });
            }
        });
    }

    /**
     * Runs on the caller's thread, not the UI thread. It casts context to Activity for
     * SDKMgr.doSdkLogin and sends the full response text under ONSDKLOGINRET.
     */
    public void doSdkLogin(Context context, String param) {
        SDKMgr.getInstance().doSdkLogin((Activity)context, new LLWCallback() {
            @Override
            public void onFinished(int i, JSONObject jsonObject) {
                LogUtil.d(TAG,"LLWGameEvent doVivoLogin callback ret: " + i +" response: " + jsonObject.toString());
                onSdkLoginRet(jsonObject.toString());
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Needs only an Activity, not an AppCompatActivity, and passes param unchanged to
     * SDKMgr.doSetEvent.
     */
    public void doSetEvent(Context context, final String param) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().doSetEvent(param);
            }
        });
    }

    /**
     * Marks the game as started and then fetches device identifiers from SDKMgr, sending them to
     * the game as ONIDFAINFO.
     */
    public void doGetIdfa(Context context, final String param) {
        // Set on the calling thread before the switch to the UI thread, and whether or not the SDK
        // ever calls back, so lifecycle and sound events start flowing right after this call.
        mInitedGame = true;
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().doGetIdfa(new LLWCallback() {
                    @Override
                    public void onFinished(int i, JSONObject jsonObject) {
                        LogUtil.d(TAG, "LLWGameEvent doGetIdfa callback ret: " + i + " response: " + jsonObject.toString());
                        // getString throws JSONException for a missing key, so the event is sent
                        // only when oaid, imei, os and phone are all present; otherwise the stack
                        // trace is printed and the game receives nothing.
                        try {
                            String oaid = jsonObject.getString("oaid");
                            String imei = jsonObject.getString("imei");
                            String os = jsonObject.getString("os");
                            String brand = jsonObject.getString("phone");
                            onGetIdfa(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String s) {

                    }
                 }, param);
            }
        });
    }

    /**
     * Reads user info from ThirdSDK on the UI thread, without waiting on a callback, and sends it
     * unchanged as ONGETUSERINFO.
     */
    public void doGetUserInfo(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                String userSource = ThirdSDK.getInstance().getUserInfo();
                onGetUserInfo(userSource);
            }
        });
    }

    /**
     * Loads gameconfig.json through AppUtils.getOriginalFundData and sends the returned content to
     * the game as ONINITGAMEINFO.
     */
    public void doInitGameInfo(final Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                String content = AppUtils.getInstance().getOriginalFundData(context, "gameconfig.json");
                onInitGameInfo(content);
            }
        });
    }

    /**
     * Puts param on the system clipboard as a plain-text clip with a null label, replacing the
     * current primary clip; no result event is sent.
     */
    public void doCopyStr(final Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText(null, param);
                cmb.setPrimaryClip(mClipData);
            }
        });
    }

    /**
     * Casts context to Activity and calls SDKMgr.doReportGameEnter on the UI thread.
     */
    public void doReportGameEnter(final Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().doReportGameEnter((Activity)context);
            }
        });
    }

    /**
     * Forwards param to SDKMgr.doRequestPermission on the UI thread.
     */
    public void doRequestPermission(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
            SDKMgr.getInstance().doRequestPermission(new LLWCallback() {
                @Override
                public void onFinished(int i, JSONObject jsonObject) {

                }

                @Override
                public void onError(String s) {

                }
            }, param);
            }
        });
    }

    /**
     * Shows an SDK dialog using the Activity and param, and sends the full response text under
     * ONSHOWDIALOGRET.
     */
    public void showDialog(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().showDialog(new LLWCallback() {
                    @Override
                    public void onFinished(int i, JSONObject jsonObject) {
                        onShowDialogRet(jsonObject.toString());
                    }

                    @Override
                    public void onError(String s) {

                    }
                }, (Activity)context,param);
            }
        });
    }

    public void doRegister(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    /**
     * Vibrates once for 30 milliseconds through the system Vibrator service, using the
     * single-argument vibrate call.
     */
    public void doVibrateShort(Context context, final String param) {
        ((AppCompatActivity)context).runOnUiThread(new Runnable() {
            public void run() {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(30);
            }
        });
    }

    /**
     * param must be a JSON object with the string keys title, pkg and url, for example
     * {"title":"T","pkg":"a.b","url":"u"}. The new DownloadUtils is not stored, so all of its work
     * has to start in its constructor.
     */
    public void doDownloadApp(final Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                String title = null;
                String pkg = null;
                String url = null;
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    title = jsonObject.getString("title");
                    pkg = jsonObject.getString("pkg");
                    url = jsonObject.getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                new DownloadUtils(context, url, title, pkg);
            }
        });
    }

    /**
     * If the package named in the check is installed, opens a fixed deep link through an intent
     * that carries only that data URI; otherwise it shows a short toast.
     */
    public void jumpToDouyin(final Context context, final String param){
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                if (checkAppInstalled(context, "com.ss.android.ugc.aweme")) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("snssdk1128://user/profile/10000000000"));
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "未安装此应用", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 判断某个应用是否安装
     */
    private boolean checkAppInstalled(Context context, String pkgName) {
        // Scans the full installed-package list and compares package names exactly. A null or
        // empty name, or an empty list, gives false. The list follows the platform's
        // package-visibility rules, so a package that is installed but hidden from this app reads
        // as not installed.
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        if (packageInfoList == null || packageInfoList.isEmpty()) {
            return false;
        }
        for (int i = 0; i < packageInfoList.size(); i++) {
            if (pkgName.equals(packageInfoList.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * param must be JSON with a url key; the url opens through ACTION_VIEW, so the system picks
     * the handler. A param that is not valid JSON is caught here and nothing opens.
     */
    public void doClickUrl(final Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    String url = jsonObject.optString("url");

                    // 打开系统浏览器并指定打开的网页
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens WebActivity in this app and passes param itself, without parsing it, as the url extra.
     */
    public void doShowGameCenter(final Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", param);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Passes the Activity and param to SDKMgr.doSetVideoId on the UI thread.
     */
    public void doSetVideoId(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().doSetVideoId((Activity)context, param);
            }
        });
    }

    /**
     * Passes the Activity and param to SDKMgr.aliyunInit. The whole response goes to the game as
     * ONALIYUNINIT by calling LLWBridge directly instead of an on* helper, and String.valueOf
     * turns a null response into the text null.
     */
    public void aliyunInit(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().aliyunInit((Activity) context, param, new LLWCallback() {
                    @Override
                    public void onFinished(int i, JSONObject jsonObject) {
                        //返回JSON字符串
                        String Token = jsonObject.optString("token");
                        LLWBridge.onGameEvent(LLWEventDefine.ONALIYUNINIT, String.valueOf(jsonObject));
                    }

                    @Override
                    public void onError(String s) {

                    }
                });
            }
        });
    }

    /**
     * Passes the Activity and param to SDKMgr.doSafInit on the UI thread.
     */
    public void doSafInit(Context context, final String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().doSafInit((Activity) context, param);
            }
        });
    }

    /**
     * Needs only an Activity. It requests a token from SDKMgr and relays a reshaped result through
     * onSafTokenRet.
     */
    public void doSafToken(Context context, final String param) {
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().doSafToken(new LLWCallback() {
                    @Override
                    public void onFinished(int i, JSONObject jsonObject) {
                        // A null response sends nothing. Otherwise ret is always included and
                        // token only when non-empty; for example, ret 1 with {"token":""} gives
                        // {"ret":1}, and with {"token":"x"} it gives {"ret":1,"token":"x"}.
                        if (jsonObject != null){
                            String token = jsonObject.optString("token");
                            JSONObject jsonObject1 = new JSONObject();
                            try {
                                jsonObject1.putOpt("ret", i);
                                if(!token.isEmpty()){
                                    jsonObject1.putOpt("token", token);
                                    LogUtil.d(TAG,"onFinished: token received");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String data = String.valueOf(jsonObject1);
                            onSafTokenRet(data);
                        }
                    }

                    @Override
                    public void onError(String s) {

                    }
                });
            }
        });
    }

    /**
     * Needs only an Activity and asks SDKMgr for a device id.
     */
    public void doGetDeviceId(Context context, final String param) {
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().doGetDeviceId(new LLWCallback() {
                    @Override
                    public void onFinished(int i, JSONObject jsonObject) {
                        // A null response sends nothing; otherwise the payload holds ret, plus
                        // deviceId only when it is non-empty, built the same way as in doSafToken.
                        if (jsonObject != null){
                            String deviceId = jsonObject.optString("deviceId");
                            JSONObject jsonObject1 = new JSONObject();
                            try {
                                jsonObject1.putOpt("ret", i);
                                if(!deviceId.isEmpty()){
                                    jsonObject1.putOpt("deviceId", deviceId);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String data = String.valueOf(jsonObject1);
                            onSafTokenRet(data);
                        }
                    }

                    @Override
                    public void onError(String s) {

                    }
                });
            }
        });
    }

    /**
     * Needs only an Activity and passes it with param to SDKMgr.doSetMwStat.
     */
    public void doSetMwStat(Context context, String param) {
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().doSetMwStat((Activity)context,param);
            }
        });
    }

    /**
     * Casts context to Activity and calls SDKMgr.ttLogin on the UI thread; no result is relayed
     * from here.
     */
    public void ttLogin(final Context context, String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().ttLogin((Activity)context);
            }
        });
    }

    /**
     * Sends the response text under ONGETUSERSOURCE only when the SDK passes a non-null object.
     */
    public void doGetUserSource(Context context, String param) {
        ((AppCompatActivity)context).runOnUiThread(new Runnable() {
            public void run() {
                SDKMgr.getInstance().doGetUserSource(new LLWCallback() {
                    @Override
                    public void onFinished(int i, JSONObject jsonObject) {
                        if (jsonObject != null){
                            onGetUserSource(jsonObject.toString());
                        }
                    }

                    @Override
                    public void onError(String s) {

                    }
                });
            }
        });
    }

    /**
     * Calls jumpToComment on the UI thread and discards its boolean, so the game gets no signal
     * about whether the store page opened.
     */
    public void doOppoRemark(Context context, String param) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                jumpToComment((Activity)context);
            }
        });
    }

    /**
     * Minimum version code that a store app must report through getVersionCode before the comment
     * deep link is tried in that store.
     */
    private static final int SUPPORT_MK_VERSION = 84000;
    private static final String PKG_MK_HEYTAP = "com.heytap.market";
    private static final String PKG_MK_OPPO = "com.oppo.market";
    private static final String COMMENT_DEEPLINK_PREFIX = "oaps://mk/developer/comment?pkg=";    //跳转至oppo\heytap得评论页deelink

    /**
     * 跳转到oppo\heytap商店评论页面
     *
     * @param context Activity 做startActivityResult,需要传入Activity实例
     * @return true 跳转成功
     * false 跳转失败
     */
    public static boolean jumpToComment(Activity context) {
        // Builds the deep link from COMMENT_DEEPLINK_PREFIX and this app's own package name. It
        // prefers the PKG_MK_HEYTAP store, falls back to PKG_MK_OPPO, and tries each only when its
        // version code reaches SUPPORT_MK_VERSION. An absent store gives -1, which is below the
        // threshold, so with neither store present the method returns false without launching
        // anything.
        String deeplink = COMMENT_DEEPLINK_PREFIX + context.getPackageName();
        if (getVersionCode(context, PKG_MK_HEYTAP) >= SUPPORT_MK_VERSION) {
            return jumpApp(context, Uri.parse(deeplink), PKG_MK_HEYTAP);
        } else if (getVersionCode(context, PKG_MK_OPPO) >= SUPPORT_MK_VERSION) {
            return jumpApp(context, Uri.parse(deeplink), PKG_MK_OPPO);
        } else {
            return false;
        }

    }

    /**
     * 获取版本号
     *
     * @param pkgName 包名
     * @return 如果存在返回对应的版本号，不存在则返回-1
     */
    private static long getVersionCode(Activity context, String pkgName) {
        // Starts at -1 so that a NameNotFoundException, meaning the package is not installed,
        // leaves -1 as the result.
        long versionCode = -1;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_META_DATA);
            // From Android P on, the long version code is read; older releases fall back to the
            // int versionCode field.
            if (info != null)
                versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            //NOP
        }
        return versionCode;
    }

    /**
     * 跳转对应的app
     *
     * @return true 拉起成功
     * false拉起失败
     */
    private static boolean jumpApp(Activity context, Uri uri, String targetPkgName) {
        // setPackage limits resolution to the given store, so if that app cannot handle the URI,
        // startActivityForResult throws and the catch returns false. A true result only means the
        // launch was requested, not that the page opened.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(targetPkgName);
            intent.setData(uri);
            // Any result returns to this Activity's onActivityResult under request code 100.
            context.startActivityForResult(intent, 100);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }




    /**
     * Each on* helper maps one result to an LLWEventDefine id and hands it to
     * LLWBridge.onGameEvent; int codes are sent as decimal text, so 1 becomes "1".
     */
    public void onFullScreenRet(int i) {
        LLWBridge.onGameEvent(LLWEventDefine.ONFULLSCREENRET, String.valueOf(i));
    }

    /**
     * String.valueOf turns a null json into the text null instead of passing null on, unlike
     * onLoginRet and most of the other string helpers.
     */
    public void onVideoRet(String json) {
        LLWBridge.onGameEvent(LLWEventDefine.ONVIDEORET, String.valueOf(json));
    }

    /**
     * Bare-code form of ONVIDEORET, used for MI builds and for an empty video response.
     */
    public void onVideoRet(int i) {
        LLWBridge.onGameEvent(LLWEventDefine.ONVIDEORET, String.valueOf(i));
    }

    public void onLoginRet(String json) {
        LLWBridge.onGameEvent(LLWEventDefine.ONLOGINRET, json);
    }

    public void onSdkLoginRet(String json) {
        LLWBridge.onGameEvent(LLWEventDefine.ONSDKLOGINRET, json);
    }

    public void onPayRet(String json) {
        LLWBridge.onGameEvent(LLWEventDefine.ONPAYRET, json);
    }

    public void onNativeRet(String json) {
        LLWBridge.onGameEvent(LLWEventDefine.ONNATIVERET, json);
    }

    public void onShowDialogRet(String json) {
        LLWBridge.onGameEvent(LLWEventDefine.ONSHOWDIALOGRET, json);
    }

    public void onNative2Ret(String json) {
        LLWBridge.onGameEvent(LLWEventDefine.ONNATIVERET2, json);
    }

    public void onBindWechatRet(String json) {
        LLWBridge.onGameEvent(LLWEventDefine.ONBINDWECHAT, json);
    }

    public void onGetIdfa(String json) {
        LLWBridge.onGameEvent(LLWEventDefine.ONIDFAINFO, json);
    }

    public void onGetUserInfo(String json) {
        LLWBridge.onGameEvent(LLWEventDefine.ONGETUSERINFO, json);
    }

    public void onInitGameInfo(String json) {
        LLWBridge.onGameEvent(LLWEventDefine.ONINITGAMEINFO, json);
    }

    /**
     * Dropped silently until doGetIdfa has set mInitedGame; the same check applies to onMuteAll,
     * onSoundAll, onPause and onResume below.
     */
    public void onNetChanged(String json) {
        if (mInitedGame) {
            LLWBridge.onGameEvent(LLWEventDefine.ONNETCHANGE, json);
        }
    }

    public void onMuteAll(String json) {

        if (mInitedGame) {
            LLWBridge.onGameEvent(LLWEventDefine.ONMUTEALL, json);
        }
    }

    public void onSoundAll(String json) {

        if (mInitedGame) {
            LLWBridge.onGameEvent(LLWEventDefine.ONSOUNDALL, json);
        }
    }

    /**
     * Sends ONPAUSE with an empty payload, and only after the game has started through doGetIdfa.
     */
    public void onPause() {
        if (mInitedGame) {
            LLWBridge.onGameEvent(LLWEventDefine.ONPAUSE, "");
        }
    }

    /**
     * Sends ONRESUME with an empty payload under the same mInitedGame check as onPause.
     */
    public void onResume() {
        if (mInitedGame) {
            LLWBridge.onGameEvent(LLWEventDefine.ONRESUME, "");
        }
    }

    /**
     * Called from the showBanner callback with the SDK's int code.
     */
    public void onBanner1Ret(int i) {
        LLWBridge.onGameEvent(LLWEventDefine.ONBANNER1, String.valueOf(i));
    }

    public void onBanner2Ret(int i) {
        LLWBridge.onGameEvent(LLWEventDefine.ONBANNER2, String.valueOf(i));
    }

    /**
     * Called from the alertUserAgreement callback; the int code is sent as text under ONAGREE.
     */
    public void onAlertRet(int i) {
        LLWBridge.onGameEvent(LLWEventDefine.ONAGREE, String.valueOf(i));
    }

    /**
     * Like onVideoRet(String), it wraps json in String.valueOf, so a null arrives at the game as
     * the text null.
     */
    public void onSafTokenRet(String json){
        LLWBridge.onGameEvent(LLWEventDefine.ONSAFTOKEN, String.valueOf(json));
    }

    public void onDeviceIdRet(int i){
        LLWBridge.onGameEvent(LLWEventDefine.ONDEVICEID, String.valueOf(i));
    }

    /**
     * Receives only non-null responses, because doGetUserSource checks for null before calling it.
     */
    public void onGetUserSource(String json){
        LLWBridge.onGameEvent(LLWEventDefine.ONGETUSERSOURCE, json);
    }

}
