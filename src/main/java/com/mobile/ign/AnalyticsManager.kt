/*
 * Feeds app activity into the Google Tag Manager data layer and copies the latest state into
 * Crashlytics keys so crash reports show what the user was doing. All logic lives in the companion
 * object, and setup must run first: it fills the lateinit tagManager, records Wi-Fi and carrier,
 * starts the container load, pushes an app-view snapshot and registers notification handlers. The
 * track, update and handler methods build nested maps and pass them to pushToDatalayer. That
 * method wraps each map under "ga", may add an event, pushes it and logs the result. Shared
 * companion fields hold the Tag Manager instance, the loaded container, the current page type,
 * network details and the active subscriptions.
 */
package com.mobile.ign

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.util.Log
import com.crashlytics.android.Crashlytics
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.google.android.gms.tagmanager.ContainerHolder
import com.google.android.gms.tagmanager.DataLayer
import com.google.android.gms.tagmanager.TagManager
import com.mobile.ign.SharedPreferencesManager.Key
import com.mobile.ign.SharedPreferencesManager.get
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.UserModel
import com.mobile.ign.tesseract.VideoModel
import com.mobile.ign.video.VideoManager
import com.mobile.ign.video.VideoManager.PlayerContext
import com.mobile.ign.video.VideoManager.PlayerContext.ViewType
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Everything is reached through the companion object, so callers use static-style calls such as
 * AnalyticsManager.track(...) with no instance.
 */
class AnalyticsManager(context: Context) {

    /**
     * Each literal is used as a Crashlytics custom key. crashlyticsTrack overwrites it on every
     * call, so a crash report carries only the latest screen, player state, event and data-layer
     * dump.
     */
    enum class CrashlyticsKey(val literal: String) {
        SCREEN_NAME("SCREEN_NAME"),
        PLAYER_STATE("PLAYER_STATE"),
        LAST_EVENT("LAST_EVENT"),
        DATALAYER("DATALAYER")
    }

