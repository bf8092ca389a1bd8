/*
 * Builds and shows the app's settings screen as a list whose rows are described by SettingModel
 * entries. SettingsAdapter assembles those entries once, in its init block, as two sections. The
 * first holds the everyday options; the second holds staging and ad options that only testers with
 * Show Debug on can reach. Tapping a row makes the adapter's click handler save the new value
 * through SharedPreferencesManager, update the cell, post SETTINGS_CHANGED and run the model's own
 * onChange. SettingsController hosts the list and refreshes it when the user's status changes,
 * because the visible row count depends on the current user.
 */
package com.mobile.ign.settings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Switch
import com.mobile.ign.AdHelper
import com.mobile.ign.AnalyticsManager
import com.mobile.ign.IgnController
import com.mobile.ign.IgnCoordinatorView
import com.mobile.ign.LinearLayoutManagerFixed
import com.mobile.ign.NavigationController
import com.mobile.ign.R
import com.mobile.ign.SharedPreferencesManager
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.replaceQueryParameters
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.UserModel

open class SettingsController : IgnController() {

    /**
     * The row views come from flattening the sections into one list, so position N is the Nth
     * entry counting through the first section and then the second. When onlyVideoSettings is
     * true, the adapter shows only the entries flagged isVideoSetting, and its cells are built in
     * that mode.
     */
    class SettingsAdapter(context: Context, val onlyVideoSettings: Boolean = false) : RecyclerView.Adapter<ViewHolder>() {

        /**
         * These view types separate the sign-in row from every other row; onCreateViewHolder turns
         * them into a SignInCell or a SettingCell.
         */
        companion object {
            private val VIEW_TYPE_SIGN_IN = 1
            private val VIEW_TYPE_SETTING = 2
        }

        /**
         * This holds the outer list of sections, each an inner list of rows, and is fixed once
         * init finishes. getItemCount decides how much of it is visible.
         */
        private val settings: List<List<SettingModel>>

