/*
 * Exercises the settings screen of a started app. Setup counts SETTINGS_CHANGED posts in changes,
 * opens settings through OPEN_SETTINGS and checks that it is on top. row finds a laid-out row by
 * its title, and pick taps a picker row, turns the dialog's NumberPicker to a label and confirms.
 * Tests then check the stored preference and the count of change notifications. Some go further:
 * the home controller after a restart, or the requests the server logged in asked.
 */
package com.mobile.ign.settings

import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.widget.NumberPicker
import android.widget.Switch
import android.widget.TextView
import com.mobile.ign.AdHelper
import com.mobile.ign.SharedPreferencesManager
import com.mobile.ign.SharedPreferencesManager.Key
import com.mobile.ign.R
import com.mobile.ign.feed.models.ContentFeedModel
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.tesseract.NotificationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** The settings screen as a user runs it: opened from the top bar, each row tapped. */
@RunWith(RobolectricTestRunner::class)
class SettingsControllerTest : AppOnServer() {
    /**
     * Starts at 0 in each test, since JUnit builds a new instance per test; the subscription in
     * setup adds one per SETTINGS_CHANGED post.
     */
    private var changes = 0

    @Before
    fun openSettings() {
        startApp()
        NotificationHelper.subscribe(NotificationHelper.Name.SETTINGS_CHANGED) { changes++ }
        NotificationHelper.post(NotificationHelper.Name.OPEN_SETTINGS); idle()
        assertTrue(top() is SettingsController)
    }

    /**
     * The title view is nullable because not every row has one; first throws if no row carries the
     * title.
     */
    private fun row(title: String) = rows().first { it.findViewById<TextView?>(R.id.settingTitle)?.text == title }

    /** Taps a picker row, turns the picker to the label and taps Done. */
    private fun pick(title: String, label: String) {
        row(title).performClick(); idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val picker = dialog.findViewById<NumberPicker>(R.id.numberPicker)!!
        // The picker's value is the position of the label in displayedValues, so the label must be
        // one the picker offers.
        picker.value = picker.displayedValues.indexOf(label)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
    }

    @Test
    fun eachToggleFlipsItsPreferenceAndPostsSettingsChanged() {
        val toggles = mapOf("Hide Review Card Scores" to Key.HIDE_REVIEW_CARDS, "Compact Mode" to Key.COMPACT_MODE,
            "Mute All Videos" to Key.MUTE_ALL_VIDEOS, "Autoplay Videos on Wifi" to Key.AUTO_PLAY_FEED_VIDEOS,
            "Play Next Video Automatically" to Key.AUTO_PLAY_NEXT_VIDEOS, "Allow Interest-based Ads" to Key.INTEREST_BASED_ADS)
        for ((title, key) in toggles) {
            // A preference that was never set counts as false.
            val before = SharedPreferencesManager.getBool(key) ?: false
            val count = changes
            row(title).performClick(); idle()
            // The title is the assertion message, so a failure names the row that went wrong.
            assertEquals(title, !before, SharedPreferencesManager.getBool(key))
            assertEquals(title, !before, row(title).findViewById<Switch>(R.id.settingSwitchLight).isChecked)
            // Each tap must post exactly one SETTINGS_CHANGED.
            assertEquals(title, count + 1, changes)
        }
        // The rows with a visible switch must be exactly these six titles, so any other toggle row
        // fails the test until it is listed here.
        assertEquals(toggles.keys, rows().filter { it.findViewById<View?>(R.id.settingSwitchLight)?.visibility == View.VISIBLE }
            .map { it.findViewById<TextView>(R.id.settingTitle).text.toString() }.toSet())
    }

    @Test
    fun theDefaultFeedPickerChangesTheHomeStartTab() {
        pick("Default Feed", "Games")
        assertEquals("Games", SharedPreferencesManager.getString(Key.FIRST_FEED_SETTING))
        assertEquals(1, changes)
        // startApp builds a new activity that reads the saved pick, where "Games" gives the home
        // controller a starting index of 2.
        startApp()
        assertEquals(2, nav.homeController.startingIndex)
        assertEquals("Games", nav.homeController.feedModels[nav.homeController.startingIndex].tabTitle)
    }

    @Test
    fun aStoredPickThePickerNoLongerOffersShowsAsItIs() {
        SharedPreferencesManager.save("Reviews", Key.FIRST_FEED_SETTING)
        // "Reviews" is saved before the app starts and is then shown in the row exactly as stored.
        startApp()
        NotificationHelper.post(NotificationHelper.Name.OPEN_SETTINGS); idle()
        assertEquals("Reviews", row("Default Feed").findViewById<TextView>(R.id.settingPickerText).text.toString())
    }

    @Test
    fun regionReloadsTheFeedsForTheNewRegion() {
        var localeChanges = 0
        NotificationHelper.subscribe(NotificationHelper.Name.LOCALE_CHANGED) { localeChanges++ }
        val feeds = nav.homeController.feedModels.filterIsInstance<ContentFeedModel>()
        // Clearing the request log first means only requests made after the region pick are
        // counted.
        server.asked.clear()
        pick("Region Select", "United Kingdom")
        assertEquals("uk", SharedPreferencesManager.getString(Key.LOCALE_SETTING))
        assertEquals(1, localeChanges)
        // each feed was emptied and asked the content server again, for the new region's articles
        fun regional() = server.asked.filter { "categoryLocales" in it }
        // Waits for at least one regional request per content feed, and for the first feed's
        // section 1 to be filled again.
        waitFor("the feeds' new searches") { regional().size >= feeds.size && feeds[0].dataSource[1].isNotEmpty() }
        // Every regional request must carry the "uk" value, so no feed may still ask for the old
        // region.
        assertTrue(feeds.isNotEmpty() && regional().all { "\"value\":\"uk\"" in it })
    }

    @Test
    fun interestBasedAdsSendsTheOptOutAndOptInWhichTheServerKeeps() {
        server.asked.clear()
        // the row starts on: off, then on again
        for (request in listOf("mobile_optout?", "mobile_optin?")) {
            row("Allow Interest-based Ads").performClick()
            waitFor(request) { server.asked.any { it.startsWith(request) } }
        }
        // Asking the server afterwards reads back true, so the last opt-in is what it kept.
        val enabled = AdHelper.getInterestBasedAdsEnabled(activity)
        waitFor("the check") { enabled.isDone() }
        assertEquals(true, enabled.get())
    }

    @Test
    fun clearHistoryEmptiesHistory() {
        // Recording one read gives exactly one history entry to clear.
        ContentHistoryManager.read(Uri.parse("https://www.gamesite.example/wikis/stellar-drift/Controls"), "Controls")
        assertEquals(1, ContentHistoryManager.getAllHistory().size)
        row("Clear History").performClick(); idle()
        // Only confirming the dialog empties the history; tapping the row alone just opens the
        // dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertEquals(0, ContentHistoryManager.getAllHistory().size)
    }
}
