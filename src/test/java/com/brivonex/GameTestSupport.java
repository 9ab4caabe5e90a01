/*
 * Shared Robolectric helpers for the game-bridge tests. reset() nulls static references in the
 * listed SDK classes and empties the bridge's recorded script calls. idle() and idleFor() drive
 * the paused main looper. events() parses the recorded calls back into payloads for one event.
 * Each test calls reset() in its setUp before touching any singleton, so events() only returns
 * calls made by that test.
 */
package com.brivonex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Fresh SDK singletons for each test, and the events the game received. */
public final class GameTestSupport {
    /**
     * Loaded by fully qualified name with Class.forName, so a renamed or removed class makes
     * reset() throw ClassNotFoundException and fails every test class that uses it.
     */
    private static final String[] SINGLETONS = {
            "com.brivonex.gamebridge.LLWGameEvent", "com.brivonex.base.SDKMgr", "com.brivonex.utils.AppUtils",
            "com.brivonex.vivo.ThirdSDK", "com.brivonex.wechat.ThirdSDK", "com.brivonex.commonlib.ThirdSDK",
            "com.brivonex.vivo.VBanner", "com.brivonex.vivo.VBanner2", "com.brivonex.vivo.VInter",
            "com.brivonex.vivo.VInterVideo", "com.brivonex.vivo.VNative", "com.brivonex.vivo.VIncentiveVideo",
            "com.brivonex.vivo.ToastUtils", "com.vivo.unionsdk.open.VivoUnionSDK"};

    public static void reset() throws Exception {
        for (String name : SINGLETONS) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                // Only static, non-final reference fields other than String are nulled.
                // Field.set(null, null) would throw on a primitive field, a static final field
                // cannot be reassigned this way, and String fields keep their values across tests.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()
                        && f.getType() != String.class) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // Emptied so that events() in a new test starts from no recorded calls.
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
    }

    public static void idle() {
        // Runs every main-looper task that is already due without moving the clock, so delayed
        // retries and timeouts still need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Advances the looper clock and runs each task that falls due on the way; for example,
        // idleFor(1000) fires one retry posted with a one-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The payloads the game received for an event, in order. */
    public static List<String> events(String event) throws Exception {
        List<String> payloads = new ArrayList<>();
        String prefix = "LLWBridge.onGameEvent(";
        for (String js : new ArrayList<>(Cocos2dxJavascriptJavaBridge.EVALUATED)) {
            // Each recorded string must be the prefix, a JSON argument list and two trailing
            // characters. For LLWBridge.onGameEvent("ONBANNER1","1"); the cut leaves
            // "ONBANNER1","1", which is wrapped in brackets and read as event name then payload.
            JSONArray args = new JSONArray("[" + js.substring(prefix.length(), js.length() - 2) + "]");
            // Matches the event name exactly, and payloads keep the order in which the calls were
            // recorded.
            if (args.getString(0).equals(event)) {
                payloads.add(args.getString(1));
            }
        }
        return payloads;
    }
}
