// Stand-in for the TopOn SDK's TTATRequestInfo: keeps the app id, slot id and flag it is given.
package com.anythink.network.toutiao;

import com.anythink.core.api.ATMediationRequestInfo;

public class TTATRequestInfo extends ATMediationRequestInfo {
    protected final String appId;
    protected final String slotId;
    protected final boolean flag;

    public TTATRequestInfo(String appId, String slotId, boolean flag) {
        this.appId = appId;
        this.slotId = slotId;
        this.flag = flag;
    }
}
