package com.obnorex.merge.manager;

import android.content.Context;

/**
 * Holds the host app's context for the parts of the SDK that take none.
 */
public final class CoreManager {

    public static CoreManager instance;

    // Set by the host app at start-up; AdOperateManager's counts do nothing while it is null.
    public Context appContext;

    private CoreManager() {
    }

    public synchronized static CoreManager getInstance() {
        if (instance == null) {
            instance = new CoreManager();
        }
        return instance;
    }
}
