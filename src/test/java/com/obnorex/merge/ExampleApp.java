/*
 * Runs the SDK end to end under Robolectric. It first takes the splash path through AgentBridge,
 * SplashActivity and the stored statistics. It then drives the YD rewarded-video adapter as the
 * mediation layer would. Each step prints instead of asserting, so the output shows the order in
 * which things happen.
 */
package com.obnorex.merge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.minigame.lib_topon.R;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.topon.activityt.SplashActivity;
import com.obnorex.merge.agent.topon.adapter.YDATRewardedVideoAdapter;
import com.obnorex.merge.cache.AdCacheStore;
import com.obnorex.merge.manager.CoreManager;
import com.obnorex.merge.model.AdPositionStat;
import com.obnorex.merge.model.AdSourceStat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The README's example: plays the host app's part for the splash ad and TopOn's part for the YD
 * rewarded video, under Robolectric, and prints what happens. Run it with
 * mvn -B test -Dtest=ExampleApp -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    @Test
    public void run() throws Exception {
        // The host app: its context, its ad data and its close listener.
        Application app = RuntimeEnvironment.getApplication();
        // Set first, because the splash counts nothing while appContext is null and the loops
        // below read those counts back.
        CoreManager.getInstance().appContext = app;
        // The key launch is the position name passed to showSplash; its four fields are copied
        // into the intent extras of the same names.
        AdCacheStore.saveAdDataSource(app, "{\"launch\":{\"pos_id\":\"b5f1\",\"adSid\":\"topon_splash\","
                + "\"csjAppId\":\"5001121\",\"csjPlacementId\":\"887382\"}}");
        AgentBridge.adCloseListener = adType -> System.out.println("host heard adClose: " + adType);

        AgentBridge.showSplash("launch");
        // Under Robolectric, startActivity only records the intent, so the activity is built here
        // from the recorded one.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Runs the tasks posted to the main looper, which lets the splash load and add its ad
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = splash.findViewById(R.id.splash_ad_container);
        System.out.println("splash shows " + container.getChildCount() + " ad view(s)");
        // getChildAt(0) assumes the line above printed at least one view; with none it returns
        // null and this call throws.
        container.getChildAt(0).performClick();
        // Advances the clock five seconds so delayed tasks run; the close listener's line and the
        // finishing state then show the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("splash finishing: " + splash.isFinishing());
        // loadAdSourceStats returns null while nothing is stored, so these loops need the splash
        // to have counted something.
        for (AdSourceStat s : AdCacheStore.loadAdSourceStats(app)) {
            System.out.println("source " + s.toJson());
        }
        for (AdPositionStat p : AdCacheStore.loadAdPositionStats(app)) {
            System.out.println("position " + p.toJson());
        }

        // TopOn's part for the YD adapter.
        YDATRewardedVideoAdapter adapter = new YDATRewardedVideoAdapter();
        // Both listeners quit the looper of the thread that calls them, so a loop the load runs on
        // the worker can end and the thread can finish.
        adapter.mLoadListener = new CustomRewardVideoAdapter.LoadListener() {
            @Override
            public void onAdCacheLoaded() {
                System.out.println("yd cache loaded");
                Looper.myLooper().quit();
            }

            @Override
            public void onAdLoadError(String code, String message) {
                System.out.println("yd load error " + code + " " + message);
                Looper.myLooper().quit();
            }
        };
        adapter.mImpressionListener = new CustomRewardVideoAdapter.ImpressionListener() {
            @Override
            public void onRewardedVideoAdPlayStart() {
                System.out.println("yd play start");
            }

            @Override
            public void onRewardedVideoAdPlayEnd() {
                System.out.println("yd play end");
            }

            @Override
            public void onRewardedVideoAdPlayClicked() {
                System.out.println("yd clicked");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                System.out.println("yd closed");
            }

            @Override
            public void onReward() {
                System.out.println("yd reward");
            }
        };
        // Here join has no time limit, so the run waits for as long as the load keeps the worker
        // thread alive.
        Thread worker = new Thread(() -> adapter.loadCustomNetworkAd(app, Map.of("key", "yd_reward_1"), new HashMap<>()));
        worker.start();
        worker.join();
        System.out.println(adapter.getNetworkName() + " " + adapter.getNetworkSDKVersion() + " placement "
                + adapter.getNetworkPlacementId() + " ready: " + adapter.isAdReady());
        // The impression listener's lines print during show, before destory is called.
        adapter.show(Robolectric.buildActivity(Activity.class).setup().get());
        adapter.destory();
    }
}
