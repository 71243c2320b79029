/*
 * Persists ad, account and counter values in two SharedPreferences files. The file named by
 * adListPrefName holds long-lived values and lists. The file named by freqPrefName holds frequency
 * counters, which clearFreqDataIfNewDay wipes when the day changes. Every method is static and
 * writes through commit, so each write is synchronous. Lists of stats and recommend logs are
 * stored as one JSON array string and rebuilt field by field on load. Many getters accept a null
 * context and return a fixed fallback without touching storage.
 */
package com.obnorex.merge.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obnorex.merge.model.AdPositionStat;
import com.obnorex.merge.model.AdSourceStat;
import com.obnorex.merge.model.RecommendLog;
import com.obnorex.merge.manager.CoreManager;
import com.obnorex.merge.util.LogInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdCacheStore {

    /**
     * Created lazily by getInstance; every other member is static, so the instance carries no
     * state of its own.
     */
    public static AdCacheStore instance;

    /**
     * adListPrefName holds every key in this class except the counters kept under freqPrefName,
     * which are used only by clearFreqDataIfNewDay, incrementFreqCount and
     * incrementDailyFreqCount.
     */
    public static String adListPrefName = "adListInfoData";
    public static String freqPrefName = "sdk_freq_data_limit";


    private AdCacheStore() {
    }

    /**
     * Synchronized on the class, so two threads calling at the same time cannot both see null and
     * build separate instances.
     */
    public synchronized static AdCacheStore getInstance() {
        if (instance == null) {
            instance = new AdCacheStore();
        }
        return instance;
    }

    // 存储缓存广告的次数
    public static void saveCacheAdTimes(Context appCtx, int cacheAdTimes) {
        if (appCtx != null) {
            SharedPreferences.Editor editor = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE).edit();
            editor.putInt("cache_ad_times", cacheAdTimes);
            editor.commit();
        }
    }

    // 获取缓存广告的次数
    public static int getCacheAdTimes(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            return pref.getInt("cache_ad_times", 0);

        }
        // A null context yields 1, while a context with no stored key yields 0.
        return 1;
    }

    // 添加奖励红包的金额
    public static void addRewardHbAmount(Context appContext, int amount) {
        if (appContext != null) {
            SharedPreferences pref = appContext.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            // Adds to the stored total: a stored 30 plus an amount of 20 stores 50. A negative
            // amount lowers the total, and sums past Integer.MAX_VALUE wrap to negative values.
            int hbAmount = pref.getInt("reward_hb_amount", 0);
            hbAmount += amount;

            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("reward_hb_amount", hbAmount);
            editor.commit();
        }
    }

    // 重置奖励红包的金额
    public static void resetRewardHbAmount() {
        // Unlike addRewardHbAmount, this method and getRewardHbAmount take their context from
        // CoreManager, so until its appContext is set, the reset does nothing and the getter
        // returns 0.
        Context app = CoreManager.getInstance().appContext;
        if (app != null) {
            SharedPreferences.Editor editor = app.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE).edit();
            editor.putInt("reward_hb_amount", 0);
            editor.commit();
        }
    }

    // 获取奖励红包的金额
    public static int getRewardHbAmount() {
        Context app = CoreManager.getInstance().appContext;
        if (app != null) {
            SharedPreferences pref = app.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            return pref.getInt("reward_hb_amount", 0);
        }
        return 0;
    }

    // 存储缓存广告开始时间
    public static void saveLastCacheAdStartTime(Context appCtx, long lastCacheAdTime) {
        if (appCtx != null) {
            SharedPreferences.Editor editor = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE).edit();
            editor.putLong("last_cache_ad_start_time", lastCacheAdTime);
            editor.commit();
        }
    }

    // 存储设备AAID信息
    public static void saveDeviceAaid(Context appCtx, String deviceAaid) {
        // The context must be non-null: this method and getDeviceAaid have no null check, so a
        // null context throws NullPointerException.
        SharedPreferences.Editor editor = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE).edit();
        editor.putString("device_aaid", deviceAaid);
        editor.commit();
    }

    // 获取设备AAID信息
    public static String getDeviceAaid(Context appCtx) {
        SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
        return pref.getString("device_aaid", "");
    }

    // 存储微信openid信息
    public static void saveWeixinOpenId(Context appCtx, String weixinOpenId) {
        if (appCtx != null) {
            SharedPreferences.Editor editor = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE).edit();
            editor.putString("weixin_openid", weixinOpenId);
            editor.commit();
        }
    }

    // 获取微信openid信息
    public static String getWeixinOpenId(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            return pref.getString("weixin_openid", "");
        }
        // A null context gives null, but a context with nothing stored gives an empty string. The
        // user id, nickname, avatar and date getters below follow the same split.
        return null;
    }

    // 存储奖励视频广告的信息
    public static void incrementRewardVideoAdCount(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            // A stored 4 becomes 5; when nothing is stored the count starts from 0 and becomes 1.
            int count = pref.getInt("reward_video_ad_ct", 0); // 获取原来的数据
            count++;
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("reward_video_ad_ct", count); // 保存新的数据
            editor.commit();
        }
    }

    public static int getRewardVideoAdCount(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            return pref.getInt("reward_video_ad_ct", 0); // 获取原来的数据
        }
        return 0;
    }

    /**
     * Sets the counter back to 0 instead of removing the key; getRewardVideoAdCount reads both
     * states as 0.
     */
    public static void resetRewardVideoAdCount(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences.Editor editor = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE).edit();
            editor.putInt("reward_video_ad_ct", 0);
            editor.commit();
        }
    }

    // 存储新用户看激励视频次数
    public static void incrementNewUserRewardVideoTimes(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            int times = pref.getInt("new_user_reward_video_times", 0);
            times += 1;
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("new_user_reward_video_times", times);
            editor.commit();
        }
    }

    // 获取新用户激励次数
    public static int getNewUserRewardVideoTimes(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            return pref.getInt("new_user_reward_video_times", 0);
        }
        return 0;
    }

    // 判断15个视频看完领满
    public static boolean isNewUserRewardVideo15(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            // The 15 and 20 flags are separate keys that only go from false to true in this class;
            // no method here sets them back to false.
            return pref.getBoolean("new_user_reward_video15", false);
        }
        return false;
    }

    // 置为15个视频看完领满
    public static void setNewUserRewardVideo15(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences.Editor editor = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE).edit();
            editor.putBoolean("new_user_reward_video15", true);
            editor.commit();
        }
    }

    // 判断20个视频看完领满
    public static boolean isNewUserRewardVideo20(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            return pref.getBoolean("new_user_reward_video20", false);
        }
        return false;
    }

    // 置为20个视频看完领满
    public static void setNewUserRewardVideo20(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences.Editor editor = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE).edit();
            editor.putBoolean("new_user_reward_video20", true);
            editor.commit();
        }
    }

    // 存储用户信息
    public static void saveGeneUserId(Context appCtx, String geneUserId) {
        if (appCtx != null) {
            SharedPreferences.Editor editor = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE).edit();
            editor.putString("gene_userId", geneUserId);
            editor.commit();
        }
    }

    // 获取用户信息
    public static String getGeneUserId(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            return pref.getString("gene_userId", "");
        }
        return null;
    }

    // 存储广告数据源
    public static void saveAdDataSource(Context appCtx, String adDataSource) {
        // No null check, so this method and getAdDataSource both need a non-null context.
        SharedPreferences.Editor editor = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE).edit();
        editor.putString("AdDataSource", adDataSource);
        editor.commit();
    }

    // 获取广告数据源
    public static String getAdDataSource(Context appCtx) {
        SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
        return pref.getString("AdDataSource", "");
    }

    // 设置是否为第一次激活
    public static void markFirstActiveDone(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences.Editor editor = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE).edit();
            // first_active reads as 1 until this call writes 0, so getFirstActive returns 1 before
            // the first call and 0 after it.
            editor.putInt("first_active", 0);
            editor.commit();
        }
    }

    // 获取是否首次激活
    public static int getFirstActive(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            return pref.getInt("first_active", 1);
        }
        return 1;
    }

    // 设置BUY激活
    public static void setBuyActive(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences.Editor editor = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE).edit();
            editor.putBoolean("buy_active", true);
            editor.commit();
        }
    }

    // 获取是否BUY激活
    public static boolean isBuyActive(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            return pref.getBoolean("buy_active", false);
        }
        return false;
    }

    // 存储首次显示广告的日期
    public static void saveFirstShowAdDate(Context appCtx, String firstShowAdDate) {
        if (appCtx != null) {
            SharedPreferences.Editor editor = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE).edit();
            editor.putString("first_showad_date", firstShowAdDate);
            editor.commit();
        }
    }

    /**
     * Returns the string exactly as saveFirstShowAdDate stored it, without parsing it as a date.
     */
    public static String getFirstShowAdDate(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            return pref.getString("first_showad_date", "");
        }
        return null;
    }

    // 存储微信用户id信息
    public static void saveWeixinUserId(Context appCtx, String weixinUserId) {
        if (appCtx != null) {
            SharedPreferences.Editor editor = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE).edit();
            editor.putString("weixin_userid", weixinUserId);
            editor.commit();
        }
    }

    // 获取微信用户id信息
    public static String getWeixinUserId(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            return pref.getString("weixin_userid", "");
        }
        return null;
    }

    // 存储微信用户nickname信息
    public static void saveWeixinNickname(Context appCtx, String weixinNickname) {
        if (appCtx != null) {
            SharedPreferences.Editor editor = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE).edit();
            editor.putString("weixin_nickname", weixinNickname);
            editor.commit();
        }
    }

    // 获取微信用户nickname信息
    public static String getWeixinNickname(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            return pref.getString("weixin_nickname", "");
        }
        return null;
    }

    // 存储微信用户头像信息
    public static void saveWeixinHeadUrl(Context appCtx, String weixinHeadUrl) {
        if (appCtx != null) {
            SharedPreferences.Editor editor = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE).edit();
            editor.putString("weixin_headurl", weixinHeadUrl);
            editor.commit();
        }
    }

    // 获取微信用户头像信息
    public static String getWeixinHeadUrl(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            return pref.getString("weixin_headurl", "");
        }
        return null;
    }

    // 获取最后缓存广告开始时间
    public static long getLastCacheAdStartTime(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            return pref.getLong("last_cache_ad_start_time", 0);

        }
        // A null context yields 1 and a context without the key yields 0, the same split as
        // getCacheAdTimes.
        return 1;
    }

    // 存储支付宝用户id信息
    public static void saveAlipayUserId(Context appCtx, String alipayUserId) {
        if (appCtx != null) {
            SharedPreferences.Editor editor = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE).edit();
            editor.putString("alipay_userid", alipayUserId);
            editor.commit();
        }
    }

    // 获取支付宝用户id信息
    public static String getAlipayUserId(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            return pref.getString("alipay_userid", "");
        }
        return null;
    }

    // 存储微信用户id信息
    public static void saveWechatUserId(Context appCtx, String wechatUserId) {
        if (appCtx != null) {
            SharedPreferences.Editor editor = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE).edit();
            editor.putString("wechat_userid", wechatUserId);
            editor.commit();
        }
    }

    // 获取微信用户id信息
    public static String getWechatUserId(Context appCtx) {
        if (appCtx != null) {
            SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            return pref.getString("wechat_userid", "");
        }
        return null;
    }

    /**
     * Replaces the whole stored list with an array built from each item's toJson; an empty list
     * stores "[]". If the list or an item is null, or toJson throws, the error is printed and
     * nothing is written.
     */
    public static void saveAdSourceStats(Context appCtx, ArrayList<AdSourceStat> adSourceStats) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < adSourceStats.size(); i++) {
                AdSourceStat asst = adSourceStats.get(i);
                JSONObject jitem = asst.toJson();
                jsonArray.put(jitem);
            }
            SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("AdSourceOperates", jsonArray.toString());
            editor.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null rather than an empty list when nothing is stored, when the stored array is
     * empty (such as the "[]" an empty save writes), and when the string does not parse. Missing
     * fields become "" or 0 through optString and optInt. The context is not null-checked.
     */
    public static ArrayList<AdSourceStat> loadAdSourceStats(Context appCtx) {
        ArrayList<AdSourceStat> rets = null;
        SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
        String retString = pref.getString("AdSourceOperates", "");
        try {
            if (retString.length() > 0) {
                JSONArray jret = new JSONArray(retString);
                if (jret.length() > 0) {
                    rets = new ArrayList<>();
                    for (int i = 0; i < jret.length(); i++) {
                        // An element that is not a JSON object makes this cast throw. The empty
                        // catch swallows the error, and the list built so far is returned, holding
                        // only the elements before the bad one.
                        JSONObject jitem = (JSONObject) jret.get(i);
                        AdSourceStat asst = new AdSourceStat();
                        asst.sourceName = jitem.optString("sourceName");
                        asst.requestTimes = jitem.optInt("requestTimes");
                        asst.fillTimes = jitem.optInt("fillTimes");
                        asst.showTimes = jitem.optInt("showTimes");
                        asst.clickTimes = jitem.optInt("clickTimes");
                        rets.add(asst);
                    }
                }
            }
        } catch (Throwable e) {
        }
        return rets;
    }

    public static void saveAdPositionStats(Context appCtx, ArrayList<AdPositionStat> adPositionStats) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < adPositionStats.size(); i++) {
                AdPositionStat positionStat = adPositionStats.get(i);
                JSONObject jitem = positionStat.toJson();
                jsonArray.put(jitem);
            }
            SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("AdPositionOperates", jsonArray.toString());
            editor.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same storage shape and null and partial-list rules as loadAdSourceStats, read from
     * AdPositionOperates and restoring the position name, source name, show count and click count.
     */
    public static ArrayList<AdPositionStat> loadAdPositionStats(Context appCtx) {
        ArrayList<AdPositionStat> rets = null;
        SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
        String retString = pref.getString("AdPositionOperates", "");
        try {
            if (retString.length() > 0) {
                JSONArray jret = new JSONArray(retString);
                if (jret.length() > 0) {
                    rets = new ArrayList<>();
                    for (int i = 0; i < jret.length(); i++) {
                        JSONObject jitem = (JSONObject) jret.get(i);
                        AdPositionStat positionStat = new AdPositionStat();
                        positionStat.positionName = jitem.optString("positionName");
                        positionStat.sourceName = jitem.optString("sourceName");
                        positionStat.showTimes = jitem.optInt("showTimes");
                        positionStat.clickTimes = jitem.optInt("clickTimes");
                        rets.add(positionStat);
                    }
                }
            }
        } catch (Throwable e) {
        }
        return rets;
    }

    /**
     * Compares the stored day string with today's yyyy-MM-dd in the device's default time zone. On
     * a mismatch, which includes the first run when nothing is stored, every key in the freq file
     * is removed.
     */
    public static void clearFreqDataIfNewDay(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(freqPrefName, Context.MODE_PRIVATE);
            String currentSaveDateTime = pref.getString("current_save_datetime", "");
            String todayDateTime = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());
            if (!currentSaveDateTime.equals(todayDateTime)) {
                LogInfo.info("\u9694\u65e5\u6e05\u7a7a s:" + todayDateTime + " c:" + currentSaveDateTime);
                SharedPreferences.Editor editor = pref.edit();
                // clear also removes current_save_datetime, so the second commit writes today's
                // day back; without it, every call would see a mismatch and wipe the counters
                // again.
                editor.clear();
                editor.commit();
                // update
                editor.putString("current_save_datetime", todayDateTime);
                editor.commit();
            }
        }
    }

    /**
     * Counts under any key the caller chooses in the freq file, so a key at 2 becomes 3. Keys last
     * until the next change of day clears the file.
     */
    public static void incrementFreqCount(Context context, String dataKey) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(freqPrefName, Context.MODE_PRIVATE);
            int count = pref.getInt(dataKey, 0); // 获取原来的数据
            count++;
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(dataKey, count); // 保存新的数据
            editor.commit();
        }
    }

    /**
     * Same read, increment and commit as incrementFreqCount on the same file, so these counts also
     * reset only through clearFreqDataIfNewDay.
     */
    public static void incrementDailyFreqCount(Context context, String dataKey) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(freqPrefName, Context.MODE_PRIVATE);
            int count = pref.getInt(dataKey, 0); // 获取原来的数据
            count++;
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(dataKey, count); // 保存新的数据
            editor.commit();
        }
    }

    /**
     * Same whole-list replacement and error handling as saveAdSourceStats, stored under
     * RecommendLogs.
     */
    public static void saveRecommendLogs(Context appCtx, ArrayList<RecommendLog> recommendLogs) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < recommendLogs.size(); i++) {
                RecommendLog rmdLogItem = recommendLogs.get(i);
                JSONObject jitem = rmdLogItem.toJson();
                jsonArray.put(jitem);
            }
            SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("RecommendLogs", jsonArray.toString());
            editor.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same null and partial-list rules as loadAdSourceStats, except that parse and cast failures
     * are also printed.
     */
    public static ArrayList<RecommendLog> loadRecommendLogs(Context appCtx) {
        ArrayList<RecommendLog> rets = null;
        SharedPreferences pref = appCtx.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
        String retString = pref.getString("RecommendLogs", "");
        try {
            if (retString.length() > 0) {
                JSONArray jret = new JSONArray(retString);
                if (jret.length() > 0) {
                    rets = new ArrayList<>();
                    for (int i = 0; i < jret.length(); i++) {
                        JSONObject jitem = (JSONObject) jret.get(i);
                        RecommendLog rmdLogItem = new RecommendLog();
                        rmdLogItem.moduleId = jitem.optInt("moduleId");
                        rmdLogItem.itemId = jitem.optInt("itemId");
                        rmdLogItem.views = jitem.optInt("views");
                        rmdLogItem.clicks = jitem.optInt("clicks");
                        rmdLogItem.impressions = jitem.optInt("impressions");
                        rets.add(rmdLogItem);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rets;
    }

    /**
     * Returns true on the first call made with a context, and that call sets coupon_first_join to
     * false, so later calls return false. A null context returns true and records nothing.
     */
    public static boolean consumeCouponFirstJoin(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            boolean ret = pref.getBoolean("coupon_first_join", true);
            if (ret) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("coupon_first_join", false);
                editor.commit();
            }
            return ret;
        }
        return true;
    }

    /**
     * Creates the id once: a random UUID with its hyphens removed, 32 hex characters, stored under
     * coupon_uid and returned unchanged by each later call. A null context returns null and stores
     * nothing.
     */
    public static String getOrCreateCouponUid(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(adListPrefName, Context.MODE_PRIVATE);
            String ret = pref.getString("coupon_uid", "");
            if (TextUtils.isEmpty(ret)) {
                ret = UUID.randomUUID().toString().replace("-", "");
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("coupon_uid", ret);
                editor.commit();
            }
            return ret;
        }
        return null;
    }
}
