package com.obnorex.merge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts of one ad source at one ad position, stored by AdCacheStore.saveAdPositionStats.
 */
public class AdPositionStat {
    public String positionName;
    public String sourceName;
    public int showTimes;
    public int clickTimes;

    // The keys must match what AdCacheStore.loadAdPositionStats reads.
    public JSONObject toJson() throws JSONException {
        JSONObject jitem = new JSONObject();
        jitem.put("positionName", positionName);
        jitem.put("sourceName", sourceName);
        jitem.put("showTimes", showTimes);
        jitem.put("clickTimes", clickTimes);
        return jitem;
    }
}
