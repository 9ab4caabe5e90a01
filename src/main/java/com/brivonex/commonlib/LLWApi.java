package com.brivonex.commonlib;

import org.json.JSONObject;

/**
 * Types shared by the game bridge and the SDK modules.
 */
public class LLWApi {

    /**
     * Result of an SDK call: a result code with its data, or an error message.
     */
    public interface LLWCallback {
        void onFinished(int i, JSONObject jsonObject);

        void onError(String s);
    }
}
