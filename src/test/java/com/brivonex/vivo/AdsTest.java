/*
 * Robolectric tests of the vivo ad wrappers as driven through LLWGameEvent. Ad activity is
 * observed in two ways: by counting "luck"-tagged log lines by prefix, and by checking the
 * visibility and child count of the ad containers in AppActivity. Timed behaviour (load retries,
 * the video tap guard) is driven with idleFor on the paused looper. Callbacks such as onAdClose
 * and onRewardVerify are invoked directly on the singletons to stand for the SDK's replies.
 */
package com.brivonex.vivo;

import static com.brivonex.GameTestSupport.events;
import static com.brivonex.GameTestSupport.idle;
import static com.brivonex.GameTestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivonex.GameTestSupport;
import com.brivonex.gamebridge.LLWGameEvent;
import com.brivonex.utils.AppUtils;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private LLWGameEvent game;

    @Before
    public void setUp() throws Exception {
        GameTestSupport.reset();
        // Clears captured logs so that the counts from logs() start at zero for each test.
        ShadowLog.clear();
        game = LLWGameEvent.getInstance();
    }

    /**
     * Builds and sets up AppActivity, then runs its queued start-up work. That work includes the
     * first banner and interstitial loads.
     */
    private AppActivity start() {
        AppActivity main = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * Counts "luck"-tagged log messages that start with the given text; for example, "loadBanner:
     * " counts loads with any id, including an empty one.
     */
    private static long logs(String start) {
        return ShadowLog.getLogsForTag("luck").stream().filter(l -> l.msg.startsWith(start)).count();
    }

    @Test
    public void bannerShowsInItsContainerHidesAndReportsClicks() throws Exception {
        AppActivity main = start();
        ViewGroup container = main.findViewById(R.id.banner_container);
        // Set-up alone issues exactly one banner load with the configured id, and the container
        // stays hidden until showBanner.
        assertEquals(1, logs("loadBanner: YOUR_BANNER_ID"));
        assertEquals(View.GONE, container.getVisibility());

        game.showBanner(main, "");
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        container.getChildAt(0).performClick();
        // Clicking the ad view, the container's first child, sends ONBANNER1 with payload "1".
        assertEquals(List.of("1"), events("ONBANNER1"));

        game.hideBanner(main, "");
        idle();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void banner2PreloadsHiddenShowsInItsContainerHidesAndReportsClicks() throws Exception {
        AppActivity main = start();
        ViewGroup container = main.findViewById(R.id.banner2_container);
        // The explicit preload leaves the container hidden. Only one loadBanner2 log appears in
        // total across set-up, this preload and the show, and the show leaves exactly one child.
        VBanner2.getInstance().loadBanner2(container, main, IDDefine.BANNERID2);
        idle();
        assertEquals(View.GONE, container.getVisibility());

        game.showBanner2(main, "");
        idle();
        assertEquals(1, logs("loadBanner2: YOUR_BANNER2_ID"));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        assertEquals(List.of("1"), events("ONBANNER2"));

        game.hideBanner2(main, "");
        idle();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void failedBannerLoadIsRetriedTwiceOneSecondApart() {
        // With an empty id every load fails. The start-up load is followed by one retry at 1 s and
        // another at 2 s, and no further retries come in the next 5 s.
        IDDefine.setBANNERID("");
        start();
        assertEquals(1, logs("loadBanner: "));
        idleFor(1000);
        assertEquals(2, logs("loadBanner: "));
        idleFor(1000);
        assertEquals(3, logs("loadBanner: "));
        idleFor(5000);
        assertEquals(3, logs("loadBanner: "));
    }

    @Test
    public void closedBannersWhoseReloadFailedLoadAgainOnShow() {
        AppActivity main = start();
        game.showBanner(main, "");
        game.showBanner2(main, "");
        idle();
        // Ids are emptied before the close, so the reload that follows the close fails. The 3000
        // ms wait covers that reload and both retries.
        IDDefine.setBANNERID("");
        IDDefine.setBANNERID2("");
        VBanner.getInstance().onAdClose();
        VBanner2.getInstance().onAdClose();
        idleFor(3000);

        IDDefine.setBANNERID("YOUR_BANNER_ID");
        IDDefine.setBANNERID2("YOUR_BANNER2_ID");
        // Once valid ids are restored, showing loads again, and each container ends with exactly
        // one child rather than none or duplicates.
        game.showBanner(main, "");
        game.showBanner2(main, "");
        idle();
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.banner_container)).getChildCount());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.banner2_container)).getChildCount());
    }

    @Test
    public void nativeAndBanner2MoveToARecreatedActivity() {
        ActivityController<AppActivity> first = Robolectric.buildActivity(AppActivity.class).setup();
        game.showNative(first.get(), "");
        game.showBanner2(first.get(), "");
        idle();
        // The first activity is destroyed after its native ad and second banner are shown. The ads
        // must then reappear in the next activity's containers.
        first.pause().stop().destroy();

        AppActivity second = start();
        // The first showNative on the new activity is followed by idle(), and the second call
        // together with showBanner2 must leave exactly one visible child in each container.
        game.showNative(second, "");
        idle();
        game.showNative(second, "");
        game.showBanner2(second, "");
        idle();
        for (int id : new int[]{R.id.native_container, R.id.banner2_container}) {
            ViewGroup container = second.findViewById(id);
            assertEquals(1, container.getChildCount());
            assertEquals(View.VISIBLE, container.getVisibility());
        }
    }

    @Test
    public void nativeShowsAtTheComputedMarginOnceLoadedAndHides() {
        AppActivity main = start();
        ViewGroup container = main.findViewById(R.id.native_container);
        String param = "{\"y\":0.6,\"adid\":\"native-7\"}";

        // The first showNative only loads, adding the ad view; the second call makes the container
        // visible.
        game.showNative(main, param);
        idle();
        assertEquals(1, container.getChildCount());
        game.showNative(main, param);
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        int height = main.getResources().getDisplayMetrics().heightPixels;
        // For "y" 0.6 the expected top margin is half the screen height, truncated; with an
        // 800-pixel height this is 400.
        assertEquals((int) (height * 0.5), ((FrameLayout.LayoutParams) container.getLayoutParams()).topMargin);

        game.hideNative(main, "");
        idle();
        assertEquals(View.GONE, container.getVisibility());

        // getAdId returns the key's string value, and falls back when the key is missing or its
        // value is empty.
        assertEquals("native-7", AppUtils.getInstance().getAdId(param, "adid", "fallback"));
        assertEquals("fallback", AppUtils.getInstance().getAdId("{\"y\":0.6}", "adid", "fallback"));
        assertEquals("fallback", AppUtils.getInstance().getAdId("{\"adid\":\"\"}", "adid", "fallback"));
    }

    @Test
    public void interShowsWhenReadyAndShowsItselfOnceLoadedWhenNotReady() {
        IDDefine.setInterID("");
        AppActivity main = start();
        idleFor(3000);
        // With an empty interstitial id, the start-up load plus two retries give three load logs
        // within 3 s, and nothing is shown.
        assertEquals(3, logs("loadInter: "));
        assertEquals(0, logs("onInterAdShow"));

        IDDefine.setInterID("YOUR_INTER_ID");
        // The ad was not ready here, so showInter loads it and shows it on its own once loaded,
        // giving one show.
        game.showInter(main, "");
        idle();
        assertEquals(1, logs("onInterAdShow"));

        // Calling again while the ad is still open adds no show; only after onAdClose does the
        // next call show again.
        game.showInter(main, "");
        idle();
        assertEquals(1, logs("onInterAdShow"));
        VInter.getInstance().onAdClose();
        idle();
        game.showInter(main, "");
        idle();
        assertEquals(2, logs("onInterAdShow"));

        // Here showInter follows onAdClose without an idle() in between and still yields a third
        // show.
        VInter.getInstance().onAdClose();
        game.showInter(main, "");
        idle();
        assertEquals(3, logs("onInterAdShow"));
    }

    @Test
    public void fullScreenLoadsWhenNotReadyAndShowsOnceCached() {
        AppActivity main = start();
        // The first call finds nothing ready, so it only caches the full-screen ad (one cache log,
        // no show); the second call shows it.
        game.showFullScreen(main, "");
        idle();
        assertEquals(0, logs("onInterAdShow"));
        assertEquals(1, logs("onVideoCached: 插屏"));

        game.showFullScreen(main, "");
        idle();
        assertEquals(1, logs("onInterAdShow"));
    }

    @Test
    public void videoRewardAndCloseReachTheGame() throws Exception {
        AppActivity main = start();
        // The test waits 1.5 s after start before each showVideo.
        idleFor(1500);
        game.showVideo(main, "");
        idle();
        assertEquals(1, logs("onVideoAdShow"));
        VIncentiveVideo.getInstance().onRewardVerify();
        VIncentiveVideo.getInstance().onAdClose();
        // Reward verified before close yields payload "1", and it arrives without an idle() after
        // the callbacks.
        assertEquals(List.of("1"), events("ONVIDEORET"));

        idleFor(1500);
        game.showVideo(main, "");
        idle();
        VIncentiveVideo.getInstance().onAdClose();
        // Closing without a reward appends "-1" and shows the toast text asserted below.
        assertEquals(List.of("1", "-1"), events("ONVIDEORET"));
        assertEquals("观看完整视频才能获取奖励", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondVideoTapWithinASecondOnlyToasts() {
        AppActivity main = start();
        idleFor(1500);
        game.showVideo(main, "");
        // The second call comes only 500 ms after the first, so it shows a toast instead of
        // another video.
        idleFor(500);
        game.showVideo(main, "");
        idle();
        assertEquals(1, logs("onVideoAdShow"));
        assertEquals("点击过快，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoIdListFallsToTheNextIdOnFailure() throws Exception {
        AppActivity main = start();
        // The first id in the list is empty and its load fails, so loading falls through to
        // "video-2".
        game.doSetVideoId(main, "{\"ids\":[\"\",\"video-2\",\"video-3\"]}");
        idle();
        idleFor(1500);
        game.showVideo(main, "");
        idle();
        VIncentiveVideo.getInstance().onRewardVerify();
        VIncentiveVideo.getInstance().onAdClose();

        // With an id list set, the ONVIDEORET payload is JSON with "ret" and the "AdID" that
        // served the ad, rather than the bare "1".
        JSONObject result = new JSONObject(events("ONVIDEORET").get(0));
        assertEquals(1, result.getInt("ret"));
        assertEquals("video-2", result.getString("AdID"));
    }
}
