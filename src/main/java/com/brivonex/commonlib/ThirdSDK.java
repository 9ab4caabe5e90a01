package com.brivonex.commonlib;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.brivonex.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Module of the common library: device ids and the saved login info.
 */
public class ThirdSDK {
    private static ThirdSDK _instance;
    private Context mContext;

    public static ThirdSDK getInstance() {
        if (_instance == null) {
            _instance = new ThirdSDK();
        }
        return _instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The info that the last login saved, "" when nobody has logged in. */
    public String getUserInfo() {
        return mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("responseInfo", "");
    }

    /** Reports the device ids with the login code's fallbacks: OAID, else UUID; IMEI, else that. */
    public void doGetIdfa(LLWApi.LLWCallback callback, String param) {
        String oaid = AppUtils.getInstance().getOAID();
        if (TextUtils.isEmpty(oaid)) {
            oaid = AppUtils.getInstance().getUUID(mContext);
        }
        String imei = AppUtils.getInstance().getImei(mContext);
        if (TextUtils.isEmpty(imei)) {
            imei = oaid;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oaid", oaid);
            jsonObject.put("imei", imei);
            jsonObject.put("os", "android " + Build.VERSION.RELEASE);
            jsonObject.put("phone", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onFinished(1, jsonObject);
    }
}
