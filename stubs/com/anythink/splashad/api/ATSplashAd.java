// Stand-in for the TopOn SDK's splash ad. No ad network is reached: a load caches one placeholder
// ad per placement and answers on the main looper; show puts a plain "Ad" view in the container and
// dismisses it after a 5-second countdown.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ATSplashAd {
    private static final Set<String> cachedPlacements = new HashSet<>();
    private static final long COUNTDOWN_MS = 5000;

    private final String placementId;
    private final ATSplashAdListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable dismiss;

    /**
     * Context and requestInfo are ignored in this stub, while the TopOn SDK uses the request info
     * as a fallback ad source when no placement config is available yet.
     */
    public ATSplashAd(Context context, String placementId, ATMediationRequestInfo requestInfo,
                      ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
        this.dismiss = () -> listener.onAdDismiss(new ATAdInfo());
    }

    public boolean isAdReady() {
        return cachedPlacements.contains(placementId);
    }

    public void loadAd() {
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onNoAdError(new AdError("4001", "placement id is empty"));
            } else {
                cachedPlacements.add(placementId);
                listener.onAdLoaded();
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        if (!cachedPlacements.remove(placementId)) {
            return;
        }
        TextView ad = new TextView(activity);
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xA8));
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> listener.onAdClick(new ATAdInfo()));
        container.addView(ad, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(new ATAdInfo());
        mainHandler.postDelayed(dismiss, COUNTDOWN_MS);
    }

    public void onDestory() {
        mainHandler.removeCallbacks(dismiss);
    }

    // A stand-in has no default config to check.
    public static void checkSplashDefaultConfigList(Context context, String placementId,
                                                    Map<String, Object> localExtra) {
    }
}
