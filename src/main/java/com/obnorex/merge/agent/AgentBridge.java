package com.obnorex.merge.agent;

import android.content.Context;
import android.content.Intent;

import com.obnorex.merge.agent.topon.activityt.SplashActivity;
import com.obnorex.merge.cache.AdCacheStore;
import com.obnorex.merge.manager.CoreManager;
import com.obnorex.merge.util.LogInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The host app's entry to the ads: starts them, counts their tries and tells the host when one
 * closes.
 */
public final class AgentBridge {

    // The host app's listener for closed ads.
    public interface AdCloseListener {
        void onAdClose(String adType);
    }

    public static AdCloseListener adCloseListener;

    // Tries in a row, per agent and ad type, before showSplash gives up.
    public static final int MAX_TRY_SHOW = 3;
    private static final HashMap<String, Integer> tryShowTimes = new HashMap<>();

    private AgentBridge() {
    }

    /**
     * Starts SplashActivity with the settings that the ad data source holds for positionName. A
     * position that the data doesn't hold, or data that doesn't parse, closes the splash at once.
     */
    public synchronized static void showSplash(String positionName) {
        Context app = CoreManager.getInstance().appContext;
        JSONObject position;
        try {
            position = new JSONObject(AdCacheStore.getAdDataSource(app)).optJSONObject(positionName);
        } catch (JSONException e) {
            position = null;
        }
        if (position == null) {
            LogInfo.error("topon splash: no ad data for position " + positionName);
            adClose("Splash");
            return;
        }

        String key = "topOn" + "Splash";
        int tries = tryShowTimes.containsKey(key) ? tryShowTimes.get(key) + 1 : 1;
        if (tries > MAX_TRY_SHOW) {
            LogInfo.error("topon splash: gave up after " + MAX_TRY_SHOW + " tries");
            resetTryShow("topOn", "Splash");
            return;
        }
        tryShowTimes.put(key, tries);

        Intent intent = new Intent(app, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("positionName", positionName);
        for (String extra : new String[]{"pos_id", "adSid", "csjAppId", "csjPlacementId"}) {
            intent.putExtra(extra, position.optString(extra, null));
        }
        app.startActivity(intent);
    }

    public synchronized static void resetTryShow(String agent, String adType) {
        tryShowTimes.put(agent + adType, 0);
    }

    public static void adClose(String adType) {
        LogInfo.info("adClose " + adType);
        if (adCloseListener != null) {
            adCloseListener.onAdClose(adType);
        }
    }
}
