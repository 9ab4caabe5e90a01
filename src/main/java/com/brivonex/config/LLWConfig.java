package com.brivonex.config;

/**
 * Configuration of this build: the game's ids and the SDK modules it contains.
 */
public class LLWConfig {
    public static final String GAMEID = "10001";
    public static final String VERSION = "1.0.0";
    public static final String CHANNELID = "vivo";

    /** When true, the launch screen initialises the ad module itself. */
    public static boolean GuestLogin = false;

    /** Ad modules, asked by reflection to load into the containers of the main activity. */
    public static final String[] Ads = {"com.brivonex.vivo.ThirdSDK"};

    /** Every module of this build; SDKMgr hands each call on to those that have the method. */
    public static final String[] SDKs = {"com.brivonex.vivo.ThirdSDK", "com.brivonex.wechat.ThirdSDK", "com.brivonex.commonlib.ThirdSDK"};
}
