/*
 * Checks that AdCacheStore keeps what it is given across calls. This covers user ids, reward
 * counters and flags, cache-ad times, activation state and ad data, the three statistics lists,
 * daily frequency counters and coupon values. Several tests first read what the store gives when
 * nothing was saved, then write a value and read it back.
 */
package com.obnorex.merge.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnorex.merge.manager.CoreManager;
import com.obnorex.merge.model.AdPositionStat;
import com.obnorex.merge.model.AdSourceStat;
import com.obnorex.merge.model.RecommendLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AdCacheStoreTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Set because getRewardHbAmount and resetRewardHbAmount below take no Context.
        CoreManager.getInstance().appContext = app;
    }

    @Test
    public void keepsUserIdentity() {
        // Unset string values read as an empty string, not null.
        assertEquals("", AdCacheStore.getDeviceAaid(app));
        assertEquals("", AdCacheStore.getWeixinOpenId(app));
        AdCacheStore.saveDeviceAaid(app, "aaid-1");
        AdCacheStore.saveWeixinOpenId(app, "open-1");
        AdCacheStore.saveWeixinUserId(app, "wxuser-1");
        AdCacheStore.saveWeixinNickname(app, "nick");
        AdCacheStore.saveWeixinHeadUrl(app, "https://example.com/head.png");
        AdCacheStore.saveWechatUserId(app, "wechat-1");
        AdCacheStore.saveAlipayUserId(app, "alipay-1");
        AdCacheStore.saveGeneUserId(app, "gene-1");
        assertEquals("aaid-1", AdCacheStore.getDeviceAaid(app));
        assertEquals("open-1", AdCacheStore.getWeixinOpenId(app));
        assertEquals("wxuser-1", AdCacheStore.getWeixinUserId(app));
        assertEquals("nick", AdCacheStore.getWeixinNickname(app));
        assertEquals("https://example.com/head.png", AdCacheStore.getWeixinHeadUrl(app));
        assertEquals("wechat-1", AdCacheStore.getWechatUserId(app));
        assertEquals("alipay-1", AdCacheStore.getAlipayUserId(app));
        assertEquals("gene-1", AdCacheStore.getGeneUserId(app));
    }

    @Test
    public void countsRewards() {
        AdCacheStore.addRewardHbAmount(app, 30);
        AdCacheStore.addRewardHbAmount(app, 12);
        // The amounts add up: 30 and then 12 give 42.
        assertEquals(42, AdCacheStore.getRewardHbAmount());
        AdCacheStore.resetRewardHbAmount();
        assertEquals(0, AdCacheStore.getRewardHbAmount());

        AdCacheStore.incrementRewardVideoAdCount(app);
        AdCacheStore.incrementRewardVideoAdCount(app);
        // Two increments from zero give 2, and the reset sets it back to 0.
        assertEquals(2, AdCacheStore.getRewardVideoAdCount(app));
        AdCacheStore.resetRewardVideoAdCount(app);
        assertEquals(0, AdCacheStore.getRewardVideoAdCount(app));

        AdCacheStore.incrementNewUserRewardVideoTimes(app);
        assertEquals(1, AdCacheStore.getNewUserRewardVideoTimes(app));
        // Each new-user flag reads false until its setter is called, and setting one leaves the
        // other unset.
        assertFalse(AdCacheStore.isNewUserRewardVideo15(app));
        AdCacheStore.setNewUserRewardVideo15(app);
        assertTrue(AdCacheStore.isNewUserRewardVideo15(app));
        assertFalse(AdCacheStore.isNewUserRewardVideo20(app));
        AdCacheStore.setNewUserRewardVideo20(app);
        assertTrue(AdCacheStore.isNewUserRewardVideo20(app));
    }

    @Test
    public void keepsCacheAdTimes() {
        // Unset numbers read as 0.
        assertEquals(0, AdCacheStore.getCacheAdTimes(app));
        assertEquals(0, AdCacheStore.getLastCacheAdStartTime(app));
        AdCacheStore.saveCacheAdTimes(app, 3);
        AdCacheStore.saveLastCacheAdStartTime(app, 1765000000000L);
        assertEquals(3, AdCacheStore.getCacheAdTimes(app));
        assertEquals(1765000000000L, AdCacheStore.getLastCacheAdStartTime(app));
    }

    @Test
    public void keepsActivationAndAdData() {
        // First-active reads 1 on a fresh store and 0 once markFirstActiveDone has been called.
        assertEquals(1, AdCacheStore.getFirstActive(app));
        AdCacheStore.markFirstActiveDone(app);
        assertEquals(0, AdCacheStore.getFirstActive(app));
        assertFalse(AdCacheStore.isBuyActive(app));
        AdCacheStore.setBuyActive(app);
        assertTrue(AdCacheStore.isBuyActive(app));
        assertEquals("", AdCacheStore.getFirstShowAdDate(app));
        AdCacheStore.saveFirstShowAdDate(app, "2026-12-18");
        assertEquals("2026-12-18", AdCacheStore.getFirstShowAdDate(app));
        AdCacheStore.saveAdDataSource(app, "{\"launch\":{}}");
        // The ad data comes back as the exact string that was saved, without being parsed or
        // rewritten.
        assertEquals("{\"launch\":{}}", AdCacheStore.getAdDataSource(app));
    }

    @Test
    public void statsAndRecommendLogsRoundTrip() throws Exception {
        // Each list reads as null, not empty, until it has been saved; AdOperateManager replaces
        // that null with a new list.
        assertNull(AdCacheStore.loadAdSourceStats(app));
        assertNull(AdCacheStore.loadAdPositionStats(app));
        assertNull(AdCacheStore.loadRecommendLogs(app));

        AdSourceStat source = new AdSourceStat();
        source.sourceName = "topon_splash";
        source.requestTimes = 5;
        source.fillTimes = 4;
        source.showTimes = 3;
        source.clickTimes = 2;
        ArrayList<AdSourceStat> sources = new ArrayList<>();
        sources.add(source);
        AdCacheStore.saveAdSourceStats(app, sources);
        // Compared through toJson strings because the model classes don't override equals, and the
        // loaded object is a different instance with the same fields.
        assertEquals(source.toJson().toString(), AdCacheStore.loadAdSourceStats(app).get(0).toJson().toString());

        AdPositionStat position = new AdPositionStat();
        position.positionName = "launch";
        position.sourceName = "topon_splash";
        position.showTimes = 7;
        position.clickTimes = 6;
        ArrayList<AdPositionStat> positions = new ArrayList<>();
        positions.add(position);
        AdCacheStore.saveAdPositionStats(app, positions);
        assertEquals(position.toJson().toString(), AdCacheStore.loadAdPositionStats(app).get(0).toJson().toString());

        RecommendLog log = new RecommendLog();
        log.moduleId = 1;
        log.itemId = 2;
        log.views = 3;
        log.clicks = 4;
        log.impressions = 5;
        ArrayList<RecommendLog> logs = new ArrayList<>();
        logs.add(log);
        AdCacheStore.saveRecommendLogs(app, logs);
        assertEquals(log.toJson().toString(), AdCacheStore.loadRecommendLogs(app).get(0).toJson().toString());
    }

    @Test
    public void clearsFrequencyCountersOnANewDay() {
        // The test works on the frequency preferences directly, reading counts under their own
        // names and the date under current_save_datetime.
        SharedPreferences freq = app.getSharedPreferences(AdCacheStore.freqPrefName, Context.MODE_PRIVATE);
        // A stored date in the past makes the next clearFreqDataIfNewDay see a new day; commit
        // writes before returning, so the store sees it.
        freq.edit().putString("current_save_datetime", "2000-01-01").commit();
        AdCacheStore.incrementFreqCount(app, "splash");
        AdCacheStore.incrementDailyFreqCount(app, "reward");
        // incrementFreqCount keeps the splash count under the key splash, starting from 0.
        assertEquals(1, freq.getInt("splash", 0));

        AdCacheStore.clearFreqDataIfNewDay(app);
        assertEquals(0, freq.getInt("splash", 0));
        assertEquals(0, freq.getInt("reward", 0));
        // Clearing also stamps today's date in yyyy-MM-dd form, so a second clear on the same day
        // finds nothing to reset.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), freq.getString("current_save_datetime", ""));

        AdCacheStore.incrementDailyFreqCount(app, "reward");
        AdCacheStore.clearFreqDataIfNewDay(app);
        // The count made after that clear survives, which shows the clear acts only on a change of
        // day.
        assertEquals(1, freq.getInt("reward", 0));
    }

    @Test
    public void couponFirstJoinOnceAndStableUid() {
        // consumeCouponFirstJoin is true only on the first call; every later call reads false.
        assertTrue(AdCacheStore.consumeCouponFirstJoin(app));
        assertFalse(AdCacheStore.consumeCouponFirstJoin(app));
        String uid = AdCacheStore.getOrCreateCouponUid(app);
        // The uid is 32 lowercase hex digits; it is created once and then returned unchanged.
        assertTrue(uid.matches("[0-9a-f]{32}"));
        assertEquals(uid, AdCacheStore.getOrCreateCouponUid(app));
    }
}
