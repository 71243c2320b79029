/*
 * Keeps the ad statistics as two lists in AdCacheStore: one per source id, and one per
 * position-and-source pair. countFill touches only the source list. countShow and countClick both
 * go through countPosition, which raises the same counter on the source entry and on the pair
 * entry, then saves both lists. Nothing is held between calls, so each count builds on whatever
 * was stored last.
 */
package com.obnorex.merge.manager;

import android.content.Context;
import android.text.TextUtils;

import com.obnorex.merge.cache.AdCacheStore;
import com.obnorex.merge.model.AdPositionStat;
import com.obnorex.merge.model.AdSourceStat;

import java.util.ArrayList;

/**
 * Counts fill, show and click per ad source and per ad position in AdCacheStore. Every count loads
 * the stored lists, adds one and saves them back; without CoreManager's appContext it does nothing.
 */
public final class AdOperateManager {

    public static AdOperateManager instance;

    private AdOperateManager() {
    }

    /**
     * Synchronized so that threads racing on the first call still share one instance.
     */
    public synchronized static AdOperateManager getInstance() {
        if (instance == null) {
            instance = new AdOperateManager();
        }
        return instance;
    }

    // 统计填充
    public void countFill(String adSid) {
        Context app = CoreManager.getInstance().appContext;
        if (app != null) {
            ArrayList<AdSourceStat> sources = loadSources(app);
            // findSource appends a new stat when adSid has none, so the first fill of a source
            // saves it with fillTimes 1 and every other counter at 0.
            findSource(sources, adSid).fillTimes++;
            AdCacheStore.saveAdSourceStats(app, sources);
        }
    }

    // 统计展示
    public void countShow(String positionName, String adSid) {
        countPosition(positionName, adSid, false);
    }

    // 统计点击
    public void countClick(String positionName, String adSid) {
        countPosition(positionName, adSid, true);
    }

    private void countPosition(String positionName, String adSid, boolean click) {
        Context app = CoreManager.getInstance().appContext;
        if (app != null) {
            ArrayList<AdSourceStat> sources = loadSources(app);
            AdSourceStat source = findSource(sources, adSid);

            ArrayList<AdPositionStat> positions = AdCacheStore.loadAdPositionStats(app);
            // The store returns null, not an empty list, until positions have been saved once.
            if (positions == null) {
                positions = new ArrayList<>();
            }
            AdPositionStat position = null;
            // The loop has no break, so if the list held the same pair twice, the last match is
            // the one counted.
            for (AdPositionStat item : positions) {
                if (TextUtils.equals(item.positionName, positionName) && TextUtils.equals(item.sourceName, adSid)) {
                    position = item;
                }
            }
            if (position == null) {
                position = new AdPositionStat();
                position.positionName = positionName;
                position.sourceName = adSid;
                // New pairs go to the end, so the saved order is the order in which pairs were
                // first shown or clicked.
                positions.add(position);
            }

            // A click raises only clickTimes; a show is counted by its own countShow call.
            if (click) {
                source.clickTimes++;
                position.clickTimes++;
            } else {
                source.showTimes++;
                position.showTimes++;
            }
            // The source list is saved too, since findSource may have added an entry to it.
            AdCacheStore.saveAdSourceStats(app, sources);
            AdCacheStore.saveAdPositionStats(app, positions);
        }
    }

    private static ArrayList<AdSourceStat> loadSources(Context app) {
        ArrayList<AdSourceStat> sources = AdCacheStore.loadAdSourceStats(app);
        return sources != null ? sources : new ArrayList<>();
    }

    // Finds the stat of adSid in the list, adding a new one when it has none.
    private static AdSourceStat findSource(ArrayList<AdSourceStat> sources, String adSid) {
        for (AdSourceStat item : sources) {
            // TextUtils.equals treats two nulls as equal, so a null adSid matches a stat whose
            // name is null.
            if (TextUtils.equals(item.sourceName, adSid)) {
                return item;
            }
        }
        AdSourceStat source = new AdSourceStat();
        source.sourceName = adSid;
        sources.add(source);
        return source;
    }
}
