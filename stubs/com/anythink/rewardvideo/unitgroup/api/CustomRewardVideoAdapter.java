// Stand-in for the TopOn SDK's custom rewarded-video adapter contract. TopOn's side sets the two
// listeners before it loads or shows.
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public abstract class CustomRewardVideoAdapter {
    public LoadListener mLoadListener;
    public ImpressionListener mImpressionListener;

    public interface LoadListener {
        void onAdCacheLoaded();

        void onAdLoadError(String code, String message);
    }

    public interface ImpressionListener {
        void onRewardedVideoAdPlayStart();

        void onRewardedVideoAdPlayEnd();

        void onRewardedVideoAdPlayClicked();

        void onRewardedVideoAdClosed();

        void onReward();
    }

    public abstract void show(Activity activity);

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra,
                                             Map<String, Object> config);

    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract boolean isAdReady();

    public abstract String getNetworkName();

    public abstract String getNetworkSDKVersion();
}