        init {

            // This stays null when no feedback URL is stored. The mapNotNull at the end of the
            // list then drops it, so the first section shrinks by one row.
            var feedbackModel: SettingModel? = null
            val feedbackUri = SharedPreferencesManager.getString(SharedPreferencesManager.Key.FEEDBACK_URL)?.let{ Uri.parse(it) }
            if (feedbackUri != null) {
                var modifiedFeedbackUri = feedbackUri
                val queryParams = mutableMapOf<String, String>()

                // Each stored preference here names a query parameter and does not hold its value.
                // When a preference is missing, that parameter is left out of the map passed to
                // replaceQueryParameters.
                SharedPreferencesManager.getString(SharedPreferencesManager.Key.FEEDBACK_QUERY_PARAM_DEVICE_INFO)?.let {
                    // API levels up to 23 read the single configuration locale. Newer levels use
                    // the toString of the locale list.
                    val locale = when (Build.VERSION.SDK_INT) {
                        in 0..23 -> Resources.getSystem().configuration.locale.toString()
                        else -> Resources.getSystem().configuration.locales.toString()
                    }
                    queryParams[it] = "Hardware: ${Build.MANUFACTURER} ${Build.MODEL}\nVersion: ${Build.VERSION.SDK_INT}\nDevice Locale: $locale"
                }
                SharedPreferencesManager.getString(SharedPreferencesManager.Key.FEEDBACK_QUERY_PARAM_APP_INFO)?.let {
                    // The display name and the app locale fall back to "not set" when there is no
                    // signed-in user or no stored locale.
                    queryParams[it] = "Version: 5.0.20\nUser: ${UserModel.current?.displayName ?: "not set"}\nApp Local: ${SharedPreferencesManager.getString(SharedPreferencesManager.Key.LOCALE_SETTING) ?: "not set"}"
                }
                SharedPreferencesManager.getString(SharedPreferencesManager.Key.FEEDBACK_QUERY_PARAM_OTHER)?.let {
                    // The "other" parameter is sent with an empty value.
                    queryParams[it] = ""
                }
                modifiedFeedbackUri = modifiedFeedbackUri.replaceQueryParameters(queryParams)

                feedbackModel = SettingModel(modifiedFeedbackUri, "Send Feedback")
            }

            // The first section has 14 candidate rows, so it becomes 13 when no feedback URL is
            // stored. Show Debug must stay last in it, because getItemCount hides the final row of
            // this section from non-testers. The second section has 8 rows and is shown only
            // through settings.flatten() in getItemCount.
            var allSettings = listOf(
                    listOf(
                            SignInSettingModel(),
                            feedbackModel,
                            SettingModel(
                                    SharedPreferencesManager.Key.FIRST_FEED_SETTING,
                                    "Default Feed",
                                    "Choose your default feed upon app launch. Set to Latest by default.",
                                    hashMapOf(
                                            Pair("Top", "Top"),
                                            Pair("Latest", "Latest"),
                                            Pair("Games", "Games"),
                                            Pair("Movies", "Movies"),
                                            Pair("TV", "TV"),
                                            Pair("Comics", "Comics"),
                                            Pair("Tech", "Tech")
                                    )
                            ),
                            SettingModel(
                                    toggleKey = SharedPreferencesManager.Key.HIDE_REVIEW_CARDS,
                                    "Hide Review Card Scores",
                                    "Our review cards have scores shown by default, if you would like to have your review scores hidden turn this on"
                            ),
                            SettingModel(
                                    toggleKey = SharedPreferencesManager.Key.COMPACT_MODE,
                                    "Compact Mode",
                                    "Articles, reviews, and videos in your feed will display in a smaller and more scannable view"
                            ),
                            SettingModel(
                                    SharedPreferencesManager.Key.MUTE_ALL_VIDEOS,
                                    "Mute All Videos",
                                    "Mutes all videos across the Publisher app. Regardless of in-feed or fullscreen so your browsing can remain uninterrupted",
                                    isVideoSetting = true
                            ),
                            SettingModel(
                                    SharedPreferencesManager.Key.AUTO_PLAY_FEED_VIDEOS,
                                    "Autoplay Videos on Wifi",
                                    isVideoSetting = true
                            ),
                            SettingModel(
                                    SharedPreferencesManager.Key.AUTO_PLAY_NEXT_VIDEOS,
                                    "Play Next Video Automatically",
                                    isVideoSetting = true
                            ),
                            SettingModel(
                                    SharedPreferencesManager.Key.LOCALE_SETTING,
                                    "Region Select",
                                    pickerItems = hashMapOf(
                                            Pair("United States", "us"),
                                            Pair("Australia", "au"),
                                            Pair("United Kingdom", "uk")
                                    ),
                                    onChange = { NotificationHelper.post(NotificationHelper.Name.LOCALE_CHANGED) }
                            ),
                            SettingModel(
                                    SharedPreferencesManager.Key.INTEREST_BASED_ADS,
                                    "Allow Interest-based Ads",
                                    "Publisher supports and adheres to the Digital Advertising alliance Self-Regulatory Program for Online Behavioral Advertising. <a href=\"http://www.publisher.example/static/digital-advertising.html\">More Information</a>",
                                    onChange = {
                                        val isEnabled = SharedPreferencesManager.getBool(SharedPreferencesManager.Key.INTEREST_BASED_ADS) ?: true
                                        AdHelper.setInterestBasedAdsEnabled(it.context, isEnabled)
                                    }
                            ),
                            SettingModel(
                                    Uri.parse("http://www.media-group.example/terms-of-use"),
                                    "Terms of Use"
                            ),
                            SettingModel(
                                    Uri.parse("http://www.media-group.example/privacy-policy"),
                                    "Privacy Policy"
                            ),
                            SettingModel(
                                    title = "Clear History",
                                    explanation = "Clears your browsing history completely. Your saved stories and videos will NOT be cleared.",
                                    onChange = { v ->
                                        AlertDialog.Builder(context)
                                                .setTitle("Clear all history")
                                                .setMessage("Are you sure?")
                                                .setPositiveButton("Ok", { dialogInterface: DialogInterface, i: Int ->
                                                    ContentHistoryManager.deleteAllHistoryMoreThanMax(0)
                                                })
                                                .setNegativeButton("Cancel", { dialogInterface: DialogInterface, i: Int ->
                                                })
                                                .create()
                                                .show()
                                    }
                            ),
                            SettingModel(
                                    toggleKey = SharedPreferencesManager.Key.SHOW_DEBUG,
                                    "Show Debug"
                            )
                    ),
                    listOf(
                            SettingModel(
                                    toggleKey = SharedPreferencesManager.Key.USE_STAGING_CONFIG,
                                    "Use Staging Config File",
                                    "Enables the staging configuration file."
                            ),
                            SettingModel(
                                    toggleKey = SharedPreferencesManager.Key.USE_STAGING_BRANCH,
                                    "Use Staging Branch",
                                    "Enables a staging branch for web calls."
                            ),
                            SettingModel(
                                    SharedPreferencesManager.Key.STAGING_BRANCH,
                                    "Staging Branch",
                                    "The staging branch to use."
                            ),
                            SettingModel(
                                    toggleKey = SharedPreferencesManager.Key.USE_STAGING_HOMEPAGE_SLOTTER,
                                    "Use Staging Homepage Block Slotter",
                                    "When active this will hit apis.stg.publisher.example/slotter..."
                            ),
                            SettingModel(
                                    toggleKey = SharedPreferencesManager.Key.USE_AD_SPECIALS,
                                    "Use Ad Specials"
                            ),
                            SettingModel(
                                    SharedPreferencesManager.Key.VIDEO_AD_SPECIAL,
                                    "Video Ad Special"
                            ),
                            SettingModel(
                                    SharedPreferencesManager.Key.DISPLAY_AD_SPECIAL,
                                    "Display Ad Special"
                            ),
                            SettingModel(
                                    toggleKey = SharedPreferencesManager.Key.DISABLE_ADS,
                                    "Disable Ads"
                            )
                    )
            ).map{ it.mapNotNull { it } }

            // Video-only mode keeps 3 rows, Mute All Videos, Autoplay and Play Next. It wraps them
            // in a single section, so settings[0] then holds every row and there is no second
            // section.
            if (onlyVideoSettings) {
                allSettings = listOf(allSettings.flatten().filter { it.isVideoSetting })
            }
            settings = allSettings
        }

