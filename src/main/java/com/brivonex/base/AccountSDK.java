package com.brivonex.base;

import com.brivonex.commonlib.LLWApi;

/**
 * Login, payment and share calls of an account module.
 */
public interface AccountSDK {
    void doLogin(LLWApi.LLWCallback callback);

    void doPay(LLWApi.LLWCallback callback);

    void doShare(String obj);
}
