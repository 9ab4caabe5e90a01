/*
 * Stand-in for the vivo ad SDK, which no registry serves: the view of a native express ad: a placeholder that reports a click.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.StandInAd;

public class VivoNativeExpressView extends FrameLayout {

    VivoNativeExpressView(Context context, final UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        addView(StandInAd.placeholder(context, new Runnable() {
            @Override
            public void run() {
                listener.onAdClick(VivoNativeExpressView.this);
            }
        }));
    }

    public void destroy() {
        removeAllViews();
    }
}
