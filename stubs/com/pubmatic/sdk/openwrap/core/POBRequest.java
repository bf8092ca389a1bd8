// Stand-in for PubMatic OpenWrap's POBRequest (not served): the bid request's test and debug flags.
package com.pubmatic.sdk.openwrap.core;

public class POBRequest {
    private boolean testMode;
    private boolean debugState;

    public void enableTestMode(boolean enable) {
        testMode = enable;
    }

    public void enableDebugState(boolean enable) {
        debugState = enable;
    }
}