        /**
         * The count only limits how far into the flattened list positions reach. It never reorders
         * the rows. Worked values with a feedback URL stored: a tester with Show Debug on sees 14
         * + 8 = 22 rows, and a tester with it off sees 14. Any other user, signed in or not, sees
         * 13, with the Show Debug row cut off. In video-only mode every case gives 3.
         */
        override fun getItemCount(): Int {
            return UserModel.current?.let {
                if (it.isTester) {
                    // An unset SHOW_DEBUG preference counts as off.
                    when(SharedPreferencesManager.getBool(SharedPreferencesManager.Key.SHOW_DEBUG) ?: false) {
                        true -> settings.flatten()
                        false -> settings[0]
                    }.size
                } else {
                    // Only outside video-only mode is the last row dropped, because there the last
                    // row is a video setting rather than Show Debug.
                    if (onlyVideoSettings) settings[0].size else {
                        settings[0].size - 1
                    }
                }
            } ?: if (onlyVideoSettings) settings[0].size else {
                settings[0].size - 1
            }
        }

        /**
         * Only the SIGNIN type gets its own layout. Input, picker, toggle, link and action rows
         * all share the setting cell.
         */
        override fun getItemViewType(position: Int): Int {
            return settings.flatten()[position].let {
                when(it.type) {
                    SettingModel.Type.SIGNIN -> VIEW_TYPE_SIGN_IN
                    else -> VIEW_TYPE_SETTING
                }
            }
        }

        /**
         * Each cell fills itself from its model through the abstract populate defined on
         * ViewHolder.
         */
        override fun onBindViewHolder(holder: SettingsController.ViewHolder, position: Int) {
            holder.populate(settings.flatten()[position])
        }

