/*
 * Formats Joda dates for the API and schedules callbacks on the Android main looper, either right
 * away or after a delay in milliseconds.
 */
package com.mobile.ign.tesseract

import android.os.Handler
import android.os.Looper
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Printing in UTC gives a +0000 offset, which the replace turns into -0000.
 */
val DateTime.formatApiFriendly : String
    get() = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ").withZoneUTC().withLocale(Locale("en", "US", "POSIX")).print(this).replace("+", "-")

fun runOnMainThread(thunk: (() -> Unit)) {
    Handler(Looper.getMainLooper()).post {
        thunk.invoke()
    }
}

fun runOnMainThreadAfterDelay(delay: Long, thunk: (() -> Unit)) {
    val handler = android.os.Handler(Looper.getMainLooper())
    handler.postDelayed( {
        thunk.invoke()
    }, delay )
}
