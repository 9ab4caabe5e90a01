/*
 * Stand-in for the vivo ad SDK, which no registry serves: how the stand-in answers: later, on the main thread, failed for an empty position id, else with a plain placeholder view.
 */
package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class StandInAd {
    public static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    /** Answers a load on the main thread: onFailed for an empty position id, else onReady. */
    public static void load(AdParams params, final Runnable onReady, final Callback<VivoAdError> onFailed) {
        final boolean empty = TextUtils.isEmpty(params.getPositionId());
        main().post(new Runnable() {
            @Override
            public void run() {
                if (empty) {
                    onFailed.call(new VivoAdError(40218, "position id is empty"));
                } else {
                    onReady.run();
                }
            }
        });
    }

    /** A solid placeholder that reports a click. */
    public static View placeholder(Context context, final Runnable onClick) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        view.setPadding(40, 20, 40, 20);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        return view;
    }

    public interface Callback<T> {
        void call(T value);
    }
}
