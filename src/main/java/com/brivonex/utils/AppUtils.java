package com.brivonex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.brivonex.commonlib.LLWApi;
import com.brivonex.vivo.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Device and app helpers shared by the modules and the game bridge.
 */
public class AppUtils {
    private static AppUtils _instance;
    private String oaid = "";
    private String ip = "";

    public static AppUtils getInstance() {
        if (_instance == null) {
            _instance = new AppUtils();
        }
        return _instance;
    }

    /**
     * Shows the user agreement. Agree stores the flag that the launch screen, the vivo module and
     * the vivo login read, then reports 1; decline stores nothing and closes the activity.
     */
    public void alertUserAgreement(final Activity activity, final LLWApi.LLWCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.user_agreement_title)
                .setMessage(R.string.user_agreement_text)
                .setCancelable(false)
                .setPositiveButton(R.string.user_agreement_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = activity.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("userAgreementResult", true);
                        editor.commit();
                        callback.onFinished(1, new JSONObject());
                    }
                })
                .setNegativeButton(R.string.user_agreement_decline, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onError("user declined the agreement");
                        activity.finish();
                    }
                })
                .show();
    }

    /** The phone maker's identifier service can't be had here, so the OAID stays empty. */
    public void initOAID(Context context) {
    }

    public String getOAID() {
        return oaid;
    }

    /** The IMEI where the platform still gives it to apps, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** A random id, made on the first call and kept in preferences. */
    public String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    /** Keeps the device's first non-loopback IPv4 address. */
    public void initIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        ip = address.getHostAddress();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** which 1 gives the screen height and 0 the width, in pixels. */
    public int getScreenSize(Activity activity, int which) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return which == 1 ? metrics.heightPixels : metrics.widthPixels;
    }

    /** The key's value in the JSON param, or the fallback when it is missing or empty. */
    public String getAdId(String param, String key, String fallback) {
        try {
            String id = new JSONObject(param).optString(key);
            return TextUtils.isEmpty(id) ? fallback : id;
        } catch (Exception e) {
            return fallback;
        }
    }

    /** The text of an asset file, or "" when it can't be read. */
    public String getOriginalFundData(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return readText(in);
        } catch (Exception e) {
            return "";
        }
    }

    /** The whole stream as UTF-8 text. */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
