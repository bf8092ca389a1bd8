package landaZo.core.data.source.preferences

/**
 * The SDK's values kept on the device.
 */
interface SharedPreferencesProvider {
    /**
     * The conversation's reading time so far and when the current reading began, in
     * milliseconds; 0 when none is running.
     */
    fun getReadingTime(): Long
    fun saveReadingTime(time: Long)
    fun getReadingStartTime(): Long
    fun saveReadingStartTime(time: Long)
}
