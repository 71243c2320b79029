/*
 * Connects the YdVideo rewarded-video SDK to the mediation framework as a
 * CustomRewardVideoAdapter. loadCustomNetworkAd builds a YdVideo for the key taken from
 * serverExtra and attaches a listener that relays SDK events. The prepared and failed events go to
 * mLoadListener, while show, close, reward, completion and click go to mImpressionListener. show
 * and isAdReady both use the YdVideo built by the latest load, and destory releases it.
 */
package com.obnorex.merge.agent.topon.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.obnorex.merge.util.LogInfo;
import com.yd.base.interfaces.AdViewVideoListener;
import com.yd.config.exception.YdError;
import com.yd.ydsdk.YdVideo;

import java.util.Map;

public class YDATRewardedVideoAdapter extends CustomRewardVideoAdapter {
    private YdVideo ydVideo;
    /**
     * Read from serverExtra on each load and reported as the placement id; it keeps its previous
     * value, or null, when serverExtra has no "key" entry.
     */
    private String key;

    @Override
    public void show(Activity activity) {
        if(activity!=null){
            // Nothing happens before a load has built ydVideo or while the video is not prepared,
            // and no listener is told that the show was skipped.
            if (ydVideo != null&&ydVideo.isReady()) {
                ydVideo.show();

            }
        }
    }

    @Override
    public void loadCustomNetworkAd(Context activity, Map<String, Object> serverExtra, Map<String, Object> config) {

        if (serverExtra.containsKey("key")) {
            key = (String) serverExtra.get("key");
        }
        LogInfo.info("yd load ad key:"+key);
        //prepare before showing.
        ydVideo = new YdVideo.Builder(activity)
                .setKey(key)
                .setVideoListener(new AdViewVideoListener() {
                    @Override
                    public void onAdShow() {
                        LogInfo.info("yd onAdShow ");
                        if (mImpressionListener != null) {
                            mImpressionListener.onRewardedVideoAdPlayStart();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogInfo.info("yd onAdClose ");
                        if (mImpressionListener != null) {
                            mImpressionListener.onRewardedVideoAdClosed();
                        }
                    }

                    @Override
                    public void onVideoPrepared() {
                        LogInfo.info("yd load prepared");
                        // This is the only success signal the adapter sends to the load listener.
                        if (mLoadListener != null) {
                            mLoadListener.onAdCacheLoaded();
                        }
                    }

                    @Override
                    public void onVideoReward() {
                        LogInfo.info("yd onVideoReward ");
                        if (mImpressionListener != null) {
                            mImpressionListener.onReward();
                        }
                    }

                    @Override
                    public void onVideoCompleted() {
                        LogInfo.info("yd onVideoCompleted ");
                        if (mImpressionListener != null) {
                            mImpressionListener.onRewardedVideoAdPlayEnd();
                        }
                    }

                    @Override
                    public void onAdClick(String s) {
                        LogInfo.info("yd onAdClick ");
                        if (mImpressionListener != null) {
                            mImpressionListener.onRewardedVideoAdPlayClicked();
                        }
                    }

                    @Override
                    public void onSkipVideo() {
                        LogInfo.info("yd onSkipVideo ");
                    }

                    @Override
                    public void onAdFailed(YdError ydError) {
                        LogInfo.info("yd load error:"+ydError.getCode()+ydError.getMsg());
                        if (mLoadListener != null) {
                            // The code is turned into a string by concatenation, so a code of 102
                            // becomes "102".
                            mLoadListener.onAdLoadError(ydError.getCode()+"", ydError.getMsg());
                        }

                    }
                })
                .build();
        // Looper.prepare gives the calling thread a message queue for the SDK request, and
        // Looper.loop then processes that queue, so this method does not return while the loop
        // runs.
        Looper.prepare();
        ydVideo.requestRewardVideo();
        Looper.loop();


    }

    @Override
    public void destory() {
        if (ydVideo != null) {
            ydVideo.destroy();
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return key;
    }

    @Override
    public boolean isAdReady() {
        LogInfo.info("yd isReady ad");
        // True only after a load has built ydVideo and the SDK reports the video as prepared.
        return ydVideo != null && ydVideo.isReady();
    }

    @Override
    public String getNetworkName() {
        return "YD";
    }

    @Override
    public String getNetworkSDKVersion() {
        return "5.0.15.1.3200";
    }
}
