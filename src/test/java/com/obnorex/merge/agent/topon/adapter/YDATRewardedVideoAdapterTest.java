/*
 * Drives YDATRewardedVideoAdapter as the mediation layer would. load sets both listener fields,
 * runs loadCustomNetworkAd on a worker thread and waits for it. Each listener call appends a word
 * to events, so a test can check which calls came and in what order. One test loads with a key and
 * plays the ad; the other loads without a key and checks that show then does nothing.
 */
package com.obnorex.merge.agent.topon.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class YDATRewardedVideoAdapterTest {

    private final List<String> events = new ArrayList<>();
    private final YDATRewardedVideoAdapter adapter = new YDATRewardedVideoAdapter();

    /** Plays TopOn's part: sets both listeners and loads on a worker thread, as TopOn does. */
    private void load(Map<String, Object> serverExtra) throws InterruptedException {
        adapter.mLoadListener = new CustomRewardVideoAdapter.LoadListener() {
            @Override
            public void onAdCacheLoaded() {
                events.add("loaded");
                // Quits the looper of the thread that called the listener, letting a loop the load
                // runs on the worker end so that join returns before its limit.
                Looper.myLooper().quit();
            }

            @Override
            public void onAdLoadError(String code, String message) {
                events.add("error " + code + " " + message);
                Looper.myLooper().quit();
            }
        };
        adapter.mImpressionListener = new CustomRewardVideoAdapter.ImpressionListener() {
            @Override
            public void onRewardedVideoAdPlayStart() {
                events.add("start");
            }

            @Override
            public void onRewardedVideoAdPlayEnd() {
                events.add("end");
            }

            @Override
            public void onRewardedVideoAdPlayClicked() {
                events.add("click");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                events.add("close");
            }

            @Override
            public void onReward() {
                events.add("reward");
            }
        };
        Thread worker = new Thread(() -> adapter.loadCustomNetworkAd(RuntimeEnvironment.getApplication(), serverExtra, new HashMap<>()));
        worker.start();
        // Waits at most five seconds; a load that calls neither listener leaves events with no
        // load result.
        worker.join(5000);
    }

    @Test
    public void loadsByKeyAndForwardsThePlay() throws InterruptedException {
        // The key entry of serverExtra becomes the placement id, as asserted below.
        load(Map.of("key", "yd_reward_1"));
        assertEquals(List.of("loaded"), events);
        assertTrue(adapter.isAdReady());
        assertEquals("yd_reward_1", adapter.getNetworkPlacementId());

        adapter.show(Robolectric.buildActivity(Activity.class).setup().get());
        // By the time show returns, the play callbacks have run in this order, and after the play
        // the adapter reports no ad ready.
        assertEquals(List.of("loaded", "start", "reward", "end", "close"), events);
        assertFalse(adapter.isAdReady());
    }

    @Test
    public void reportsTheLoadErrorWithoutAKey() throws InterruptedException {
        load(new HashMap<>());
        // A serverExtra with no key entry fails the load with code 4001. No ad becomes ready, and
        // show afterwards adds no event.
        assertEquals(List.of("error 4001 key is empty"), events);
        assertFalse(adapter.isAdReady());

        adapter.show(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(List.of("error 4001 key is empty"), events);
    }
}
