// Stand-in for PubMatic OpenWrap's OpenWrapSDK (not served; an ad service is not rebuilt): keeps
// the application info and log level it is given.
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public final class OpenWrapSDK {
    public enum LogLevel { Debug }

    private static POBApplicationInfo applicationInfo;
    private static LogLevel logLevel;

    private OpenWrapSDK() {
    }

    public static void setApplicationInfo(POBApplicationInfo info) {
        applicationInfo = info;
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }
}
