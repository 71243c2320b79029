// Stand-in for the YD SDK's rewarded video. No ad network is reached: a request with a key makes
// the video ready, and show plays it through at once.
package com.yd.ydsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yd.base.interfaces.AdViewVideoListener;
import com.yd.config.exception.YdError;

public class YdVideo {
    private final String key;
    private final AdViewVideoListener listener;
    private boolean ready;

    private YdVideo(Builder builder) {
        key = builder.key;
        listener = builder.listener;
    }

    // Answers through the calling thread's Looper, which must be prepared.
    public void requestRewardVideo() {
        new Handler(Looper.myLooper()).post(() -> {
            if (TextUtils.isEmpty(key)) {
                listener.onAdFailed(new YdError(4001, "key is empty"));
            } else {
                ready = true;
                listener.onVideoPrepared();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (ready) {
            ready = false;
            listener.onAdShow();
            listener.onVideoReward();
            listener.onVideoCompleted();
            listener.onAdClose();
        }
    }

    public void destroy() {
        ready = false;
    }

    public static class Builder {
        private String key;
        private AdViewVideoListener listener;

        public Builder(Context context) {
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setVideoListener(AdViewVideoListener listener) {
            this.listener = listener;
            return this;
        }

        public YdVideo build() {
            return new YdVideo(this);
        }
    }
}
