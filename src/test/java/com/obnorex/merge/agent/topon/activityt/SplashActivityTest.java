/*
 * Checks the splash path from AgentBridge.showSplash through SplashActivity. It covers the view
 * and statistics of a filled ad and the delayed close that follows it. It also covers retries of
 * an empty position up to MAX_TRY_SHOW, a position missing from the ad data, and the container
 * size in each orientation. setUp gives every test the same ad data: home is filled, and empty has
 * a blank pos_id. Close events are collected in a list.
 */
package com.obnorex.merge.agent.topon.activityt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.minigame.lib_topon.R;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.cache.AdCacheStore;
import com.obnorex.merge.manager.CoreManager;
import com.obnorex.merge.model.AdPositionStat;
import com.obnorex.merge.model.AdSourceStat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;
    private final List<String> closed = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Set before any splash starts, since the statistics read back below are counted only
        // while appContext is set.
        CoreManager.getInstance().appContext = app;
        AdCacheStore.saveAdDataSource(app, "{\"home\":{\"pos_id\":\"b1\",\"adSid\":\"topon_splash\","
                + "\"csjAppId\":\"5001\",\"csjPlacementId\":\"887\"},\"empty\":{\"pos_id\":\"\",\"adSid\":\"topon_splash\"}}");
        AgentBridge.adCloseListener = closed::add;
        // tryShowTimes is static, so a count left by an earlier showSplash call could otherwise
        // shorten the retries a test expects.
        AgentBridge.resetTryShow("topOn", "Splash");
    }

    /** Creates each SplashActivity that AgentBridge started, lets its ad load, and returns the last. */
    private SplashActivity runStartedSplashes() {
        SplashActivity last = null;
        Intent intent;
        // Each splash is built from its recorded intent, and the main looper is idled before
        // polling again. A splash started while another one loads is therefore picked up by the
        // same loop.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            last = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return last;
    }

    @Test
    public void showsCountsAndClosesTheSplashAd() {
        AgentBridge.showSplash("home");
        SplashActivity activity = runStartedSplashes();

        assertEquals("Merge Game", activity.app_name.getText().toString());
        assertEquals(1, activity.container.getChildCount());
        // The click is counted at once: the asserts that follow run before the looper is idled
        // again.
        activity.container.getChildAt(0).performClick();

        AdSourceStat source = AdCacheStore.loadAdSourceStats(app).get(0);
        assertEquals("topon_splash", source.sourceName);
        assertEquals(1, source.fillTimes);
        assertEquals(1, source.showTimes);
        assertEquals(1, source.clickTimes);
        AdPositionStat position = AdCacheStore.loadAdPositionStats(app).get(0);
        assertEquals("home", position.positionName);
        assertEquals(1, position.showTimes);
        assertEquals(1, position.clickTimes);

        // The close is delayed, so nothing is reported until the clock moves five seconds on.
        assertTrue(closed.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("Splash"), closed);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void retriesNoFillUpToTheLimit() {
        // Each shown ad resets the tries, so four in a row all start.
        for (int i = 0; i < AgentBridge.MAX_TRY_SHOW + 1; i++) {
            AgentBridge.showSplash("home");
            assertEquals(1, runStartedSplashes().container.getChildCount());
        }

        // With MAX_TRY_SHOW at 3, tries 1 to 3 each start a splash. The fourth hits showSplash's
        // give-up branch, which resets the count and calls no adClose.
        AgentBridge.showSplash("empty");
        int started = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            assertTrue(Robolectric.buildActivity(SplashActivity.class, intent).setup().get().isFinishing());
            shadowOf(Looper.getMainLooper()).idle();
            started++;
        }
        assertEquals(AgentBridge.MAX_TRY_SHOW, started);
        assertEquals(AgentBridge.MAX_TRY_SHOW, closed.size());

        // A position that the ad data doesn't hold closes at once.
        AgentBridge.showSplash("missing");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(AgentBridge.MAX_TRY_SHOW + 1, closed.size());
    }

    @Test
    public void sizesTheContainerByOrientation() {
        AgentBridge.showSplash("home");
        ViewGroup.LayoutParams params = runStartedSplashes().findViewById(R.id.splash_ad_container).getLayoutParams();
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, params.width);
        // Portrait keeps the full width and takes 88% of the height; for example, a
        // 1000-pixel-high screen gives a container 880 pixels high.
        assertEquals((int) (metrics.heightPixels * 0.88), params.height);

        // After this, the display reports a width above its height, as asserted below, so the
        // second splash sizes itself for landscape.
        RuntimeEnvironment.setQualifiers("+land");
        AgentBridge.showSplash("home");
        params = runStartedSplashes().findViewById(R.id.splash_ad_container).getLayoutParams();
        metrics = app.getResources().getDisplayMetrics();
        assertTrue(metrics.widthPixels > metrics.heightPixels);
        // Landscape keeps the full height and takes 90% of the width; the cast to int drops any
        // fraction.
        assertEquals((int) (metrics.widthPixels * 0.9), params.width);
        assertEquals(metrics.heightPixels, params.height);
    }
}
