/*
 * Records one fill, shows at two positions and one click for a single source id. It then reads
 * both stored lists to check that entries are found or added as needed.
 */
package com.obnorex.merge.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.obnorex.merge.cache.AdCacheStore;
import com.obnorex.merge.model.AdPositionStat;
import com.obnorex.merge.model.AdSourceStat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdOperateManagerTest {

    @Test
    public void findsOrAddsStatsAcrossTwoPositionsOfOneSource() {
        Context app = RuntimeEnvironment.getApplication();
        CoreManager.getInstance().appContext = app;
        AdOperateManager manager = AdOperateManager.getInstance();
        manager.countFill("src");
        manager.countShow("home", "src");
        manager.countShow("level", "src");
        manager.countClick("home", "src");

        ArrayList<AdSourceStat> sources = AdCacheStore.loadAdSourceStats(app);
        // All four calls share the source src, so one entry holds fill 1, shows 1 + 1 = 2 and
        // click 1.
        assertEquals(1, sources.size());
        assertEquals(1, sources.get(0).fillTimes);
        assertEquals(2, sources.get(0).showTimes);
        assertEquals(1, sources.get(0).clickTimes);

        ArrayList<AdPositionStat> positions = AdCacheStore.loadAdPositionStats(app);
        // Each new position pair is appended, so home, shown first, is entry 0 and level is entry
        // 1; only home was clicked.
        assertEquals(2, positions.size());
        assertEquals("home", positions.get(0).positionName);
        assertEquals(1, positions.get(0).showTimes);
        assertEquals(1, positions.get(0).clickTimes);
        assertEquals("level", positions.get(1).positionName);
        assertEquals(1, positions.get(1).showTimes);
        assertEquals(0, positions.get(1).clickTimes);
    }
}
