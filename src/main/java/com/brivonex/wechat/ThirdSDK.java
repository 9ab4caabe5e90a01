/*
 * Handles WeChat login and sharing through one shared IWXAPI, which onCreate creates and
 * registers, so onCreate must run before doLogin or doShare. doLogin sends an authorization
 * request, and the login is completed in onResume. onResume reads the profile from the
 * "responseInfo" entry of the "userInfo" preferences, merges it with device ids and config values,
 * writes it back and passes it to the pending login callback. That callback is cleared on every
 * resume. doShare parses a JSON request and dispatches it to a web page, text or image share, and
 * each share shrinks its thumbnail with bmpToByteArray.
 */
package com.brivonex.wechat;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.brivonex.base.AccountSDK;
import com.brivonex.base.BaseSDK;
import com.brivonex.commonlib.LLWApi;
import com.brivonex.config.LLWConfig;
import com.brivonex.utils.AppUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSDK implements BaseSDK, AccountSDK {
    private static final String TAG = "ricardo";
    private Activity mActivity = null;

    private static ThirdSDK _instance;
    private IWXAPI api;
    private static final int PERMISSIONREQUESTCODE = 100;
    private static final int THUMB_SIZE = 150; //缩略图大小
    public Dialog mShareDialog;
    private String oaid;
    private String imei;
    private String nickname;
    private String headimgurl;
    private String openid;
    private String unionid;
    private String userid;
    private String makers;
    /**
     * Copy of the pending login callback, taken at each resume, so it is still available after
     * mLoginCallback is cleared.
     */
    public LLWApi.LLWCallback rCallback; //回调
    /**
     * Set by doLogin and cleared at the end of every onResume, whether or not a profile was found.
     */
    public LLWApi.LLWCallback mLoginCallback;

    public static ThirdSDK getInstance() {
        // Created lazily; every later call returns the same object.
        if (_instance == null) _instance = new ThirdSDK();
        return _instance;
    }

    @Override
    public void init(Context context) {
        // The context must be an Activity; any other Context fails the cast.
        this.mActivity = (Activity) context;
    }

    @Override
    public void doLogin(LLWApi.LLWCallback callback) {
        mLoginCallback = callback;//此处为微信登录回调，回调方法为此方法的回调
        // The callback must be non-null, because this log line calls toString on it.
        Log.d(TAG, "doLogin: wechat"+mLoginCallback.toString());
        // Without WeChat, the request is dropped after a toast and the callback is not called; the
        // next onResume still clears it.
        if (!api.isWXAppInstalled()) {//判断手机是否安装微信
            Toast.makeText(mActivity, "\u60a8\u7684\u8bbe\u5907\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef", Toast.LENGTH_SHORT).show();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // No answer is handled here; the login completes in onResume from the stored profile.
        api.sendReq(req);
    }


    @Override
    public void onResume(Activity activity) {
        rCallback = mLoginCallback;//此处为微信登录回调，回调方法为此方法的回调
        // Read on every resume, not only after a login. The record is rewritten below with the
        // same four keys, so a later resume with a pending callback reports the stored profile
        // again.
        String responseInfo = mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("responseInfo", ""); //获取微信登录user信息
        String userid = mActivity.getSharedPreferences("userId", Context.MODE_PRIVATE).getString("userid", ""); //获取 cp userId
        if (!responseInfo.isEmpty()) {
            try {
                JSONObject json = new JSONObject(responseInfo);
                Log.d(TAG, "onResume: "+responseInfo);
                // getString throws if any of these four keys is missing. The catch then reports
                // the failure (-1) to a pending login before mLoginCallback is cleared below.
                nickname = json.getString("nickname"); //用户昵称
                headimgurl = json.getString("headimgurl");//用户头像
                openid = json.getString("openid");
                unionid = json.getString("unionid");
                imei = json.optString("imei","");
                oaid = AppUtils.getInstance().getOAID();
                this.userid = userid;
                Log.d(TAG, "onResumeUserid"+this.userid);
                // A missing stored user id becomes an empty string, so the "userid" key is always
                // present in loginArgs.
                if (TextUtils.isEmpty(userid)){
                    this.userid = "";
                }
                if (TextUtils.isEmpty(oaid)){
                    oaid = AppUtils.getInstance().getUUID(mActivity);
                    Log.d(TAG,"uuid:"+oaid);
                }
                // Example: with an empty OAID and an imei of "0", oaid becomes the generated UUID,
                // and imei and idfa take that same value.
                if (TextUtils.isEmpty(imei)||imei.equals("0")){
                    imei = oaid;
                }
                JSONObject loginArgs = new JSONObject();
                loginArgs.put("nickname",nickname);
                loginArgs.put("headimgurl",headimgurl);
                loginArgs.put("openid",openid);
                loginArgs.put("unionid",unionid);
                loginArgs.put("imei",imei);
                loginArgs.put("oaid",oaid);
                loginArgs.put("idfa",imei);
                loginArgs.put("userid",this.userid);
                loginArgs.put("gameId", LLWConfig.GAMEID);
                loginArgs.put("version", LLWConfig.VERSION);
                loginArgs.put("channelId", LLWConfig.CHANNELID);
                Log.d(TAG, "onResume: "+loginArgs);
                // The merged record replaces the stored profile. commit writes it synchronously
                // before the callback runs.
                SharedPreferences sharedPreferences = mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                //实例化SharedPreferences.Editor对象
                SharedPreferences.Editor editor = sharedPreferences.edit();
                //用putString的方法保存数据
                editor.putString("responseInfo", loginArgs.toString());
                editor.commit();
                if (this.rCallback != null) {
                    this.rCallback.onFinished(1,loginArgs);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (this.rCallback != null) {
                    this.rCallback.onFinished(-1,new JSONObject());
                }
            }
        } else {
            Log.d(TAG, "onResume: "+mLoginCallback);
        }
        // Cleared after every resume, so a later resume does not report to an earlier login.
        if (mLoginCallback!=null){
            mLoginCallback=null;
        }
        // Any share dialog still open is dismissed on resume.
        if (mShareDialog != null) {//微信分享时，销毁取消按钮
            mShareDialog.dismiss();
        }
    }

    /**
     * Reports failure to the pending login but leaves it set; onResume clears it.
     */
    public void loginCallback(){
        if (mLoginCallback!=null)
            mLoginCallback.onFinished(-1,new JSONObject());
    }

    @Override
    public void doPay(LLWApi.LLWCallback callback) {

    }

    @Override
    public void onCreate(Activity activity) {
        this.mActivity = activity;
        api = WXAPIFactory.createWXAPI(activity, IDDefine.WxAppId, false);
        api.registerApp(IDDefine.WxAppId); //注册微信到SDK
    }

    @Override
    public void onStart(Activity activity) {

    }


    @Override
    public void doShare(String obj) {
        // All six keys are required whatever the type, because each is read with a throwing
        // getter. A missing key, bad JSON or an exception in a share method is caught, and nothing
        // is sent.
        if (!obj.isEmpty()) {
            try {
                JSONObject json = new JSONObject(obj);
                String imgurl = json.getString("imgurl");
                int type = json.getInt("type");
                int scene = json.getInt("scene");
                String msg = json.getString("msg");
                String url = json.getString("url");
                String title = json.getString("title");
                // Type 0 shares a web page, 1 shares text and 2 shares an image; any other value
                // does nothing.
                if (type == 0) {
                    shareWebPage(url,title,msg,scene);
                } else if (type == 1){
                    shareText(msg,scene);
                }else if (type == 2) {
                    shareImg(imgurl,scene);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void shareWebPage(String url,String title,String msg,int scene) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage msgs = new WXMediaMessage(webpageObject);
        msgs.title = title;
        msgs.description = msg;
        //获取应用图标作为缩略图
        Bitmap bmp = null;
        try {
            PackageManager pm = mActivity.getPackageManager();
            Drawable icon = pm.getApplicationInfo(mActivity.getPackageName(), 0).loadIcon(pm);
            // Draws the app icon at its intrinsic size into an ARGB bitmap to serve as the
            // thumbnail. If the package lookup fails, no thumbnail is set.
            bmp = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
            icon.draw(new Canvas(bmp));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (bmp != null) {
            // The thumbnail is limited to 32 KB, and the icon bitmap is not recycled.
            msgs.thumbData = bmpToByteArray(bmp, false, 32); // 设置缩略图
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
        req.message = msgs;
        // Scene 0 goes to a chat session and any other value goes to the timeline; the other two
        // share methods apply the same rule.
        if (scene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession; //表示发送给微信好友。
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline; //表示发送到朋友圈。
        }
        api.sendReq(req); // 向微信发送请求，调起微信
    }

    private void shareText(String msg,int scene) {
        WXTextObject textObject = new WXTextObject(); // 初始化一个 WXTextObject 对象
        textObject.text = msg; // 文本内容
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = textObject;
        mediaMessage.description = msg; // 发送文本类型的消息时，title字段不起作用
        SendMessageToWX.Req req = new SendMessageToWX.Req(); // 用于向微信发送请求
        req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
        req.message = mediaMessage;
        if (scene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession; //表示发送给微信好友。
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline; //表示发送到朋友圈。
        }
        api.sendReq(req); // 向微信发送请求，调起微信
    }

    private void shareImg(String imgurl,int scene) {
        // The path must name a decodable image file, because decodeFile returns null otherwise and
        // the scaling below needs a bitmap.
        Bitmap bmp = BitmapFactory.decodeFile(imgurl);
        WXImageObject imageObject = new WXImageObject(bmp); // 初始化 WXImageObject 和 WXMediaMessage 对象
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        // Scaled to 150 by 150 whatever the aspect ratio. Only this thumbnail is recycled; the
        // full bitmap stays with the image object.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        mediaMessage.thumbData = bmpToByteArray(thumbBmp, true, 32); // 设置缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
        req.message = mediaMessage;
        if (scene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession; //表示发送给微信好友。
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline; //表示发送到朋友圈。
        }
        api.sendReq(req); // 向微信发送请求，调起微信
    }

    /**
     * Re-encodes as JPEG at falling quality until the output is no longer above maxKb kilobytes.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle, int maxKb) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();//初始化流
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);//先以最高质量压缩，格式不能为PNG，否则无法压缩质量
        // options holds the next quality to try. The first pass repeats quality 100, and each
        // later pass is 10 lower.
        int options = 100;
        int size = 10;  //质量调低度
        // Stops once the output fits or options reaches 10, so the qualities tried are 100, 100,
        // 90 down to 20. With maxKb 32 the limit is 32768 bytes, and output still above it at
        // quality 20 is returned as it is.
        while (output.toByteArray().length > maxKb * 1024&& options!=size) {  //如果byteArr的长度大于希望的大小
            output.reset();//重置baos即清空baos
            bmp.compress(Bitmap.CompressFormat.JPEG, options, output);
            options -= 10;//每次都减少10
        }
        if (needRecycle) { //如果需要回收
            // Recycling comes after the last compress. Callers that pass true must not use the
            // bitmap afterwards.
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void appOnCreate(Application application) {

    }


    @Override
    public void onDestroy(Activity activity) {

    }



    @Override
    public void onPause(Activity activity) {

    }








    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key event to other handlers.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


}
