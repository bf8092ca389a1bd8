// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics, not served): crash reporting is
// an outside service, so this keeps the custom keys and log lines in memory and logs them.
package com.crashlytics.android

import android.util.Log

object Crashlytics {
    val keys = LinkedHashMap<String, String>()
    val logLines = mutableListOf<String>()

    @JvmStatic fun setString(key: String, value: String) {
        keys[key] = value
    }

    @JvmStatic fun log(msg: String) {
        logLines.add(msg)
        Log.d("Crashlytics", msg)
    }
}
