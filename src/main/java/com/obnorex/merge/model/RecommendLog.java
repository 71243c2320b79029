package com.obnorex.merge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts of one recommended item, stored by AdCacheStore.saveRecommendLogs.
 */
public class RecommendLog {
    public int moduleId;
    public int itemId;
    public int views;
    public int clicks;
    public int impressions;

    // The keys must match what AdCacheStore.loadRecommendLogs reads.
    public JSONObject toJson() throws JSONException {
        JSONObject jitem = new JSONObject();
        jitem.put("moduleId", moduleId);
        jitem.put("itemId", itemId);
        jitem.put("views", views);
        jitem.put("clicks", clicks);
        jitem.put("impressions", impressions);
        return jitem;
    }
}
