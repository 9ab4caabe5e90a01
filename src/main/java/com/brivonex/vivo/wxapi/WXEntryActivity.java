/*
 * WeChat's SDK starts this activity with its answer, and handleIntent turns the intent into a call
 * of onReq or onResp, each of which ends by calling finish(). A successful login leaves the UI
 * thread for two HTTP GETs in fetchUserInfo. It then returns to the UI thread to store the result
 * or report the failure before closing.
 */
package com.brivonex.vivo.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brivonex.utils.AppUtils;
import com.brivonex.wechat.IDDefine;
import com.brivonex.wechat.ThirdSDK;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Where WeChat answers the app. A successful login's code is exchanged for the user's info, which
 * is saved as "responseInfo" in the "userInfo" preferences for the WeChat module to pick up when
 * the game resumes; a failed or cancelled login is reported at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, IDDefine.WxAppId, false);
        // handleIntent returns false for an intent that WeChat's SDK does not recognise; without
        // this finish() nothing would close the activity.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest WeChat answer when the activity is
        // reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only login (send-auth) answers are acted on; a share answer, for example, just closes
        // the activity.
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            finish();
        } else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            // Any code other than OK, such as a cancel or a denial, is reported through the WeChat
            // module at once, and no preference is written.
            ThirdSDK.getInstance().loginCallback();
            finish();
        } else {
            final String code = ((SendAuth.Resp) resp).code;
            // Network access on Android's main thread throws, so the exchange runs on its own
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String userInfo = fetchUserInfo(code);
                    // The preference write and finish() run back on the UI thread. commit() writes
                    // synchronously, so the info is stored before the activity closes.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (userInfo == null) {
                                ThirdSDK.getInstance().loginCallback();
                            } else {
                                getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("responseInfo", userInfo).commit();
                            }
                            finish();
                        }
                    });
                }
            }).start();
        }
    }

    /** Code → access token → user info, over WeChat's OAuth API; null when any step fails. */
    private static String fetchUserInfo(String code) {
        try {
            // The first GET trades the one-time code for a token. token.getString throws when the
            // answer lacks access_token or openid, as an error reply does, and the catch turns
            // that into null.
            JSONObject token = getJson("oauth2/access_token?appid=" + encode(IDDefine.WxAppId) + "&secret=" + encode(IDDefine.WxAppSecret)
                    + "&code=" + encode(code) + "&grant_type=authorization_code");
            JSONObject user = getJson("userinfo?access_token=" + encode(token.getString("access_token")) + "&openid=" + encode(token.getString("openid")));
            // A user-info reply that carries errcode counts as a failure; otherwise the whole
            // reply is kept as text.
            return user.has("errcode") ? null : user.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String encode(String value) throws Exception {
        // Each query value is URL-encoded, so a code or token containing & or = cannot split the
        // query.
        return URLEncoder.encode(value, "UTF-8");
    }

    private static JSONObject getJson(String path) throws Exception {
        // The path is appended to WxApiBaseUrl as given, so it must carry its own query string.
        HttpURLConnection connection = (HttpURLConnection) new URL(IDDefine.WxApiBaseUrl + path).openConnection();
        // Each GET waits at most 10 s to connect and at most 10 s between reads.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // An HTTP error status makes getInputStream throw, and fetchUserInfo's catch turns that
        // into null.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(AppUtils.readText(in));
        } finally {
            connection.disconnect();
        }
    }
}
