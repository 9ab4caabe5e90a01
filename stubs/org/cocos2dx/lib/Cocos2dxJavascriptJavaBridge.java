/*
 * Stand-in for the Cocos engine's Java-to-JavaScript bridge, which can't be had here. It runs no
 * JavaScript: it logs each script it is given and keeps it in EVALUATED, where a run can read
 * what the game would have been handed.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> EVALUATED = Collections.synchronizedList(new ArrayList<String>());

    public static int evalString(String value) {
        Log.d("Cocos2dxJavascriptJavaBridge", value);
        EVALUATED.add(value);
        return 1;
    }
}
