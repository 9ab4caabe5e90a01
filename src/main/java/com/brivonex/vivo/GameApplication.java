/*
 * Application.onCreate runs once per process before any activity starts, so the ids set here are
 * in place before the modules' appOnCreate and every later module call. SDKMgr reaches only the
 * modules that declare appOnCreate(Application).
 */
package com.brivonex.vivo;

import android.app.Application;

import com.brivonex.base.SDKMgr;

/**
 * Sets this build's vivo ids, then starts the SDK modules.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        IDDefine.setMediaID("YOUR_MEDIA_ID");
        IDDefine.setADAPPID("YOUR_APP_ID");
        IDDefine.setBANNERID("YOUR_BANNER_ID");
        IDDefine.setBANNERID2("YOUR_BANNER2_ID");
        IDDefine.setInterID("YOUR_INTER_ID");
        IDDefine.setNativeID("YOUR_NATIVE_ID");
        IDDefine.setSplashID("YOUR_SPLASH_ID");
        IDDefine.setVideoIDRedbag("YOUR_VIDEO_ID");
        SDKMgr.getInstance().appOnCreate(this);
    }
}
