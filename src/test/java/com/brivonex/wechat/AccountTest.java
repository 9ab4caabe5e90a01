/*
 * Robolectric tests of WeChat and vivo account calls and WeChat sharing made through LLWGameEvent.
 * Login is exercised end to end: a local WeChatOAuthServer stands in for the token and user-info
 * API through IDDefine.WxApiBaseUrl. reply() then replays WeChat's answer into WXEntryActivity the
 * way the WeChat SDK would deliver it. Results are read from the ONLOGINRET, ONGETUSERINFO and
 * ONSDKLOGINRET payloads and from started intents. Each test that starts a server stops it in a
 * finally block.
 */
package com.brivonex.wechat;

import static com.brivonex.GameTestSupport.events;
import static com.brivonex.GameTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.brivonex.GameTestSupport;
import com.brivonex.gamebridge.LLWGameEvent;
import com.brivonex.vivo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import wechat.oauth.WeChatOAuthServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Application app;
    private LLWGameEvent game;
    /**
     * The controller is kept so that tests can pause and resume the main activity around a WeChat
     * reply.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity main;

    @Before
    public void setUp() throws Exception {
        GameTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        game = LLWGameEvent.getInstance();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        main = controller.get();
        idle();
    }

    /**
     * Installs a bare com.tencent.mm package so the app sees WeChat as present.
     */
    private void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** Delivers WeChat's reply to the app's WXEntryActivity and waits until it has finished. */
    private WXEntryActivity reply(BaseResp resp) throws Exception {
        Bundle payload = new Bundle();
        // The response is serialised and sent with MMessageActV2 to this app's WXEntryActivity.
        // The content string carries the configured app id, as the SDK's own sender would.
        resp.toBundle(payload);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + IDDefine.WxAppId;
        args.bundle = payload;
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The token extra marks the intent as a WeChat message, which the SDK checks before it
        // hands the response to the entry activity's handler.
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
        // Up to 100 rounds of a real 50 ms sleep and an idle (about 5 s) let work outside the main
        // looper, such as the calls to the local server, finish. The assert fails if the activity
        // never finishes.
        for (int i = 0; i < 100 && !entry.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(entry.isFinishing());
        return entry;
    }

    private SendAuth.Resp authResp(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    @Test
    public void loginWithoutWeChatOnlyToasts() throws Exception {
        // Without WeChat installed, login shows one toast, starts nothing and sends no login
        // result.
        game.doLogin(main, "");
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(events("ONLOGINRET").isEmpty());
    }

    @Test
    public void weChatLoginSavesTheUserInfoAndReachesTheGame() throws Exception {
        WeChatOAuthServer server = new WeChatOAuthServer(IDDefine.WxAppId, IDDefine.WxAppSecret);
        // Only "code-42" is granted, with these user fields, and the server's base URL is handed
        // to the app before login.
        server.grant("code-42", new JSONObject().put("openid", "o-42").put("unionid", "u-42").put("nickname", "Mei").put("headimgurl", "http://img/42"));
        IDDefine.WxApiBaseUrl = server.start();
        try {
            installWeChat();
            game.doLogin(main, "");
            Intent request = shadowOf(app).getNextStartedActivity();
            assertEquals("com.tencent.mm", request.getComponent().getPackageName());
            assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));

            // Pausing before the reply and resuming after it matches WeChat being in front;
            // exactly one ONLOGINRET is expected after the resume.
            controller.pause();
            reply(authResp(BaseResp.ErrCode.ERR_OK, "code-42"));
            controller.resume();

            List<String> logins = events("ONLOGINRET");
            assertEquals(1, logins.size());
            JSONObject login = new JSONObject(logins.get(0));
            assertEquals("Mei", login.getString("nickname"));
            assertEquals("http://img/42", login.getString("headimgurl"));
            assertEquals("o-42", login.getString("openid"));
            assertEquals("u-42", login.getString("unionid"));
            // The device ids reuse one value for oaid, imei and idfa, "userid" is empty, and
            // gameId, version and channelId are always present.
            assertEquals(login.getString("oaid"), login.getString("imei"));
            assertEquals(login.getString("imei"), login.getString("idfa"));
            assertEquals("", login.getString("userid"));
            for (String key : new String[]{"gameId", "version", "channelId"}) {
                assertTrue(login.has(key));
            }

            game.doGetUserInfo(main, "");
            idle();
            // doGetUserInfo returns the saved login, so the nickname from the server shows up
            // here.
            assertEquals("Mei", new JSONObject(events("ONGETUSERINFO").get(0)).getString("nickname"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void cancelledUnexchangeableOrIncompleteLoginReportsFailure() throws Exception {
        WeChatOAuthServer server = new WeChatOAuthServer(IDDefine.WxAppId, IDDefine.WxAppSecret);
        IDDefine.WxApiBaseUrl = server.start();
        try {
            installWeChat();
            game.doLogin(main, "");
            // A cancel and a code the server never granted each report "{}", and nothing is saved
            // to the responseInfo preference.
            reply(authResp(BaseResp.ErrCode.ERR_USER_CANCEL, null));
            game.doLogin(main, "");
            reply(authResp(BaseResp.ErrCode.ERR_OK, "never-granted"));

            assertEquals(List.of("{}", "{}"), events("ONLOGINRET"));
            assertEquals("", app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("responseInfo", ""));

            // This grant has no "unionid", and the resulting login also reports "{}".
            server.grant("code-7", new JSONObject().put("openid", "o-7").put("nickname", "Li").put("headimgurl", "http://img/7"));
            game.doLogin(main, "");
            controller.pause();
            reply(authResp(BaseResp.ErrCode.ERR_OK, "code-7"));
            controller.resume();
            assertEquals(List.of("{}", "{}", "{}"), events("ONLOGINRET"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void shareSendsWebPageTextAndImageToTheirScenes() throws Exception {
        installWeChat();
        // Type 0 shares a web page to scene 0 with a thumbnail made from the app icon. The second
        // share sets an adaptive icon and must still produce a thumbnail.
        game.doShare(main, "{\"type\":0,\"scene\":0,\"imgurl\":\"\",\"msg\":\"Play\",\"url\":\"https://example.org/g\",\"title\":\"Game\"}");
        idle();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("https://example.org/g", web.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("Game", web.getStringExtra("_wxobject_title"));
        assertTrue(web.getByteArrayExtra("_wxobject_thumbdata").length > 0);
        assertEquals(0, web.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        Bitmap layer = Bitmap.createBitmap(108, 108, Bitmap.Config.ARGB_8888);
        shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(app.getPackageName(),
                new AdaptiveIconDrawable(new BitmapDrawable(app.getResources(), layer), null));
        game.doShare(main, "{\"type\":0,\"scene\":0,\"imgurl\":\"\",\"msg\":\"Play\",\"url\":\"https://example.org/g\",\"title\":\"Game\"}");
        idle();
        assertTrue(shadowOf(app).getNextStartedActivity().getByteArrayExtra("_wxobject_thumbdata").length > 0);

        // Type 1 sends the "msg" text to scene 1.
        game.doShare(main, "{\"type\":1,\"scene\":1,\"imgurl\":\"\",\"msg\":\"Hello\",\"url\":\"\",\"title\":\"\"}");
        idle();
        Intent text = shadowOf(app).getNextStartedActivity();
        assertEquals("Hello", text.getStringExtra("_wxtextobject_text"));
        assertEquals(1, text.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));

        File png = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Type 2 reads the image from the "imgurl" file path and sends its bytes to scene 1.
        game.doShare(main, "{\"type\":2,\"scene\":1,\"imgurl\":\"" + png.getPath() + "\",\"msg\":\"\",\"url\":\"\",\"title\":\"\"}");
        idle();
        Intent image = shadowOf(app).getNextStartedActivity();
        assertTrue(image.getByteArrayExtra("_wximageobject_imageData").length > 0);
        assertEquals(1, image.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));

        // An empty parameter sends nothing to WeChat.
        game.doShare(main, "");
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void vivoLoginAnswersTheGameOnlyOnceAgreed() throws Exception {
        // Before the agreement flag is set, doSdkLogin registers no account callback.
        game.doSdkLogin(main, "");
        assertNull(VivoUnionSDK.getAccountCallback());

        app.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE).edit().putBoolean("userAgreementResult", true).commit();
        game.doSdkLogin(main, "");
        assertNotNull(VivoUnionSDK.getAccountCallback());
        // Invoking the callback directly sends ONSDKLOGINRET with no idle() needed. The nickname,
        // openid and authToken come from its arguments, and the same UUID serves as oaid, imei and
        // idfa.
        VivoUnionSDK.getAccountCallback().onVivoAccountLogin("Mei", "open-7", "token-7");

        JSONObject login = new JSONObject(events("ONSDKLOGINRET").get(0));
        assertEquals("Mei", login.getString("nickname"));
        assertEquals("open-7", login.getString("openid"));
        assertEquals("token-7", login.getString("authToken"));
        assertEquals(com.brivonex.utils.AppUtils.getInstance().getUUID(main), login.getString("oaid"));
        assertEquals(login.getString("oaid"), login.getString("imei"));
        assertEquals(login.getString("imei"), login.getString("idfa"));
    }

    @Test
    public void userInfoIsEmptyBeforeAnyLogin() throws Exception {
        // Before any login, the game receives an empty string rather than a JSON object.
        game.doGetUserInfo(main, "");
        idle();
        assertEquals(List.of(""), events("ONGETUSERINFO"));
    }
}
