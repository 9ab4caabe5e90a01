package com.brivonex.gamebridge;

import com.brivonex.utils.LogUtil;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Hands events to the JavaScript game: each one becomes a call of the game's
 * LLWBridge.onGameEvent(event, payload), both as JavaScript string literals.
 */
public class LLWBridge {
    public static void onGameEvent(String event, String payload) {
        LogUtil.d("gamebridge", "onGameEvent: " + event + " " + payload);
        Cocos2dxJavascriptJavaBridge.evalString("LLWBridge.onGameEvent(" + JSONObject.quote(event) + "," + JSONObject.quote(payload) + ");");
    }
}
