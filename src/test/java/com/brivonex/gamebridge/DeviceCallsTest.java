/*
 * Tests of LLWGameEvent's device-facing calls. Each test starts from reset singletons and a fully
 * set-up AppActivity. It invokes a bridge method and then checks the effect through Robolectric
 * shadows (broadcasts, download queue, started intents, clipboard, vibrator, toasts) or through
 * the payloads the game received. Every call is followed by idle() because the results only appear
 * once queued main-looper work has run.
 */
package com.brivonex.gamebridge;

import static com.brivonex.GameTestSupport.events;
import static com.brivonex.GameTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brivonex.GameTestSupport;
import com.brivonex.utils.AppUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.WebActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceCallsTest {
    private Application app;
    private LLWGameEvent game;
    private AppActivity main;

    @Before
    public void setUp() throws Exception {
        GameTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        game = LLWGameEvent.getInstance();
        // Building the activity before each test gives the bridge calls a live main activity, and
        // idle() lets its start-up work finish before the test begins.
        main = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
    }

    /**
     * Registers a fake installed package with the given long version code, so calls that check for
     * other apps or their versions see it.
     */
    private void install(String pkg, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.setLongVersionCode(versionCode);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void idfaReportsDeviceIdsAndTurnsOnNetworkAndSoundEvents() throws Exception {
        // This broadcast comes before doGetIdfa and must produce no ONNETCHANGE; network and sound
        // events are only forwarded after the game has asked for the ids.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(events("ONNETCHANGE").isEmpty());

        game.doGetIdfa(main, "");
        idle();
        // The id payload uses the AppUtils UUID both as "oaid" and as "imei", and it adds the
        // device model and a non-empty OS string.
        JSONObject ids = new JSONObject(events("ONIDFAINFO").get(0));
        assertEquals(AppUtils.getInstance().getUUID(main), ids.getString("oaid"));
        assertEquals(ids.getString("oaid"), ids.getString("imei"));
        assertEquals(Build.MODEL, ids.getString("phone"));
        assertTrue(ids.getString("os").length() > 0);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Ringer mode silent maps to exactly one ONMUTEALL and normal maps to exactly one
        // ONSOUNDALL.
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION).putExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_SILENT));
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION).putExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_NORMAL));
        idle();
        assertTrue(new JSONObject(events("ONNETCHANGE").get(0)).has("connected"));
        assertEquals(1, events("ONMUTEALL").size());
        assertEquals(1, events("ONSOUNDALL").size());
    }

    @Test
    public void gameInfoIsTheBundledConfigText() throws Exception {
        game.doInitGameInfo(main, "");
        idle();
        JSONObject config = new JSONObject(events("ONINITGAMEINFO").get(0));
        assertEquals("vivo", config.getString("channelId"));
        // A missing asset name yields an empty string rather than an exception.
        assertEquals("", AppUtils.getInstance().getOriginalFundData(main, "missing.json"));
    }

    @Test
    public void downloadAppEnqueuesAndOpensTheInstallerWhenComplete() throws Exception {
        // This request has no "url" key, so nothing is enqueued; the second call adds the url and
        // enqueues exactly one download.
        game.doDownloadApp(main, "{\"title\":\"Other game\",\"pkg\":\"com.example.other\"}");
        idle();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(0, downloads.getRequestCount());

        game.doDownloadApp(main, "{\"title\":\"Other game\",\"pkg\":\"com.example.other\",\"url\":\"https://example.org/other.apk\"}");
        idle();
        assertEquals(1, downloads.getRequestCount());
        // The shadow's download id is not known in advance, so ids from 0 up to 100 are scanned
        // for the first request present.
        long id = 0;
        while (downloads.getRequest(id) == null && id < 100) id++;
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals("Other game", shadowOf(request).getTitle().toString());
        // The file is named after "pkg" with ".apk" appended, and the request title comes from
        // "title".
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("com.example.other.apk"));

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // A successful completion broadcast carrying that id must start a view intent with the APK
        // MIME type to open the installer.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void gameCenterShowsTheUrlInAWebPage() {
        game.doShowGameCenter(main, "https://example.org/center");
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The started intent is replayed into a real WebActivity. Its WebView is the only child of
        // the content frame because onCreate passes it to setContentView.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.org/center", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void copyVibrateAndClickUrl() {
        game.doCopyStr(main, "invite-123");
        game.doVibrateShort(main, "");
        // A parameter that is not JSON must start nothing. The copy sets the primary clip, and the
        // short vibration lasts 30 ms.
        game.doClickUrl(main, "not json");
        idle();
        assertEquals("invite-123", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(30, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertNull(shadowOf(main).getNextStartedActivity());

        // With a JSON "url" field, doClickUrl starts an ACTION_VIEW intent whose data is that url.
        game.doClickUrl(main, "{\"url\":\"https://example.org/news\"}");
        idle();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/news", view.getDataString());
    }

    @Test
    public void douyinOpensItsAppOnlyWhenInstalled() {
        // Without the package installed, the call only shows one toast and starts no activity.
        game.jumpToDouyin(main, "");
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());

        install("com.ss.android.ugc.aweme", 1);
        game.jumpToDouyin(main, "");
        idle();
        // Once the package is installed, the started intent uses the snssdk1128 scheme.
        assertEquals("snssdk1128", shadowOf(main).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void remarkOpensTheMarketCommentPageOnlyFromANewEnoughMarket() {
        // The com.heytap.market package at version 83999 leads to no started activity.
        install("com.heytap.market", 83999);
        game.doOppoRemark(main, "");
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Adding com.oppo.market at 84000 (the heytap package stays installed) yields an intent
        // aimed at com.oppo.market with the developer-comment URI for this app's package.
        install("com.oppo.market", 84000);
        game.doOppoRemark(main, "");
        idle();
        Intent comment = shadowOf(main).getNextStartedActivity();
        assertEquals("com.oppo.market", comment.getPackage());
        assertEquals("oaps://mk/developer/comment?pkg=" + app.getPackageName(), comment.getDataString());
    }
}
