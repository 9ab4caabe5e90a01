/*
 * Keeps one application-scoped Toast in a lazily created singleton and reuses it for every
 * message, so a new message replaces the current toast's text and duration instead of queuing
 * another toast.
 */
package com.brivonex.vivo;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static ToastUtils mToastUtils;
    private static Toast mToast;

    //构造方法
    private ToastUtils(Context context) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
        }
    }

    public static ToastUtils getInstance(Context context) {
        if (mToastUtils == null) {
            mToastUtils = new ToastUtils(context.getApplicationContext());
        }
        return mToastUtils;
    }

    //短时间显示Toast
    public void showShortToast(String showWhat) {
        // Both show methods do nothing if the shared toast was never created.
        if (mToast == null) return;
        mToast.setText(showWhat);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    //长时间显示Toast
    public void showLongToast(String showWhat) {
        if (mToast == null) return;
        mToast.setText(showWhat);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }
}
