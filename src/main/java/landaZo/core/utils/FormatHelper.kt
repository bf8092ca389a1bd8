package landaZo.core.utils

import android.content.Context
import android.text.format.DateUtils
import javax.inject.Inject

/** Texts made of numbers and times for the screens. */
class FormatHelper @Inject constructor() {

    /** How long ago a time in seconds since the epoch was, e.g. "5 minutes ago". */
    @Suppress("UNUSED_PARAMETER")
    fun timeFormat(context: Context, timeSeconds: Long): String = DateUtils.getRelativeTimeSpanString(
        timeSeconds * 1000, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS
    ).toString()
}
