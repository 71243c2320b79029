// Stand-in for the YD SDK's video listener: the callbacks that the adapter overrides.
package com.yd.base.interfaces;

import com.yd.config.exception.YdError;

public interface AdViewVideoListener {
    void onAdShow();

    void onAdClose();

    void onVideoPrepared();

    void onVideoReward();

    void onVideoCompleted();

    void onAdClick(String s);

    void onSkipVideo();

    void onAdFailed(YdError ydError);
}
