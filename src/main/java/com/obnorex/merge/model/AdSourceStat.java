package com.obnorex.merge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts of one ad source, stored by AdCacheStore.saveAdSourceStats.
 */
public class AdSourceStat {
    public String sourceName;
    public int requestTimes;
    public int fillTimes;
    public int showTimes;
    public int clickTimes;

    // The keys must match what AdCacheStore.loadAdSourceStats reads.
    public JSONObject toJson() throws JSONException {
        JSONObject jitem = new JSONObject();
        jitem.put("sourceName", sourceName);
        jitem.put("requestTimes", requestTimes);
        jitem.put("fillTimes", fillTimes);
        jitem.put("showTimes", showTimes);
        jitem.put("clickTimes", clickTimes);
        return jitem;
    }
}
