package landaZo.core.utils

import javax.inject.Inject
import landaZo.core.data.source.preferences.SharedPreferencesProvider

/**
 * Measures how long the user reads a conversation. The graph builds a new helper for each user,
 * so the time is kept in the preferences, where all of them see it.
 */
class ReadingEventHelper @Inject constructor(
    private val sharedPreferencesProvider: SharedPreferencesProvider
) {

    fun newConversation() {
        sharedPreferencesProvider.saveReadingTime(0)
        startReading()
    }

    fun startReading() {
        sharedPreferencesProvider.saveReadingStartTime(System.currentTimeMillis())
    }

    fun continueReading() = startReading()

    fun stopReading() = updateCurrentConversationSpendReadingTime()

    /**
     * Adds the running reading to the time so far and stops it.
     */
    fun updateCurrentConversationSpendReadingTime() {
        val start = sharedPreferencesProvider.getReadingStartTime()
        if (start > 0) {
            sharedPreferencesProvider.saveReadingTime(
                sharedPreferencesProvider.getReadingTime() + System.currentTimeMillis() - start
            )
            sharedPreferencesProvider.saveReadingStartTime(0)
        }
    }

    /**
     * The whole seconds read since the last call; reading them starts the count again.
     */
    fun getConversationReadingTime(): Long {
        val seconds = sharedPreferencesProvider.getReadingTime() / 1000
        sharedPreferencesProvider.saveReadingTime(0)
        return seconds
    }
}