    /**
     * The literal, not the enum name, is what pushToDatalayer stores under the top-level "event"
     * key and records as LAST_EVENT. Renaming a literal changes the event name the tags receive.
     */
    enum class AnalyticsEvent(val literal: String) {
        ADS_CUE_VIEW ("ads-cueView"),
        COMMUNITY_REGISTER ("community-register"),
        COMMUNITY_REGISTER_SUCCESS ("community-registerSuccess"),
        COMMUNITY_SHARE_VIDEO ("community-shareVideo"),
        COMMUNITY_SIGN_IN ("community-signIn"),
        COMMUNITY_SIGN_IN_SUCCESS ("community-signInSuccess"),
        CONTENT_ARTICLE_COMPLETE ("content-articleComplete"),
        CONTENT_GO_TO_ROOT ("content-goToRoot"),
        CONTENT_SHOW_COMMENTS ("content-showComments"),
        CONTENT_SHOW_MORE ("content-showMore"),
        CONTENT_SLIDESHOW_BACKWARD_SLIDE ("content-slideshowBackwardSlide"),
        CONTENT_SLIDESHOW_FORWARD_SLIDE ("content-slideshowForwardSlide"),
        CONTENT_SWIPE_SCREEN_BACKWARD ("content-swipeScreenBackward"),
        CONTENT_SWIPE_SCREEN_FORWARD ("content-swipeScreenForward"),
        CONTENT_TAB_BAR_GAME_HELP ("content-tabBarGameHelp"),
        CONTENT_TAB_BAR_HOME ("content-tabBarHome"),
        CONTENT_TAB_BAR_REVIEWS ("content-tabBarReviews"),
        CONTENT_TAB_BAR_SAVED ("content-tabBarSaved"),
        CONTENT_USER_ACTION_PASSED_PAGEBREAK ("content-userActionPassedPagebreak"),
        CUSTOMIZATION_ONBOARDING_COMPLETE ("customization-onboardingComplete"),
        CUSTOMIZATION_ONBOARDING_SKIP ("customization-onboardingSkip"),
        CUSTOMIZATION_ONBOARDING_START ("customization-onboardingStart"),
        CUSTOMIZATION_SAVE_FOR_LATER ("customization-saveForLater"),
        ERROR_NON_FATAL_ERROR ("error-nonFatalError"),
        ERROR_UNSUPPORTED_CONTENT ("error-unsupportedContent"),
        ERROR_VIDEO_DOWNLOAD ("error-VideoDownload"),
        SEARCH_PERFORMED_SEARCH ("search-performedSearch"),
        VIDEO_CONTENT_START ("video-contentStart"),
        VIDEO_FLOATING_PLAYER_REMOVED ("video-floatingPlayerRemoved"),
        VIDEO_FLOATING_PLAYER_REPOSITIONED ("video-floatingPlayerRepositioned"),
        VIDEO_ENTER_THEATER ("video-enterTheater"),
        VIDEO_FULL_SCREEN ("video-fullScreen"),
        VIDEO_IN_FEED_VIDEO_TAPPED ("video-inFeedVideoTapped"),
        VIDEO_IN_FEED_VIDEO_TITLE_TAPPED ("video-inFeedVideoTitleTapped"),
        VIDEO_IN_FEED_VIDEO_VISIBLE ("video-inFeedVideoVisible"),
        CONTENT_READ_ARTICLE_W_R ("content-readArticleWR"),
        VIDEO_RETURN_TO_PREVIOUS ("video-returnToPrevious"),
        VIDEO_SKIP_PRE_ROLL ("video-skipPreRoll"),
        VIDEO_VIDEO_COMPLETE ("video-videoComplete"),
        VIDEO_VIDEO_PLAY ("video-videoPlay"),
        VIDEO_VIDEO_PLAY10S ("video-videoPlay10s"),
        VIDEO_VIDEO_PLAY3S ("video-videoPlay3s"),
        VIDEO_VIDEO_PROGRESS ("video-videoProgress"),
        VIDEO_DURATION_SECONDS_WATCHED ("video-durationSecondsWatched"),
        VIDEO_DURATION_PERCENT_WATCHED ("video-durationPercentWatched"),
        BLOCK_CLICK ("programming-dataLayer")
    }

    /**
     * Attached in setup only when the container loads with a success status; it logs the container
     * version whenever a newer container becomes available.
     */
    class ContainerLoadedCallback : ContainerHolder.ContainerAvailableListener {
        override fun onContainerAvailable(containerHolder: ContainerHolder, containerVersion: String) {
            Log.d("IGNAPP","GTM container version: " + containerVersion)
        }
    }