        /**
         * The click listener is attached once per created holder and is reused when the holder is
         * rebound. That is why it looks up the model from the holder's position at click time
         * rather than capturing it here.
         */
        override fun onCreateViewHolder(parent: ViewGroup, type: Int): SettingsController.ViewHolder {
            val holder: SettingsController.ViewHolder
            val v: View
            when(type) {
                VIEW_TYPE_SIGN_IN -> {
                    v = LayoutInflater.from(parent.context).inflate(R.layout.cell_sign_in, parent, false)
                    holder = SignInCell(v)
                }
                else -> {
                    v = LayoutInflater.from(parent.context).inflate(R.layout.cell_setting, parent, false)
                    holder = SettingCell(v, onlyVideoSettings)
                }
            }
            // The value is saved before the cell is updated, and SETTINGS_CHANGED is posted before
            // onChange runs. Listeners therefore read the new stored value.
            v.setOnClickListener() { v ->
                val position = holder.adapterPosition
                // The adapter position is NO_POSITION while the holder is not bound to a current
                // row, for example during a pending data-set change. In that case the tap is
                // ignored.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val model = settings.flatten()[position]
                when (model.type) {
                    SettingModel.Type.INPUT -> {
                        // This cast holds because only SIGNIN models get a SignInCell. Every INPUT
                        // or PICKER row is inflated as a SettingCell.
                        val cell = holder as SettingCell
                        val dialogView = LayoutInflater.from(parent.context).inflate(R.layout.dialog_edit_text, null)
                        val modelValue = model.value
                        // The edit field is pre-filled only when the stored value is a string. The
                        // cursor is then placed at its end, so typing appends.
                        if (modelValue != null && modelValue is String) {
                            dialogView.findViewById<EditText>(R.id.dialogEditText).text = SpannableStringBuilder(modelValue)
                            dialogView.findViewById<EditText>(R.id.dialogEditText).setSelection(modelValue.length)
                        }
                        val dialog = AlertDialog.Builder(parent.context)
                                .setView(dialogView)
                                .setTitle(model.title)
                                .setPositiveButton("Ok", { dialogInterface: DialogInterface, i: Int ->
                                    val value = dialogView.findViewById<EditText>(R.id.dialogEditText).text.toString()
                                    // The text is saved as typed, and an empty field saves an
                                    // empty string. There is no cancel button, so closing the
                                    // dialog without Ok leaves the stored value unchanged.
                                    SharedPreferencesManager.save(value, key = model.key)
                                    cell.setInputValueText(value)
                                    NotificationHelper.post(NotificationHelper.Name.SETTINGS_CHANGED)
                                    // onChange receives the dialog view here, not the row view. An
                                    // onChange that needs the row's widgets will not find them on
                                    // this path.
                                    model.onChange?.invoke(dialogView)
                                })
                                .create()
                        // This asks for the soft keyboard to appear as soon as the dialog opens.
                        dialog.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                        dialog.show()
                    }
                    SettingModel.Type.PICKER -> {
                        val cell = holder as SettingCell
                        val dialogView = LayoutInflater.from(parent.context).inflate(R.layout.dialog_picker, null)
                        // Both arrays come from the same map in one pass, so index i of keys is
                        // the label for the value at index i of values. Their order follows the
                        // HashMap's iteration, not the order written in the model. For example, if
                        // "Australia" lands at index 1, then values[1] is "au", and picking row 1
                        // saves "au" and shows "Australia".
                        val keys = model.pickerItems.keys.toTypedArray()
                        val values = model.pickerItems.values.toTypedArray()
                        dialogView.findViewById<NumberPicker>(R.id.numberPicker).minValue = 0
                        dialogView.findViewById<NumberPicker>(R.id.numberPicker).maxValue = keys.size - 1
                        dialogView.findViewById<NumberPicker>(R.id.numberPicker).displayedValues = keys
                        // The picker starts at the stored value's index. If the stored value is
                        // not among the values, indexOf returns -1.
                        dialogView.findViewById<NumberPicker>(R.id.numberPicker).value = values.indexOf(model.value)
                        AlertDialog.Builder(parent.context)
                                .setView(dialogView)
                                .setTitle(model.title)
                                .setPositiveButton("Done", { dialogInterface: DialogInterface, i: Int ->
                                    val value = values[dialogView.findViewById<NumberPicker>(R.id.numberPicker).value]
                                    // The stored value, such as a locale code, is saved, while the
                                    // cell shows the matching human-readable label.
                                    SharedPreferencesManager.save(value, key = model.key)
                                    cell.setPickerText(keys[dialogView.findViewById<NumberPicker>(R.id.numberPicker).value])
                                    NotificationHelper.post(NotificationHelper.Name.SETTINGS_CHANGED)
                                    model.onChange?.invoke(dialogView)
                                })
                                .create()
                                .show()
                    }
                    SettingModel.Type.TOGGLE -> {
                        // The light switch is the source of truth for the current state. Both the
                        // light and dark switches are set to the inverted value so that they agree
                        // whichever one is visible.
                        val switchValue = v.findViewById<Switch>(R.id.settingSwitchLight).isChecked
                        // The preference is flipped first, so an onChange such as the
                        // interest-based ads handler reads the new value when it runs.
                        SharedPreferencesManager.save(!switchValue, key = model.key)
                        v.findViewById<Switch>(R.id.settingSwitchLight).isChecked = !switchValue
                        v.findViewById<Switch>(R.id.settingSwitchDark).isChecked = !switchValue
                        NotificationHelper.post(NotificationHelper.Name.SETTINGS_CHANGED)
                        model.onChange?.invoke(v)
                    }
                    SettingModel.Type.LINK -> {
                        model.linkUri?.let {
                            // The link opens in the in-app web view, given the URI as a string. A
                            // LINK row with a null URI does nothing.
                            NavigationController.requestOpenWebview(it.toString())
                        }
                    }
                    SettingModel.Type.SIGNIN -> {
                        // Sign-in is only requested through a notification. The list is refreshed
                        // later by the USER_STATUS_CHANGED subscriber in SettingsController.
                        NotificationHelper.post(NotificationHelper.Name.OPEN_SIGN_IN)
                    }
                    else -> {
                        // The remaining rows, such as Clear History, have no stored value. Their
                        // onChange does all the work and receives the row view.
                        model.onChange?.invoke(v)
                    }
                }

                // parent is the RecyclerView this holder is created for, so the whole list is rebound
                // after the change.
                if (model.reloadsData) {
                    (parent as? RecyclerView)?.adapter?.notifyDataSetChanged()
                }
            }
            return holder
        }
    }

