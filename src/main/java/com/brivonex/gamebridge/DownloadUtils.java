/*
 * All the work starts in the constructor, which queues one download and registers a receiver. The
 * receiver reads the download id and the manager from fields. When its own completion broadcast
 * arrives, it unregisters itself and starts the installer only if the manager reports a file. An
 * empty url leaves the object idle, and each instance handles a single download.
 */
package com.brivonex.gamebridge;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

/**
 * Downloads an app's APK with the system DownloadManager and, once that download is complete,
 * opens the package installer for it.
 */
public class DownloadUtils {
    private final Context mContext;
    private DownloadManager downloadManager;
    private long downloadId;

    public DownloadUtils(Context context, String url, String title, String pkg) {
        mContext = context.getApplicationContext();
        if (TextUtils.isEmpty(url)) {
            // With no url nothing is queued and no receiver is registered, so downloadManager
            // stays null and the receiver is never reached.
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file goes into this app's external files Download folder as pkg + ".apk"; for
        // example, pkg "abc" gives abc.apk.
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, pkg + ".apk");
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 33 a receiver must say whether it is exported. Completion broadcasts come from
        // the system download service, a separate process, so the receiver is registered as
        // exported to get them.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
    }

    /**
     * Field initialisers run before the constructor body, so receiver is already set when the
     * constructor registers it.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Completion broadcasts for this app's other downloads also arrive here. The default
            // of -1 keeps a broadcast without an id from matching a real one.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            // The receiver unregisters only on its own id, so it serves exactly this one download.
            mContext.unregisterReceiver(this);
            // Null unless the download succeeded.
            Uri apk = downloadManager.getUriForDownloadedFile(downloadId);
            if (apk != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, "application/vnd.android.package-archive");
                // NEW_TASK is needed because mContext is the application context, not an activity.
                // The read grant lets the installer open the content URI.
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(install);
            }
        }
    };
}
