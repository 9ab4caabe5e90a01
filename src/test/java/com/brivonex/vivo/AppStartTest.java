/*
 * Robolectric tests of the app's start-up and lifecycle paths. They cover the user-agreement
 * dialog in SplashActivity, the flag it stores in the "userAgreementResult" preferences, the
 * splash ad shown on later launches, and the hand-off to AppActivity through an intent whose
 * action is the package name. They also cover AppActivity's back-key exit dialog and the pause and
 * resume events sent to the game. Preferences are written with commit() before building an
 * activity so that the values are present when onCreate reads them.
 */
package com.brivonex.vivo;

import static com.brivonex.GameTestSupport.events;
import static com.brivonex.GameTestSupport.idle;
import static com.brivonex.GameTestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.brivonex.GameTestSupport;
import com.brivonex.gamebridge.LLWGameEvent;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        GameTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the agreement flag that SplashActivity and the game-side agreement dialog write; a
     * missing key counts as false.
     */
    private boolean agreed() {
        return app.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE).getBoolean("userAgreementResult", false);
    }

    /**
     * Most recent dialog shown by any activity, cast to AlertDialog so its buttons can be clicked.
     */
    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstLaunchAgreeStoresFlagAndReachesMainActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.root));
        assertTrue(latestDialog().isShowing());
        assertFalse(agreed());

        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(agreed());
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The next activity is addressed by an action equal to the package name, and that action
        // must resolve to AppActivity.
        assertEquals(app.getPackageName(), next.getAction());
        assertEquals(AppActivity.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    @Test
    public void declineStoresNothingAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // Declining must not write the key at all, not even false, so contains() is checked rather
        // than the value.
        assertFalse(app.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE).contains("userAgreementResult"));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchShowsSplashAdThenGoesOnAtTimeOver() {
        // Setting both the agreement flag and the "entered" flag means this launch takes the
        // splash-ad path.
        app.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE).edit().putBoolean("userAgreementResult", true).commit();
        app.getSharedPreferences("logininfo", Context.MODE_PRIVATE).edit().putBoolean("entered", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();

        assertEquals(1, ((android.view.ViewGroup) splash.findViewById(R.id.root)).getChildCount());
        // Back is consumed during the ad, so the splash neither finishes nor moves on early.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());

        // After 3000 ms of looper time the ad is over, and the splash finishes and starts the main
        // activity.
        idleFor(3000);
        assertTrue(splash.isFinishing());
        assertEquals(app.getPackageName(), shadowOf(splash).getNextStartedActivity().getAction());
    }

    @Test
    public void laterLaunchGoesOnWhenTheAdFailsOrAfterAClickAndReturn() {
        app.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE).edit().putBoolean("userAgreementResult", true).commit();
        app.getSharedPreferences("logininfo", Context.MODE_PRIVATE).edit().putBoolean("entered", true).commit();
        // An empty splash id makes the ad fail, and the splash goes straight on to the next
        // screen.
        IDDefine.setSplashID("");
        SplashActivity failed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertTrue(failed.isFinishing());

        IDDefine.setSplashID("YOUR_SPLASH_ID");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        ((android.view.ViewGroup) controller.get().findViewById(R.id.root)).getChildAt(0).performClick();
        // After a click the activity is paused as if the ad opened elsewhere, and 300 ms of
        // waiting does not move it on; only resume does.
        controller.pause();
        idleFor(300);
        assertFalse(controller.get().isFinishing());
        controller.resume();
        assertTrue(controller.get().isFinishing());
        assertEquals(app.getPackageName(), shadowOf(controller.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void backOpensExitDialogAndConfirmClosesTheGame() {
        AppActivity main = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Back on the main activity opens the exit dialog instead of finishing; only its positive
        // button finishes.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());

        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void gameAskedAgreementReportsItAsOnAgree() throws Exception {
        AppActivity main = Robolectric.buildActivity(AppActivity.class).setup().get();
        LLWGameEvent.getInstance().alertUserAgreement(main, "");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(agreed());
        // Agreeing in the dialog the game requested stores the same flag and reports ONAGREE with
        // "1".
        assertEquals(java.util.List.of("1"), events("ONAGREE"));
    }

    @Test
    public void pauseAndResumeReachTheGameOnlyAfterDoGetIdfa() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // This pause and resume happen before doGetIdfa, so they produce no ONPAUSE; after it,
        // exactly one ONPAUSE and one ONRESUME arrive.
        controller.pause().resume();
        assertTrue(events("ONPAUSE").isEmpty());

        LLWGameEvent.getInstance().doGetIdfa(controller.get(), "");
        idle();
        controller.pause().resume();

        assertEquals(1, events("ONIDFAINFO").size());
        assertEquals(1, events("ONPAUSE").size());
        assertEquals(1, events("ONRESUME").size());
    }
}
