/*
 * Plain string constants, each equal to its own field name: ONPAYRET is "ONPAYRET", and that text
 * is what the game's script receives as the event argument. Changing a value changes what the
 * script must compare against; renaming only the field does not.
 */
package com.brivonex.define;

/**
 * Ids of the events that the SDK sends to the game through LLWBridge.
 */
public class LLWEventDefine {
    /**
     * The ids are in alphabetical order, but nothing here depends on the order.
     */
    public static final String ONAGREE = "ONAGREE";
    public static final String ONALIYUNINIT = "ONALIYUNINIT";
    public static final String ONBANNER1 = "ONBANNER1";
    public static final String ONBANNER2 = "ONBANNER2";
    public static final String ONBINDWECHAT = "ONBINDWECHAT";
    public static final String ONDEVICEID = "ONDEVICEID";
    public static final String ONFULLSCREENRET = "ONFULLSCREENRET";
    public static final String ONGETUSERINFO = "ONGETUSERINFO";
    public static final String ONGETUSERSOURCE = "ONGETUSERSOURCE";
    public static final String ONIDFAINFO = "ONIDFAINFO";
    public static final String ONINITGAMEINFO = "ONINITGAMEINFO";
    public static final String ONLOGINRET = "ONLOGINRET";
    public static final String ONMUTEALL = "ONMUTEALL";
    public static final String ONNATIVERET = "ONNATIVERET";
    public static final String ONNATIVERET2 = "ONNATIVERET2";
    public static final String ONNETCHANGE = "ONNETCHANGE";
    public static final String ONPAUSE = "ONPAUSE";
    public static final String ONPAYRET = "ONPAYRET";
    public static final String ONRESUME = "ONRESUME";
    public static final String ONSAFTOKEN = "ONSAFTOKEN";
    public static final String ONSDKLOGINRET = "ONSDKLOGINRET";
    public static final String ONSHOWDIALOGRET = "ONSHOWDIALOGRET";
    public static final String ONSOUNDALL = "ONSOUNDALL";
    public static final String ONVIDEORET = "ONVIDEORET";
}
