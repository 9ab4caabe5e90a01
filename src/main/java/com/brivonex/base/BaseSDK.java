/*
 * Each method's name and parameter types match what SDKMgr looks up, such as onKeyDown(int,
 * KeyEvent), and a module is found by those alone. Only onKeyDown's result is used; SDKMgr counts
 * it as true when any module returns true.
 */
package com.brivonex.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.KeyEvent;

/**
 * Lifecycle calls that SDKMgr hands on to every SDK module.
 */
public interface BaseSDK {
    void appOnCreate(Application application);

    void init(Context context);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
