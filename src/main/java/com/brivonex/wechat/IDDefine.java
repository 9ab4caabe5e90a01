package com.brivonex.wechat;

/**
 * WeChat settings of this build. The API base URL is a setting so that a run can point it at
 * another server.
 */
public class IDDefine {
    public static String WxAppId = "YOUR_WECHAT_APP_ID";
    public static String WxAppSecret = "YOUR_WECHAT_APP_SECRET";
    public static String WxApiBaseUrl = "https://api.weixin.qq.com/sns/";
}
