/*
 * Holds the ad and app identifiers as mutable static strings, plus a few boolean switches, shared
 * across the package. Each starts empty and is filled through a static setter. Callers such as the
 * splash request, SDK setup and banner loading read the fields directly at call time, so the
 * matching setter must run before that ad is loaded or the SDK is given an empty ID.
 */
package com.brivonex.vivo;

public class IDDefine {
    public static String APPID = "";
    public static String ADAPPID = "";
    public static String ADAPPKEY = "";
    public static String BANNERID = "";
    public static String InterID ="";
    public static String NativeID ="";
    public static String SplashID ="";
    public static String VideoIDRedbag ="";
    public static String VideoIDOther ="";
    /**
     * Created lazily without synchronization; every field and setter is static, so the instance
     * carries no state of its own.
     */
    private static IDDefine _instance;
    public static Boolean popularValue = false;
    public static Boolean WELFARE = true;
    public static Boolean personalized_template = true;
    public static String BANNERID2 = "";
    public static String MediaID = "";
    public static String RenderNativeID = "";
    public static IDDefine getInstance() {
        if (_instance == null) {
            _instance = new IDDefine();
        }
        return _instance;
    }
    public static void setADAPPID(String ADAPPID) {
        IDDefine.ADAPPID = ADAPPID;
    }
    public static void setADAPPKEY(String ADAPPKEY) {
        IDDefine.ADAPPKEY = ADAPPKEY;
    }
    public static void setBANNERID(String BANNERID) {
        IDDefine.BANNERID = BANNERID;
    }
    public static void setSplashID(String splashID){
        SplashID = splashID;
    }
    public static void setVideoIDRedbag(String videoIDRedbag){
        VideoIDRedbag = videoIDRedbag;
    }
    public static void setVideoIDOther(String videoIDOther){
        VideoIDOther = videoIDOther;
    }
    public static void setInterID(String interID){
        InterID = interID;
    }
    public static void setNativeID(String nativeID){
        NativeID = nativeID;
    }
    public static void setMediaID(String mediaID){
        MediaID = mediaID;
    }
    public static void setBANNERID2(String BANNERID2) {
        IDDefine.BANNERID2 = BANNERID2;
    }

}