    companion object {
        /**
         * Intent extra keys that screenChanged reads only when the intent carries neither a feed
         * model nor a content model; all three must be present for a screen view to be tracked.
         */
        val KEY_SCREEN_NAME = "KEY_SCREEN_NAME"
        val KEY_PAGETYPE = "KEY_PAGETYPE"
        val KEY_RESOURCE = "KEY_RESOURCE"
        /**
         * Assigned in setup; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var sAnalytics: GoogleAnalytics
        lateinit var sTracker: Tracker
        const val PLATFORM = "Android Native App"

        /**
         * pushToDatalayer and printDatalayer both read this. Any tracking call made before setup
         * therefore throws instead of being dropped.
         */
        lateinit var tagManager: TagManager
        const val GTM_CONTAINER_ID = "GTM-XXXXXX"
        /**
         * Stays null until the load callback fires, then holds the result even when its status is
         * a failure.
         */
        var containerHolder: ContainerHolder? = null

        /**
         * Upper bound on how long the container load may take before its result callback is
         * delivered.
         */
        const val TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS = 5000L
        /**
         * While true, every push dumps both the pushed changes and the merged data layer to
         * Logcat.
         */
        private var verboseLogging = true
        /**
         * Overwritten by each screen-view track call; it holds "ignfeed" until the first one.
         */
        var curPageType:String = "ignfeed"
        /**
         * Receivers from the previous setup call. They are unsubscribed before new ones are
         * registered, so calling setup again does not run each handler twice.
         */
        private var subscribers: List<BroadcastReceiver> = ArrayList()

        /**
         * Sampled once in setup and read only by trackAppView, so later network changes are not
         * reflected.
         */
        private var isOnWifi:Boolean = false
        /**
         * Stays null when there is no telephony service or the operator name is empty.
         */
        private var cellularProvider:String? = null

        fun crashlyticsTrack(key: CrashlyticsKey, value: String) {
            Crashlytics.setString(key.literal, value)
        }

        /**
         * Pushes page and user state without an event, which updates the data layer without firing
         * an event tag. Preference flags are compared with == true, so a missing or non-Boolean
         * value reports false. A signed-out user gets userID "Not Specified" and false for the
         * prime and ads flags.
         */
        fun trackAppView() {
            val page = mapOf(
                    "platform" to PLATFORM,
                    "webView" to 0)

            val user = mapOf(
                    "userID" to (UserModel.current?.id ?: "Not Specified"),
                    "cellularProvider" to cellularProvider,
                    "signedIn" to (UserModel.current != null),
                    "primeSubscriber" to (UserModel.current?.isPrime ?: false),
                    "adsDisabled" to (UserModel.current?.adsDisabled ?: false),
                    "wifi" to isOnWifi,
                    "reviewCardScores" to (get(Key.HIDE_REVIEW_CARDS) == true),
                    "muteAllVideo" to (get(Key.MUTE_ALL_VIDEOS) == true),
                    "videoWifiAutoPlay" to (get(Key.AUTO_PLAY_FEED_VIDEOS) == true),
                    "videoAutoPlayNext" to (get(Key.AUTO_PLAY_NEXT_VIDEOS) == true),
                    "notificationsImportantEvents" to (get(Key.TOP_STORIES_NOTIFICATION) == true),
                    "compactMode" to (get(Key.COMPACT_MODE) == true))

            pushToDatalayer(mapOf(
                    "page" to page,
                    "user" to user
            ))
        }

        /**
         * Order matters: tagManager must be set before trackAppView, because that call pushes
         * through it. The container loads asynchronously, so the app-view push reaches the data
         * layer before any container is available.
         */
        fun setup(context: Context) {
            tagManager = TagManager.getInstance(context)
            isOnWifi = isConnectedToWifi(context)

            // The safe cast gives null when the service is absent. An empty operator name is
            // skipped, which leaves any earlier value in place.
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            telephonyManager?.networkOperatorName?.let {
                if (it.isNotEmpty())
                    cellularProvider = it
            }

            sAnalytics = GoogleAnalytics.getInstance(context)

            // Returns a pending result; the raw resource serves as the default container when no
            // other version can be obtained.
            val pendingResult: PendingResult<ContainerHolder> =
                    tagManager.loadContainerPreferNonDefault(GTM_CONTAINER_ID,
                            R.raw.gtm_pxpfxm)

            trackAppView()

            // The holder is stored whatever its status, but the availability listener is attached
            // only on success.
            pendingResult.setResultCallback (object:ResultCallback<ContainerHolder>{
                override fun onResult(cHolder: ContainerHolder) {
                    containerHolder = cHolder

                    val status: Status = cHolder.status
                    if (status.isSuccess) {
                        cHolder.setContainerAvailableListener(  ContainerLoadedCallback())
                    }
                }
            }, TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS, TimeUnit.MILLISECONDS)

            // Each notification name maps to a handler that receives the broadcast Intent; the
            // returned receivers are kept so the next setup can remove them.
            NotificationHelper.unsubscribe(subscribers)
            subscribers = NotificationHelper.subscribe(
                    NotificationHelper.Name.VIDEO_CHANGED to ::videoChanged,
                    NotificationHelper.Name.SCREEN_CHANGED to ::screenChanged,
                    NotificationHelper.Name.USER_STATUS_CHANGED to ::userChanged,
                    NotificationHelper.Name.SETTINGS_CHANGED to ::settingsChanged,
                    NotificationHelper.Name.VIDEO_PLAYER_CHANGED to ::playerChanged,
                    NotificationHelper.Name.IGN_ERROR to ::onIgnError

            )
        }

        /**
         * Pushes nulls for the content fields, so ids and state from the previous article or video
         * do not stay in the merged data layer and attach to the next screen view.
         */
        fun purgeContent() {
            pushToDatalayer(mapOf(
                    "content" to mapOf(
                            "contentId" to null,
                            "contentState" to null,
                            "objectIds" to null )
            ))
        }

        /**
         * Reads "ga" and "event" back from the data layer after a push. It logs the pushed delta,
         * then the merged state; LinkedHashMap keeps "ga" printed before "event".
         */
        fun printDatalayer(ga: Map<String, Any?>, event: String? = null) {
            val datalayer = LinkedHashMap<String,Any?>()

            (tagManager.dataLayer.get("ga") as? Map<String,Any?>)?.let {
                datalayer["ga"] = it
            }

            (tagManager.dataLayer.get("event") as? String)?.let {
                datalayer["event"] = it
            }

            event?.let{
                Log.i("IGNGTM","Event Triggered")
                Log.d("IGNGTM",it)
                Log.i("IGNGTM", "--------------------------------")
            }

            Log.i("IGNGTM"," Datalayer Updated")
            Log.i("IGNGTM", "----- Changes ------------------")
            Log.v("IGNGTM", JSONObject(ga).toString(2))

            Log.i("IGNGTM", "------ Full --------------------")
            Log.v("IGNGTM", JSONObject(datalayer as Map<*, *>).toString(2))
            Log.i("IGNGTM", "--------------------------------")
        }

        /**
         * DataLayer.mapOf builds {"ga": ga}, and the cast lets the event name be added beside it.
         * For example, track(VIDEO_VIDEO_PLAY, "abc") pushes
         * {"ga":{"event":{"value":1,"label":"abc"}},"event":"video-videoPlay"}. The DATALAYER key
         * then stores the merged "ga" object read back after the push, not only this delta.
         */
        fun pushToDatalayer(ga: Map<String, Any?>, event: String? = null) {
            val dataMap = DataLayer.mapOf("ga", ga) as MutableMap<String, Any?>

            event?.let{
                dataMap.put("event", it)
                crashlyticsTrack(CrashlyticsKey.LAST_EVENT, it)
            }

            tagManager.dataLayer.push(dataMap)

            tagManager.dataLayer.get("ga")?.toString()?.let {
                crashlyticsTrack(CrashlyticsKey.DATALAYER, it)
            }

            if (verboseLogging) printDatalayer(ga, event)
        }

        /**
         * Pushes only the given user fields; fields sent earlier, for example by trackAppView,
         * remain in the merged state.
         */
        fun update(user: Map<String, Any?>){
            pushToDatalayer(mapOf(
                    "user" to user
            ))
        }

        /**
         * Value defaults to 1 and label may be null; the event's literal becomes the top-level
         * event name.
         */
        fun track(event: AnalyticsEvent, label: String? = null, value: Int = 1) {
            pushToDatalayer(ga = mapOf(
                    "event" to mapOf(
                            "value" to value,
                            "label" to label
                    )), event = event.literal)

        }

        /**
         * Positions arrive zero-based and are reported one-based: blockPosition 0, itemPosition 2
         * are sent as 1 and 3.
         */
        fun trackBlockClick(blockType: String, blockPosition: Int, itemPosition: Int, itemUrl: String) {
            pushToDatalayer(ga = mapOf(
                        "event" to mapOf(
                            "programmingBlockType" to blockType,
                            "programmingBlockPosition" to blockPosition + 1,
                            "programmingItemPosition" to itemPosition + 1,
                            "programmingItemUrl" to itemUrl
                        )), event = AnalyticsEvent.BLOCK_CLICK.literal)
        }

        /**
         * A null state is reported as "State 1". Only the first related id is kept; a null or
         * empty list gives objectIds null.
         */
        fun update(id: String, state: String?, idsRelated: List<*>?){
            pushToDatalayer(mapOf(
                        "content" to mapOf(
                            "contentId" to id,
                            "contentState" to (state ?: "State 1"),
                            "objectIds" to idsRelated?.firstOrNull()
                        )
            ))
        }

        /**
         * Updates curPageType before pushing. floatingPlayerActive is true only while the current
         * player's view type is FLOATING. The "Screen View" event fires with these page fields,
         * then the screen name goes to the Crashlytics log and the SCREEN_NAME key.
         */
        fun track(screen: String, pageType: String, resource: String, isCommunity: Boolean = false) {
            curPageType = pageType

            val ga = mapOf(
                    "page" to mapOf(
                            "pageType" to pageType,
                            "isCommunity" to isCommunity,
                            "resource" to resource,
                            "floatingPlayerActive" to (VideoManager.currentPlayerContext.viewType == PlayerContext.ViewType.FLOATING)),
                    "screenName" to screen
            )
            pushToDatalayer(ga = ga, event = "Screen View")

            Crashlytics.log("Screen Changed: " + screen)
            crashlyticsTrack(CrashlyticsKey.SCREEN_NAME, screen)
        }

        /**
         * Uses the trigger as both campaign medium and source, and pushes no event.
         */
        fun track(trigger: String) {
            val ga = mapOf(
                    "campaignName" to "App Start Trigger",
                    "campaignMedium" to trigger,
                    "campaignSource" to trigger
            )
            pushToDatalayer(ga = ga)

        }

        /**
         * The label joins title and message with " - ", so the default empty message gives
         * "Network - " for title "Network". The error map is also written to the error log as
         * indented JSON.
         */
        fun trackNonFatalError(title: String, message: String = "", details: String = "") {
            val error = mapOf(
                    "type" to title,
                    "message" to message,
                    "details" to details
            )

            val event = mapOf(
                    "value" to 1,
                    "label" to "$title - $message"
            )

            pushToDatalayer(mapOf(
                    "error" to error,
                    "event" to event
            ), event = AnalyticsEvent.ERROR_NON_FATAL_ERROR.literal)

            Log.e("IGNError", JSONObject(error as Map<*, *>).toString(2))
        }

        /**
         * Only VideoModel content is pushed; any other content model, or no model, changes
         * nothing. Networks are joined with commas, so ["a","b"] becomes "a,b".
         */
        fun videoChanged(intent:Intent){
            intent.contentModel?.let {
                when(it){
                    is VideoModel -> {
                        pushToDatalayer(mapOf(
                                "video" to mapOf(
                                        "content" to mapOf(
                                                "contentId" to it.id,
                                                "contentState" to "State 1",
                                                "objectIds" to it.objectRelationIds.firstOrNull(),
                                                "network" to it.networks.joinToString(","),
                                                "duration" to it.duration),
                                        "player" to mapOf(
                                                "trigger" to it.trigger,
                                                "isLive" to it.isLive,
                                                "playlistSlug" to it.playlistSlug))))
                    }
                }
            }
        }

        /**
         * Precedence is feed model, then content model, then the three string extras. Each branch
         * purges content before tracking, and each return stops later branches from also tracking
         * the same intent.
         */
        fun screenChanged(intent:Intent){
            intent.feedModel
                    ?.let {
                        purgeContent()
                        track(it.screenName, it.pagetype, it.resource)
                        return
                    }

            intent.contentModel
                    ?.let {
                        purgeContent()
                        when(it){
                            is VideoModel -> {
                                // Content ids are pushed before the theater event and the screen
                                // view, so both of those see the new video's ids rather than
                                // purged nulls.
                                update(it.id, null, it.objectRelationIds)
                                track(AnalyticsEvent.VIDEO_ENTER_THEATER)
                                track(IgnContentModel.contentUrlPathFromModel(it), "video", "videos")
                            }
                            is ArticleModel -> {
                                update(it.id, it.contentState, it.objectRelationIds)
                                track(IgnContentModel.contentUrlPathFromModel(it), "article", "articles")
                            }
                            else -> return
                        }
                        // A content model that is neither video nor article returns at the else
                        // branch after purgeContent has already run, so content is cleared but no
                        // screen view is tracked.
                        return
                    }

            // All three extras must be present; if any is missing, nothing is purged or tracked.
            intent.getStringExtra(KEY_SCREEN_NAME)
                    ?.let{ screenName ->
                        intent.getStringExtra(KEY_PAGETYPE)
                                ?.let {pageType ->
                                    intent.getStringExtra(KEY_RESOURCE)
                                            ?.let { resource ->
                                                purgeContent()
                                                track(screenName, pageType, resource)
                                            }
                                }
                    }
        }

        /**
         * Ignores the intent and reads UserModel.current. This path reports personId as userID,
         * while trackAppView reports id. The signed-out defaults match trackAppView's fallbacks.
         */
        fun userChanged(intent: Intent){
            UserModel.current?.let {
                update(user = mapOf(
                        "userID" to it.personId,
                        "signedIn" to true,
                        "primeSubscriber" to it.isPrime,
                        "adsDisabled" to it.adsDisabled
                ))
            } ?: run{
                update(user = mapOf(
                        "userID" to "Not Specified",
                        "signedIn" to false,
                        "primeSubscriber" to false,
                        "adsDisabled" to false
                ))
            }

        }

        /**
         * Re-reads all six preferences rather than only the changed one, with the same == true
         * handling as trackAppView.
         */
        fun settingsChanged(intent: Intent) {
            update(user = mapOf(
                    "reviewCardScores" to (get(Key.HIDE_REVIEW_CARDS) == true),
                    "muteAllVideo" to (get(Key.MUTE_ALL_VIDEOS) == true),
                    "videoWifiAutoPlay" to (get(Key.AUTO_PLAY_FEED_VIDEOS) == true),
                    "videoAutoPlayNext" to (get(Key.AUTO_PLAY_NEXT_VIDEOS) == true),
                    "notificationsImportantEvents" to (get(Key.TOP_STORIES_NOTIFICATION) == true),
                    "compactMode" to (get(Key.COMPACT_MODE) == true)))
        }

        /**
         * The four known view types map to fixed labels. Any other type becomes "In Feed Video"
         * when the current video is in feed, otherwise "Embed". The chosen label is also written
         * to the Crashlytics log and the PLAYER_STATE key.
         */
        fun playerChanged(intent: Intent) {
            val context = VideoManager.currentPlayerContext.viewType
            val contextString = when(context){
                    ViewType.INFEED -> "In Feed Video"
                    ViewType.FLOATING -> "Floating"
                    ViewType.THEATRE -> "Video Player Page"
                    ViewType.FULLSCREEN -> "Full Screen"
                    else -> if( VideoManager.player.currentVideo?.isInFeed == true) "In Feed Video" else "Embed"
                }
            pushToDatalayer(
                    mapOf(
                            "video" to mapOf(
                                    "player" to mapOf(
                                            "version" to "iOS Player",
                                            "context" to contextString,
                                            "floatingPlayerPosition" to VideoManager.currentPlayerPosition.literal)))
                    )

            Crashlytics.log("Player Changed: " + contextString)
            crashlyticsTrack(CrashlyticsKey.PLAYER_STATE, contextString)

        }

        /**
         * A missing code reads as 0, and a missing message becomes the text "null" in the
         * template. Code 404 and message "Not Found" give the label "title - 404 - Not Found".
         */
        fun onIgnError(intent: Intent){
            val title = intent.getStringExtra("ERROR_TITLE")
            val message = intent.getStringExtra("ERROR_MESSAGE")
            val code = intent.getIntExtra("ERROR_CODE", 0)

            trackNonFatalError(title = title, message = "${code} - ${message}")
        }

    }

}
