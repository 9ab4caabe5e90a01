/*
 * Loads and shows one rewarded-video ad through a shared instance that is also the SDK's ad and
 * media listener. After each close it tells the caller's callback whether the reward was earned.
 * Ids come from IDDefine.VideoIDRedbag, or from a JSON list given to setVideoId. With a list, a
 * failed load moves on to the next id. Without one, the same id is retried up to twice after one
 * second. onRewardVerify marks the reward, and onAdClose reports 1 or -1 and then starts the next
 * load, so showVideo normally finds an ad ready. The readiness, reward, click, index and retry
 * fields are shared by all callbacks.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.brivonex.commonlib.LLWApi;
import com.brivonex.utils.LogUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VIncentiveVideo implements UnifiedVivoRewardVideoAdListener, MediaListener {
    private static VIncentiveVideo _instance;
    public static Activity mActivity;
    private LLWApi.LLWCallback mCallback;
    public String TAG = "luck";
    /**
     * Set by onAdReady or onVideoCached; cleared by each loadVideo and after each showAd.
     */
    private boolean isReady = false;

    private int isAdClick = 0;  //0无点击  1点击
    /**
     * Set only by onRewardVerify and cleared by onAdReady, so it describes the last shown ad until
     * the next load completes.
     */
    private boolean isReward = false; //是否获得奖励
    /**
     * Retry budget shared by onAdFailed (when there is no id list) and onVideoError; reset to 1 by
     * showVideo.
     */
    private int count = 1;

    private UnifiedVivoRewardVideoAd mUnifiedVivoRewardVideoAd = null;
    /**
     * Position in adids for the current load; reset to 0 by setVideoId and by onAdReady, so every
     * load after a success starts at the head of the list.
     */
    private int loadindex = 0;
    /**
     * adinited is true after the first loadVideo, which lets setVideoId reload at once. idseted is
     * true once setVideoId has parsed its JSON.
     */
    private boolean adinited = false,idseted = false;
    private JSONArray adids;
    /**
     * The id of the current load; reported as AdID in onAdClose when a list is in use.
     */
    private String loadadid;
    private int loopcount;

    public static VIncentiveVideo getInstance() {
        if (_instance == null) {
            _instance = new VIncentiveVideo();
        }

        return _instance;
    }

    /**
     * param is JSON whose "ids" array lists ad ids to try in order. If a load has already
     * happened, loading restarts right away from the list's first id.
     */
    public void setVideoId(Activity activity, String param){
        try {
            // On malformed JSON the exception is printed and adids, loadindex and idseted all keep
            // their earlier values.
            JSONObject jData = new JSONObject(param);
            adids = jData.optJSONArray("ids");
            loadindex = 0;

            idseted = true;
            if (adinited)
                loadVideo(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Until setVideoId runs, the id is always IDDefine.VideoIDRedbag; after that it is the entry
     * at loadindex, or VideoIDRedbag when the list has none there. Each call replaces the previous
     * ad object, which is not ready until it loads.
     */
    public void loadVideo(Activity activity) {
        mActivity = activity;
        LogUtil.d(TAG,"loadVideo: " + mUnifiedVivoRewardVideoAd);
        if (mUnifiedVivoRewardVideoAd!=null){
            mUnifiedVivoRewardVideoAd = null;
        }
        adinited = true;
        // Cleared so showVideo cannot show the new object before its own ready callback.
        isReady = false;
        if (!idseted){
            loadadid = IDDefine.VideoIDRedbag;
        }else{
            try {
                // JSONArray.get throws JSONException when there is no entry at loadindex, which
                // sends the load to the fallback id.
                loadadid = (String) adids.get(loadindex);
            } catch (JSONException e) {
                e.printStackTrace();
                loadadid = IDDefine.VideoIDRedbag;
            }
        }
        AdParams.Builder builder = new AdParams.Builder(loadadid);
        mUnifiedVivoRewardVideoAd = new UnifiedVivoRewardVideoAd(mActivity, builder.build(), this);
        // Video callbacks such as onVideoCached and onVideoError also arrive on this object.
        mUnifiedVivoRewardVideoAd.setMediaListener(this);
        mUnifiedVivoRewardVideoAd.loadAd();
    }


    /**
     * The activity argument is used only when none is stored, since loadVideo always stores one.
     * The callback is replaced on every call.
     */
    public void showVideo(LLWApi.LLWCallback callback, Activity activity) {
        count = 1;
        mCallback = callback;

        if (mActivity == null){
            mActivity = activity;
        }
        if (isReady){
            mUnifiedVivoRewardVideoAd.showAd(mActivity);
            // Cleared so a second call shows nothing until the reload started by onAdClose is
            // ready.
            isReady = false;
        }else{
            // The show request is not remembered: this starts a load, and the caller must call
            // showVideo again after it completes.
            ToastUtils.getInstance(mActivity).showShortToast("广告正在准备中");
            loadVideo(mActivity);
        }

    }

    @Override
    public void onAdReady() {
        isReady = true;
        isReward = false;
        LogUtil.d(TAG,"onVideoAdReady:激励视频准备 ");
        loadindex = 0;
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        LogUtil.d(TAG,"onVideoAdFailed: " + vivoAdError);
        if (adids==null){
            if (count <=2){
                count+=1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadVideo(mActivity);
                    }
                }, 1000);
            }
        }else{
            LogUtil.d(TAG, String.format("onadfailed adid: %s",loadadid));
            if (adids == null) return;
            // For example, with three ids, failures at index 0 and 1 move straight on to the next
            // id with no delay, and a failure at index 2 stops, because 2 < 2 is false.
            if(loadindex < adids.length()-1){
                loadindex++;
                loadVideo(mActivity);
            }
        }

    }

    @Override
    public void onAdClick() {
        isAdClick = 1;
        LogUtil.d(TAG, "onVideoAdClick: ");
    }

    @Override
    public void onAdShow() {
        LogUtil.d(TAG, "onVideoAdShow: ");
    }

    @Override
    public void onAdClose() {
        LogUtil.d(TAG, "onVideoAdClose: "+isReward );
        LogUtil.d(TAG, String.format("onAdClose adid: %s",loadadid));
        JSONObject jObj = new JSONObject();
        try {
            jObj.putOpt("isAdClick", isAdClick);
            jObj.putOpt("AdID", loadadid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without a list the callback gets an empty object; with one it gets isAdClick and AdID.
        // In both cases the result is 1 when rewarded and -1 otherwise, with a toast after -1.
        if (adids==null){
            if (isReward){
                mCallback.onFinished(1, new JSONObject());
            } else {
                mCallback.onFinished(-1, new JSONObject());
                Toast.makeText(mActivity, "观看完整视频才能获取奖励", Toast.LENGTH_SHORT).show();
            }
        }else{
            if (isReward){
                mCallback.onFinished(1,jObj);
            }else{
                mCallback.onFinished(-1, jObj);
                Toast.makeText(mActivity, "观看完整视频才能获取奖励", Toast.LENGTH_SHORT).show();
            }
        }
        // The click flag is reset here for the next ad; isReward waits for the next onAdReady.
        isAdClick = 0;

        // Because onAdReady reset loadindex, this preload starts from the first id in the list.
        loadVideo(mActivity);
    }

    @Override
    public void onRewardVerify() {
        LogUtil.d(TAG,"onRewardVerify: 视频播放完成");
        isReward = true;
    }

    @Override
    public void onVideoStart() {
        LogUtil.d(TAG,"onVideoVideoStart: ");
    }


    @Override
    public void onVideoPause() {
        LogUtil.d(TAG,"onVideoPause: ");
    }

    @Override
    public void onVideoPlay() {
        LogUtil.d(TAG,"onVideoPlay: ");
    }

    /**
     * Even with an id list this retries the same loadindex, spending the same budget as
     * onAdFailed.
     */
    @Override
    public void onVideoError(VivoAdError vivoAdError) {
        LogUtil.d(TAG,"onVideoError: "+vivoAdError);
        if (count <=2){
            count+=1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadVideo(mActivity);
                }
            }, 1000);
        }
    }

    @Override
    public void onVideoCompletion() {
        LogUtil.d(TAG,"onVideoCompletion: ");
    }

    @Override
    public void onVideoCached() {
        // Readiness can thus come from either this or onAdReady, whichever fires first.
        isReady = true;
        LogUtil.d(TAG,"onVideoCached: ");
    }
}
