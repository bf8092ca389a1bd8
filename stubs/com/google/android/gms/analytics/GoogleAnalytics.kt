// Stand-in for Google Analytics (play-services-analytics-impl is not served): an analytics
// service, so one instance per process and nothing is sent.
package com.google.android.gms.analytics

import android.content.Context

class GoogleAnalytics private constructor(val context: Context) {
    companion object {
        private var instance: GoogleAnalytics? = null

        @JvmStatic fun getInstance(context: Context): GoogleAnalytics =
                instance ?: GoogleAnalytics(context.applicationContext ?: context).also { instance = it }
    }
}