    /**
     * The top bar is shown in its DONE style. Its left button returns to the parent controller,
     * and the right button has no action.
     */
    override val navType = IgnCoordinatorView.ViewType.DONE
    override val topNavDelegate = object : IgnCoordinatorView.TopNavigationDelegate {
        override fun leftNavPressed() {
            parentController?.handleBack()
        }

        override fun rightNavPressed() {

        }
    }

    /**
     * The screen-change event is posted before the list is built. It carries its analytics fields
     * as extras on an Intent, which is used here only as a bundle.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val v = inflater.inflate(R.layout.view_settings, container, false)

        val bundle = Intent()
        bundle.putExtra(AnalyticsManager.KEY_SCREEN_NAME, "/private/settings")
        bundle.putExtra(AnalyticsManager.KEY_PAGETYPE, "settings")
        bundle.putExtra(AnalyticsManager.KEY_RESOURCE, "settings")
        NotificationHelper.post(NotificationHelper.Name.SCREEN_CHANGED, bundle)

        setupRecyclerView(v)
        setupSubscribers()
        return v
    }

    private fun setupRecyclerView(v: View) {
        // A new adapter is created for every created view, so the settings list is rebuilt from
        // the current preferences each time the screen is shown.
        v.findViewById<RecyclerView>(R.id.settingsRecyclerView).layoutManager = LinearLayoutManagerFixed(v.context)
        // setHasFixedSize(true) is safe here because the list's own size does not depend on its
        // contents. Count changes reach it through notifyDataSetChanged.
        v.findViewById<RecyclerView>(R.id.settingsRecyclerView).setHasFixedSize(true)
        v.findViewById<RecyclerView>(R.id.settingsRecyclerView).adapter = SettingsAdapter(v.context)
    }

    /**
     * Existing receivers are removed first, so calling this again does not register
     * USER_STATUS_CHANGED twice.
     */
    private fun setupSubscribers() {
        teardownSubscribers()

        // A change in the signed-in user or tester flag changes both getItemCount and the sign-in
        // row, so the whole list is rebound. The view lookup is null-safe because the notification
        // can arrive when no view exists.
        subscribers = listOf(
                NotificationHelper.subscribe(NotificationHelper.Name.USER_STATUS_CHANGED, { intent ->
                    view?.findViewById<RecyclerView>(R.id.settingsRecyclerView)?.adapter?.notifyDataSetChanged()
                })
        ).toMutableList()
    }

    /**
     * Unsubscribing and clearing keep the list empty between views. A later teardown therefore has
     * no stale receivers to remove again.
     */
    private fun teardownSubscribers() {
        NotificationHelper.unsubscribe(subscribers)
        subscribers.clear()
    }

    /**
     * Receivers are dropped before the view is destroyed. This stops notifications from reaching a
     * view the controller no longer uses.
     */
    override fun onDestroyView(v: View) {
        teardownSubscribers()
        super.onDestroyView(v)
    }

    /**
     * Every receiver registered by setupSubscribers is held here, so teardownSubscribers can
     * unregister it.
     */
    private var subscribers = mutableListOf<BroadcastReceiver>()

    /**
     * SignInCell and SettingCell are assigned to this type in onCreateViewHolder, so both must
     * extend it. This lets onBindViewHolder hand any model to populate without knowing which cell
     * it has.
     */
    abstract class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun populate(settingModel: SettingModel)
    }
}
