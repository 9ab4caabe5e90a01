/*
 * Declares ad calls whose names and parameter types match what SDKMgr looks up by reflection, such
 * as showBanner as AD_VIEW and showVideo as CALLBACK_STRING. SDKMgr finds modules by these names
 * and types, not by this interface.
 */
package com.brivonex.base;

import android.view.ViewGroup;

import com.brivonex.commonlib.LLWApi;

/**
 * Ad calls of an ad module.
 */
public interface AdSDK {
    void showSplash();

    void showBanner(LLWApi.LLWCallback adCallback, ViewGroup viewGroup, String pos);

    void hideBanner();

    void showInter(String pos);

    void showVideo(LLWApi.LLWCallback adCallback, String pos);

    void showNative(LLWApi.LLWCallback adCallback, ViewGroup viewGroup, String pos);

    void hideNative();

    void showFullScreen(LLWApi.LLWCallback adCallback, String pos);

    void responseNative(String pos);
}
