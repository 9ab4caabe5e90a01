/*
 * Lifecycle calls go to SDKMgr first and then, for resume and pause, to LLWGameEvent. The layout's
 * four ad containers are handed to LLWGameEvent before the modules are initialised. One receiver,
 * registered in onCreate and removed in onDestroy, turns ringer and connectivity broadcasts into
 * game events. The back key is always consumed here.
 */
package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.brivonex.base.SDKMgr;
import com.brivonex.gamebridge.LLWGameEvent;
import com.brivonex.vivo.R;

/**
 * The game's main activity: holds the ad containers and passes its lifecycle, key and permission
 * calls to the SDK modules, and network and ringer changes to the game.
 */
public class AppActivity extends AppCompatActivity {

    private final BroadcastReceiver mSystemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) {
                // RINGER_MODE_NORMAL as the default means a broadcast without the extra counts as
                // sound on.
                int mode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_NORMAL);
                // Vibrate mode sends neither event, so the game's mute state stays as it was.
                if (mode == AudioManager.RINGER_MODE_SILENT) {
                    LLWGameEvent.getInstance().onMuteAll("");
                } else if (mode == AudioManager.RINGER_MODE_NORMAL) {
                    LLWGameEvent.getInstance().onSoundAll("");
                }
            } else {
                // The only other action in the filter is a connectivity change. The payload is
                // built by hand, for example {"connected":false} when there is no active network.
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                boolean connected = info != null && info.isConnected();
                LLWGameEvent.getInstance().onNetChanged("{\"connected\":" + connected + "}");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The containers are handed over before SDKMgr's init and onCreate run.
        LLWGameEvent.getInstance().init1(findViewById(R.id.banner_container));
        LLWGameEvent.getInstance().init2(findViewById(R.id.banner2_container));
        LLWGameEvent.getInstance().init3(findViewById(R.id.native_container));
        LLWGameEvent.getInstance().init4(findViewById(R.id.native2_container));
        // Modules get init(Context) before onCreate(Activity). The common-library module needs
        // init first, because its doGetIdfa reads the context that init stores.
        SDKMgr.getInstance().init(this);
        SDKMgr.getInstance().onCreate(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        // Ringer and connectivity broadcasts come from the system, and on API 33+ those still
        // reach a receiver registered as not exported.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mSystemReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mSystemReceiver, filter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKMgr.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKMgr.getInstance().onResume(this);
        LLWGameEvent.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKMgr.getInstance().onPause(this);
        LLWGameEvent.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        // This matches the single registerReceiver in onCreate; leaving the receiver registered
        // would keep this activity from being freed.
        unregisterReceiver(mSystemReceiver);
        SDKMgr.getInstance().onDestroy(this);
        super.onDestroy();
    }

    /** Back opens the exit dialog of the SDK modules instead of closing the game. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // SDKMgr's result is ignored, so back is consumed even when no module handles it, and
            // the default close never runs.
            SDKMgr.getInstance().onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKMgr.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
