package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.brivonex.gamebridge.LLWGameEvent;
import com.brivonex.vivo.SplashActivity;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as a phone would and plays the game's part: a few calls, printing each event. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void run() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button's handler posted, so the launch screen has started its next
        // activity before that intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        System.out.println("arrived in " + game.getClass().getName());

        LLWGameEvent bridge = LLWGameEvent.getInstance();
        bridge.doGetIdfa(game, "");
        bridge.doInitGameInfo(game, "");
        bridge.showBanner(game, "");
        // The banner's placeholder is handed over in a posted task, so it exists only after this
        // idle; clicking it reaches the listener's onAdClick.
        shadowOf(Looper.getMainLooper()).idle();
        ((android.view.ViewGroup) game.findViewById(com.brivonex.vivo.R.id.banner_container)).getChildAt(0).performClick();
        bridge.doGetUserInfo(game, "");
        shadowOf(Looper.getMainLooper()).idle();

        for (String js : Cocos2dxJavascriptJavaBridge.EVALUATED) {
            System.out.println("game received: " + js);
        }
    }
}
