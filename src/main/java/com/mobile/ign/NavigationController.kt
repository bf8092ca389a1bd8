/*
 * Hosts the main screen as a Conductor controller that owns two child routers. The main router
 * holds the tab feeds and any screens pushed over them. The fullscreen router sits on top of it
 * and holds image galleries, the theatre player and fullscreen video. Other code asks for
 * navigation by posting NotificationHelper notifications, either through the companion's request
 * methods or directly, and setupSubscribers turns each notification name into a push, replace or
 * pop on one of the routers. Tab taps arrive through the delegate callbacks and reorder the main
 * backstack so that each tab tag appears only once. The routers and their change listeners are set
 * up in onAttach and removed in onDetach, while the subscriptions live from onCreateView to
 * onDestroyView, so any handler that touches a router relies on onAttach having run.
 */
package com.mobile.ign

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.AppBarLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.mobile.ign.feed.FeedController
import com.mobile.ign.feed.FeedModel
import com.mobile.ign.feed.models.ComicReviewsFeedModel
import com.mobile.ign.feed.models.ComicsFeedModel
import com.mobile.ign.feed.models.ContentFeedModel
import com.mobile.ign.feed.models.GameReviewsFeedModel
import com.mobile.ign.feed.models.GamesFeedModel
import com.mobile.ign.feed.models.LatestFeedModel
import com.mobile.ign.feed.models.LatestReviewsFeedModel
import com.mobile.ign.feed.models.MovieReviewsFeedModel
import com.mobile.ign.feed.models.MoviesFeedModel
import com.mobile.ign.feed.models.TVFeedModel
import com.mobile.ign.feed.models.TechFeedModel
import com.mobile.ign.feed.models.TechReviewsFeedModel
import com.mobile.ign.feed.models.TopFeedModel
import com.mobile.ign.feed.models.TvReviewsFeedModel
import com.mobile.ign.feed.models.WikiFeedModel
import com.mobile.ign.history.DatabaseHelper
import com.mobile.ign.history.FollowingFeedModel
import com.mobile.ign.history.HistoryFeedModel
import com.mobile.ign.history.SavedFeedModel
import com.mobile.ign.imagegallery.ImageGalleryController
import com.mobile.ign.imagegallery.ImageGalleryGridController
import com.mobile.ign.search.SearchController
import com.mobile.ign.search.SearchFeedModel
import com.mobile.ign.settings.EmailSentController
import com.mobile.ign.settings.ForgotPasswordController
import com.mobile.ign.settings.SettingsController
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.tesseract.IgnError
import com.mobile.ign.tesseract.ImageCollection
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.VideoModel
import com.mobile.ign.tooltip.TooltipManager
import com.mobile.ign.video.FullscreenController
import com.mobile.ign.video.TheatreController
import com.mobile.ign.video.VideoManager

import java.io.Serializable

import nl.komponents.kovenant.Promise

import org.json.JSONObject

/*
 * NavigationController
 * Main view wrapper
 */
class NavigationController: Controller(), NavigationView.Delegate, IgnCoordinatorView.Delegate, TooltipManager.Delegate, VideoManager.FloatingViewDelegate {
    /**
     * The four public tags mark the tab transactions on the main router; hasPushedControllers and
     * dedupeBackstack tell tabs apart from other screens by these tags alone. The private keys
     * name Intent extras that only the request methods below write and only the matching
     * subscribers read.
     */
    companion object {
        val TAG_CONTROLLER_HOME = "TAG_CONTROLLER_HOME"
        val TAG_CONTROLLER_REVIEWS = "TAG_CONTROLLER_REVIEWS"
        val TAG_CONTROLLER_SAVED = "TAG_CONTROLLER_SAVED"
        val TAG_CONTROLLER_GAMEHELP = "TAG_CONTROLLER_GAMEHELP"
        private val KEY_CONTENT_MODELS = "KEY_CONTENT_MODELS"
        private val KEY_START_INDEX = "KEY_START_INDEX"
        private val KEY_URL = "KEY_URL"
        private val KEY_DB_CONTENT = "KEY_DB_CONTENT"

        /**
         * Posts OPEN_DB_CONTENT carrying the record as a Serializable extra. The OPEN_DB_CONTENT
         * subscriber then picks the loader from the record's type and id.
         */
        fun requestOpenDbContent(dbContent: DatabaseHelper.DBContent) {
            val intent = Intent()
            intent.putExtra(KEY_DB_CONTENT, dbContent as Serializable)
            NotificationHelper.post(NotificationHelper.Name.OPEN_DB_CONTENT, intent)
        }
        /**
         * The list is copied into an ArrayList because putExtra needs a Serializable value. The
         * OPEN_CONTENT_MODELS subscriber casts it back and opens a ContentPagerController at
         * startIndex.
         */
        fun requestOpenNativeArticle(contentModels: List<IgnContentModel>, startIndex: Int? = 0) {
            val list = ArrayList<IgnContentModel>(contentModels)
            val intent = Intent()
            intent.putExtra(KEY_CONTENT_MODELS, list)
            intent.putExtra(KEY_START_INDEX, startIndex)
            NotificationHelper.post(NotificationHelper.Name.OPEN_CONTENT_MODELS, intent)
        }
        /**
         * The OPEN_URL subscriber decides whether the URL becomes a native video, a native article
         * or a web view.
         */
        fun requestOpenUrl(url: String) {
            val intent = Intent()
            intent.putExtra(KEY_URL, url)
            NotificationHelper.post(NotificationHelper.Name.OPEN_URL, intent)
        }
        /**
         * Skips the URL routing and always ends in a WebViewController pushed on the main router.
         */
        fun requestOpenWebview(url: String) {
            val intent = Intent()
            intent.putExtra(KEY_URL, url)
            NotificationHelper.post(NotificationHelper.Name.OPEN_WEBVIEW, intent)
        }
    }

    /**
     * Both routers are assigned in onAttach and are unset until then; hasPushedControllers catches
     * the uninitialized access for this reason.
     */
    lateinit var mainRouter: Router
    lateinit var fullscreenRouter: Router
    /**
     * Built in init, either from saved home-feed settings or from the default set of seven feeds.
     */
    var homeController: TabbedFeedPagerController
    var reviewsController = TabbedFeedPagerController(mutableListOf(LatestReviewsFeedModel(), GameReviewsFeedModel(), MovieReviewsFeedModel(), TvReviewsFeedModel(), ComicReviewsFeedModel(), TechReviewsFeedModel()))
    var savedController = TabbedFeedPagerController(mutableListOf(SavedFeedModel(), HistoryFeedModel(), FollowingFeedModel()))
    var gameHelpController = FeedController(WikiFeedModel())
    /**
     * Updated by the main router's change listener each time a navigation-aware controller starts
     * appearing, and returned from currentViewType.
     */
    var coordinatorViewType: IgnCoordinatorView.ViewType = IgnCoordinatorView.ViewType.HOME
    /**
     * Receivers returned by NotificationHelper.subscribe; teardownSubscribers hands them back to
     * unsubscribe and empties the list.
     */
    private var subscribers: MutableList<BroadcastReceiver> = mutableListOf()
    /**
     * Kept so that onDetach can remove the same listener instance that onAttach added; it is null
     * while detached.
     */
    private var mainChangeListener: ControllerChangeHandler.ControllerChangeListener? = null

    /**
     * Builds the home feed list from the HOME_FEEDS JSON array and then picks the starting tab.
     * Entries that are not objects are skipped, and an empty or missing array leaves feedModels
     * empty, which selects the default feeds below.
     */
    init {
        val feedModels: MutableList<FeedModel> = mutableListOf()
        val feeds = SharedPreferencesManager.getJSONArray(SharedPreferencesManager.Key.HOME_FEEDS)
        feeds?.let(fun(fs) {
            // For an empty array the range 0..-1 has no values, so the body never runs.
            for (i in 0 .. fs.length() - 1) {
                var feedJson: JSONObject = fs.optJSONObject(i) ?: continue
                val title = feedJson.optString("title") ?: continue
                try {
                    // attempt to instantiate with a feed model class
                    val model = Class.forName("com.mobile.ign.feed.models.${title}FeedModel").kotlin.constructors.first().call()
                    feedModels.add(model as FeedModel)
                } catch(error: Exception) {
                    val iconName = feedJson.optString("icon")
                    val tags = feedJson.optString("tags")
                    // A generic ContentFeedModel is built only when the title, icon and tags are
                    // all non-empty; otherwise the entry is left out and an IgnError is created
                    // with the title and the exception.
                    if (title.count() != 0 && !iconName.isNullOrEmpty() && !tags.isNullOrEmpty()) {
                        val contentModel = ContentFeedModel()
                        contentModel.tabTitle = title
                        contentModel.tabIcon = iconName
                        // Tags are a comma-separated string, so "ps4,xbox" becomes ["ps4",
                        // "xbox"].
                        contentModel.tags = tags.split(",")
                        // For a title of "News", the screen name becomes "/news" and the resource
                        // becomes "news".
                        contentModel.screenName = "/${title.toLowerCase()}"
                        contentModel.resource = title.toLowerCase()
                        contentModel.hasInFeed = false
                        // The sticky video slotter slug is set only when the entry has a non-empty
                        // videoSlotter value; otherwise the model keeps its own default.
                        val stickyVideoSlotterSlug = feedJson.optString("videoSlotter")
                        if (stickyVideoSlotterSlug != null && stickyVideoSlotterSlug.count() != 0) {
                            contentModel.stickyVideoSlotterSlug = stickyVideoSlotterSlug
                        }
                        feedModels.add(contentModel)
                    } else {
                        IgnError("Feed Model Error", "Unable to instantiate Feed Model - $title - $error")
                    }
                }
            }
        })
        // Use the default set of feeds as a fallback.
        homeController = when (feedModels.size) {
            // This fallback is used only when no entry produced a model, whether because the
            // setting was absent, the array was empty or every entry was rejected.
            0 -> TabbedFeedPagerController(mutableListOf(TopFeedModel(), LatestFeedModel(), GamesFeedModel(), MoviesFeedModel(), TVFeedModel(), ComicsFeedModel(), TechFeedModel()))
            else -> TabbedFeedPagerController(feedModels)
        }
        // Every tab controller asks for the tab bar; screens pushed over the tabs hide it through
        // their own change handlers.
        homeController.shouldShowTabBar = true
        reviewsController.shouldShowTabBar = true
        savedController.shouldShowTabBar = true
        gameHelpController.shouldShowTabBar = true
        // Index 1 is the start tab unless FIRST_FEED_SETTING matches a model below.
        homeController.startingIndex = 1
        // set starting feed
        val firstFeedSetting = SharedPreferencesManager.getString(SharedPreferencesManager.Key.FIRST_FEED_SETTING)
        if (firstFeedSetting != null) {
            for ((index, feedModel) in homeController.feedModels.withIndex()) {
                // A model matches when its toString() text contains the setting followed by
                // "FeedModel", so a setting of "Games" matches a model whose text includes
                // GamesFeedModel. The first match wins because of the break.
                if (feedModel.toString().contains(firstFeedSetting + "FeedModel")) {
                    homeController.startingIndex = index
                    break
                }
            }
        }
    }

    /**
     * Each tag keeps one entry, placed where that tag last appeared, and untagged transactions are
     * dropped entirely. Walking top-first, LinkedHashMap keeps the first (topmost) position of a
     * tag, and lower duplicates are skipped so the topmost transaction is kept. Example: [HOME,
     * REVIEWS, HOME] becomes [REVIEWS, HOME], holding the topmost HOME transaction.
     */
    private fun dedupeBackstack() {
        val tagMap = LinkedHashMap<String, RouterTransaction>()
        this.mainRouter.backstack.reversed().forEach {
            val tag = it.tag() ?: return@forEach
            if (!tagMap.containsKey(tag)) tagMap.put(tag, it)
        }
        this.mainRouter.setBackstack(tagMap.values.reversed().toMutableList(), null)
    }

    /**
     * Reads the status bar color of the hosting Activity, or returns 0 when there is no view or
     * its context is not an Activity. The value is read when a transaction is built, so a pop
     * handler restores the color that was showing at push time.
     */
    private fun getCurrentStatusBarColor() = view?.context?.let { (it as? Activity)?.window?.statusBarColor } ?: 0

    /**
     * Returns true when the main backstack holds any transaction that is not one of the four tab
     * tags, untagged ones included, because contains(null) is false. For example, [HOME, REVIEWS]
     * gives false and [HOME, Settings] gives true.
     */
    private fun hasPushedControllers(): Boolean {
        try {
            val baseControllers = arrayOf(TAG_CONTROLLER_HOME, TAG_CONTROLLER_REVIEWS, TAG_CONTROLLER_SAVED, TAG_CONTROLLER_GAMEHELP)
            val pushedControllers = this.mainRouter.backstack.filter { baseControllers.contains(it.tag()) == false }
            return pushedControllers.isNotEmpty()
        } catch(exception: UninitializedPropertyAccessException) {
            return false
        }
    }

    /**
     * Called from onCreateView. The handlers capture this controller and read mainRouter,
     * fullscreenRouter and the tab controllers at the moment each notification arrives, so a tab
     * controller replaced later is still the one that is notified.
     */
    private fun setupSubscribers() {
        // Drops any earlier subscriptions first, so a view recreated without onDestroyView never
        // registers the same handlers twice.
        teardownSubscribers()
        subscribers = NotificationHelper.subscribe(
            Pair(NotificationHelper.Name.LOCALE_CHANGED, {
                // Locale, history and user-status changes fan out to every feed model in all four
                // tab controllers, whether or not their tab is on the backstack.
                homeController.feedModels.forEach { it.onLocaleChanged() }
                reviewsController.feedModels.forEach { it.onLocaleChanged() }
                savedController.feedModels.forEach { it.onLocaleChanged() }
                this.gameHelpController.feedModel.onLocaleChanged()
            }),
            Pair(NotificationHelper.Name.HISTORY_CHANGED, {
                homeController.feedModels.forEach { it.onHistoryChanged() }
                reviewsController.feedModels.forEach { it.onHistoryChanged() }
                savedController.feedModels.forEach { it.onHistoryChanged() }
                this.gameHelpController.feedModel.onHistoryChanged()
            }),
            Pair(NotificationHelper.Name.FOLLOWING_CONTENT_CHANGED, {
                // Only the Following feed in the saved tab reloads when followed content changes.
                savedController.feedModels.filterIsInstance<FollowingFeedModel>().forEach { it.refreshData() }
            }),
            Pair(NotificationHelper.Name.USER_STATUS_CHANGED, {
                homeController.feedModels.forEach { it.onUserStatusChanged() }
                reviewsController.feedModels.forEach { it.onUserStatusChanged() }
                savedController.feedModels.forEach { it.onUserStatusChanged() }
                this.gameHelpController.feedModel.onUserStatusChanged()
            }),
            Pair(NotificationHelper.Name.POP_TO_HOME, {
                // go to floating
                if (setOf(VideoManager.PlayerContext.ViewType.NONE, VideoManager.PlayerContext.ViewType.INFEED).contains(VideoManager.currentPlayerContext.viewType) == false) {
                    // A video that is playing in the theatre, inline or fullscreen is moved to the
                    // floating player before the screens holding it are popped.
                    VideoManager.goToFloating()
                }
                // pop the fullscreen router
                if (fullscreenRouter.backstackSize > 0) {
                    // Because the fullscreen router pops its last view, popping to the root and
                    // then popping the root as well leaves that router empty.
                    fullscreenRouter.popToRoot()
                    fullscreenRouter.popCurrentController()
                }
                // pop the main router
                mainRouter.popToTag(NavigationController.TAG_CONTROLLER_HOME)
                AnalyticsManager.track(AnalyticsManager.AnalyticsEvent.CONTENT_GO_TO_ROOT)
                (view as? NavigationView)?.setViewByTabId(NavigationView.ViewName.HOME)
                (view as? NavigationView)?.setViewByTabId(NavigationView.ViewName.HOME)
                // After the review, saved and game help controllers are replaced below,
                // onTabSelected finds no instance of the new ones on the backstack and pushes them
                // with the old tag. The dedupe step there keeps only the topmost entry, so the
                // stale entry for that tag is dropped.
                dedupeBackstack()
                reviewsController = TabbedFeedPagerController(mutableListOf(LatestReviewsFeedModel(), GameReviewsFeedModel(), MovieReviewsFeedModel(), TvReviewsFeedModel(), ComicReviewsFeedModel(), TechReviewsFeedModel()))
                savedController = TabbedFeedPagerController(mutableListOf(SavedFeedModel(), HistoryFeedModel(), FollowingFeedModel()))
                gameHelpController = FeedController(WikiFeedModel())
            }),
            Pair(NotificationHelper.Name.OPEN_SETTINGS, {
                // Settings, sign-in and forgot-password screens are pushed as untagged
                // transactions, so hasPushedControllers counts them and a later tab selection
                // removes them.
                mainRouter.pushController(RouterTransaction.with(SettingsController()).pushChangeHandler(VerticalHideTabBarChangeHandler()).popChangeHandler(VerticalHideTabBarChangeHandler()))
            }),
            Pair(NotificationHelper.Name.OPEN_SIGN_IN, {
                mainRouter.pushController(RouterTransaction.with(TabbedAccountController()).pushChangeHandler(HorizontalChangeHandler()).popChangeHandler(HorizontalChangeHandler()))
            }),
            Pair(NotificationHelper.Name.OPEN_FORGOT_PASSWORD, {
                mainRouter.pushController(RouterTransaction.with(ForgotPasswordController()).pushChangeHandler(FadeChangeHandler()).popChangeHandler(FadeChangeHandler()))
            }),
            Pair(NotificationHelper.Name.REPLACE_WITH_EMAIL_SENT, {
                // Swaps the top screen, which is normally the forgot-password screen, for the
                // confirmation screen, so going back skips the form.
                mainRouter.replaceTopController(RouterTransaction.with(EmailSentController()).pushChangeHandler(FadeChangeHandler()).popChangeHandler(FadeChangeHandler()))
            }),
            Pair(NotificationHelper.Name.OPEN_CONTENT_MODELS, {
                // A missing extra, or one that is not an ArrayList, opens nothing. startIndex
                // falls back to 0 when the extra is absent.
                it.getSerializableExtra(KEY_CONTENT_MODELS)?.let { dirtyContentModels ->
                    val models = dirtyContentModels as? ArrayList<IgnContentModel> ?: return@let
                    val startIndex = it.getIntExtra(KEY_START_INDEX, 0)
                    val controller = ContentPagerController(models, startIndex)
                    mainRouter.pushController(RouterTransaction.with(controller).pushChangeHandler(HorizontalHideTabBarChangeHandler()).popChangeHandler(HorizontalHideTabBarChangeHandler()))
                }
            }),
            Pair(NotificationHelper.Name.OPEN_WEBVIEW, {
                // The app bar is expanded before the web view is pushed, so the new screen starts
                // with the bar fully shown.
                it.getStringExtra(KEY_URL)?.let { url ->
                    (view?.findViewById(R.id.app_bar) as AppBarLayout?)?.setExpanded(true, true)
                    val controller = WebViewController(url)
                    mainRouter.pushController(RouterTransaction.with(controller).pushChangeHandler(HorizontalHideTabBarChangeHandler()).popChangeHandler(HorizontalHideTabBarChangeHandler()))
                }
            }),
            Pair(NotificationHelper.Name.OPEN_URL, openUrl@{
                // An absent URL extra does nothing. Any video in the theatre, inline or fullscreen
                // is sent to the floating player before routing.
                it.getStringExtra(KEY_URL)?.let { url ->
                    Uri.parse(url)?.let { uri ->
                        when(VideoManager.currentPlayerContext.viewType) {
                            VideoManager.PlayerContext.ViewType.THEATRE, VideoManager.PlayerContext.ViewType.INLINE, VideoManager.PlayerContext.ViewType.FULLSCREEN -> {
                                VideoManager.goToFloating()
                            }
                            else -> {}
                        }
                        // For a path such as /videos/some-slug the segments are ["videos",
                        // "some-slug"]: the first picks the content kind and the last is the slug.
                        // A path with fewer than two segments is ignored.
                        val segments = uri.pathSegments
                        // need at least 2 segments to open
                        if (segments.size < 2) return@openUrl
                        val slug = segments.lastOrNull() ?: return@openUrl
                        // Only the site's own host is routed to native screens; any other host, or
                        // a first segment that is null, opens in a web view.
                        if (uri.host?.contains("gamesite.example") == true) {
                            segments[0]?.let {
                                // Videos and articles are fetched by slug and shown natively when
                                // the promise succeeds. Any other first segment opens the URL in a
                                // web view and returns before a progress alert is shown.
                                val promise = when(it) {
                                    "videos" -> VideoModel.getVideoBySlug(slug).success {
                                        VideoManager.goToTheatreAndPlay(it)
                                    }
                                    "articles" -> ArticleModel.getArticleBySlug(slug).success {
                                        // The article opens by posting OPEN_CONTENT_MODELS again,
                                        // so it reaches the main router through the same handler
                                        // as any other article request.
                                        requestOpenNativeArticle(listOf(it))
                                    }
                                    else -> {
                                        requestOpenWebview(url)
                                        return@openUrl
                                    }
                                }
                                // The pending fetch is handed to showProgressAlert with the view's
                                // context; when there is no view, the fetch still runs but no
                                // alert is shown.
                                view?.let {
                                    showProgressAlert(it.context, promise)
                                }
                                return@openUrl
                            }
                            requestOpenWebview(url)
                        } else {
                            requestOpenWebview(url)
                        }
                    }
                }
            }),
            Pair(NotificationHelper.Name.OPEN_DB_CONTENT, {
                // Articles and videos are fetched by id. A wiki record opens a web view built from
                // its id and skips the progress alert.
                it.getSerializableExtra(KEY_DB_CONTENT)?.let {
                    val dbContent = it as? DatabaseHelper.DBContent ?: return@let
                    val promise = when(dbContent.type) {
                        DatabaseHelper.DBContent.ContentType.ARTICLE -> ArticleModel.getArticleById(dbContent.id).success { requestOpenNativeArticle(listOf(it)) }
                        DatabaseHelper.DBContent.ContentType.VIDEO -> VideoModel.getVideoById(dbContent.id).success { VideoManager.goToTheatreAndPlay(it) }
                        DatabaseHelper.DBContent.ContentType.WIKI -> {
                            val url = "http://m.gamesite.example/wikis/${dbContent.id}"
                            requestOpenWebview(url)
                            return@let
                        }
                        else -> Promise.ofFail(Exception("Unknown DB Content Type ${dbContent.type.literal}"))
                    }
                    view?.let {
                        showProgressAlert(it.context, promise)
                    }
                }
            }),
            Pair(NotificationHelper.Name.OPEN_SEARCH, {
                // Each search request builds a new SearchController with a fresh SearchFeedModel.
                val searchController = SearchController(SearchFeedModel())
                mainRouter.pushController(RouterTransaction.with(searchController).pushChangeHandler(VerticalHideTabBarChangeHandler()).popChangeHandler(VerticalHideTabBarChangeHandler()))
            }),
            Pair(NotificationHelper.Name.OPEN_IMAGE_GALLERY, {
                // The gallery goes on the fullscreen router with a black fade. The pop handler
                // restores the status bar color that was current at push time, and startIndex
                // falls back to 0.
                it.getSerializableExtra(ImageGalleryController.KEY_IMAGE_COLLECTION)?.let { extra ->
                    val imageCollection = extra as? ImageCollection ?: return@let
                    val startIndex = it.getIntExtra(ImageGalleryController.KEY_START_INDEX, 0)
                    fullscreenRouter.pushController(RouterTransaction.with(ImageGalleryController(imageCollection, startIndex)).pushChangeHandler(FadeInChangeHandler(R.color.black)).popChangeHandler(FadeInChangeHandler(getCurrentStatusBarColor(), false)))
                }
            }),
            Pair(NotificationHelper.Name.REPLACE_WITH_GRID_GALLERY, {
                it.getSerializableExtra(ImageGalleryGridController.KEY_IMAGE_COLLECTION)?.let {
                    val imageCollection = it as? ImageCollection ?: return@let
                    // The grid and single-image galleries replace each other on top of the
                    // fullscreen router instead of stacking, so going back leaves the gallery
                    // completely.
                    fullscreenRouter.replaceTopController(RouterTransaction.with(ImageGalleryGridController(imageCollection)).pushChangeHandler(FadeInChangeHandler(R.color.black)).popChangeHandler(FadeInChangeHandler(R.color.ignRed)))
                }
            }),
            Pair(NotificationHelper.Name.REPLACE_WITH_IMAGE_GALLERY, {
                it.getSerializableExtra(ImageGalleryController.KEY_IMAGE_COLLECTION)?.let { extra ->
                    val imageCollection = extra as? ImageCollection ?: return@let
                    val startIndex = it.getIntExtra(ImageGalleryController.KEY_START_INDEX, 0)
                    fullscreenRouter.replaceTopController(RouterTransaction.with(ImageGalleryController(imageCollection, startIndex)).pushChangeHandler(FadeInChangeHandler(R.color.black)).popChangeHandler(FadeInChangeHandler(R.color.ignRed)))
                }
            }),
            Pair(NotificationHelper.Name.OPEN_THEATRE, openTheatre@{
                // The video comes from the extra, or else from the player's current video; when
                // neither exists, nothing opens.
                val video = it.getSerializableExtra(TheatreController.KEY_VIDEO) as? VideoModel ?: VideoManager.player.currentVideo ?: return@openTheatre
                // When a FullscreenController is anywhere on the fullscreen backstack, the top
                // entry is replaced by the theatre, which switches fullscreen back to the theatre
                // without adding a back step. Otherwise the theatre is pushed.
                val promise = fullscreenRouter.backstack.filter { return@filter it.controller() is FullscreenController }
                if (promise.isEmpty() == false) {
                    fullscreenRouter.replaceTopController(RouterTransaction.with(TheatreController(video)).pushChangeHandler(FadeInChangeHandler(R.color.ignBlack)).popChangeHandler(FadeInChangeHandler(R.color.ignRed)))
                    return@openTheatre
                }
                fullscreenRouter.pushController(RouterTransaction.with(TheatreController(video)).pushChangeHandler(FadeInChangeHandler(R.color.ignBlack)).popChangeHandler(FadeInChangeHandler(getCurrentStatusBarColor(), false)))
            }),
            Pair(NotificationHelper.Name.CLOSE_THEATER, {
                // Pops only when the top of the fullscreen router is a theatre, so a close request
                // never removes a gallery or fullscreen screen.
                val promise = fullscreenRouter.backstack.lastOrNull()?.controller()
                if (promise is TheatreController) {
                    fullscreenRouter.popCurrentController()
                }
            }),
            Pair(NotificationHelper.Name.OPEN_FULLSCREEN, openFullscreen@{
                // The KEY_FORCE_LANDSCAPE extra is read into allowedToRotate and defaults to true
                // when it is absent.
                val allowedToRotate = it.getBooleanExtra(FullscreenController.KEY_FORCE_LANDSCAPE, true)
                // This mirrors OPEN_THEATRE: when a theatre is on the fullscreen backstack, the
                // top entry is replaced by fullscreen; otherwise fullscreen is pushed over
                // whatever is showing.
                val promise = fullscreenRouter.backstack.filter { return@filter it.controller() is TheatreController }
                if (promise.isEmpty() == false) {
                    fullscreenRouter.replaceTopController(RouterTransaction.with(FullscreenController(allowedToRotate)).pushChangeHandler(FadeInChangeHandler(getCurrentStatusBarColor(), false)).popChangeHandler(FadeInChangeHandler(R.color.ignRed, true)))
                    return@openFullscreen
                }
                fullscreenRouter.pushController(RouterTransaction.with(FullscreenController(allowedToRotate)).pushChangeHandler(FadeInChangeHandler(R.color.ignRed)).popChangeHandler(FadeInChangeHandler(getCurrentStatusBarColor(), false)))
            }),
            Pair(NotificationHelper.Name.CLOSE_FULLSCREEN, {
                // Pops only when fullscreen is the top controller of the fullscreen router.
                val promise = fullscreenRouter.backstack.lastOrNull()?.controller()
                if (promise is FullscreenController) {
                    fullscreenRouter.popCurrentController()
                }
            })
        )
    }

    /**
     * Undoes setupSubscribers; it is called again at the start of each setup and from
     * onDestroyView.
     */
    private fun teardownSubscribers() {
        NotificationHelper.unsubscribe(this.subscribers)
        this.subscribers.clear()
    }

    /**
     * Inflates the navigation view and wires both delegates. Notification subscriptions start
     * here, while the routers are created later in onAttach.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view: NavigationView = inflater.inflate(R.layout.view_navigation, container, false) as NavigationView
        view.delegate = this
        (view.findViewById(R.id.coordinatorView) as IgnCoordinatorView).setTheDelegate(this)

        // On the first creation mainRouter is unset, so the bottom bar shows; after a view is
        // recreated, it stays hidden when screens are still pushed over the tabs.
        view.shouldHideBottomBar = hasPushedControllers()

        // The floating-video delegate is registered only after a layout pass gives the view a
        // non-zero width. The listener then removes itself, so registration happens once per view.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (view.width > 0) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    VideoManager.setFloatingViewDelegate(this@NavigationController)
                }
            }
        })
        setupSubscribers()
        return view
    }

    /**
     * Stops the notification handlers before the view goes away, so no handler runs against a
     * destroyed view.
     */
    override fun onDestroyView(view: View) {
        teardownSubscribers()
        super.onDestroyView(view)
    }

    override fun currentViewType(): IgnCoordinatorView.ViewType = coordinatorViewType

    /**
     * Looks up the floating video container in the current view and returns null when there is no
     * view or it is not a NavigationView.
     */
    override val floatingView: ViewGroup? get() = (view as? NavigationView)?.findViewById(R.id.floatingVideoParentView) as LinearLayout?

    override fun getTooltipParent(): View? = view

    /**
     * The fullscreen overlay consumes back first. When only tab transactions remain on the main
     * router, false is returned so the host handles back; for example [HOME, REVIEWS] returns
     * false, while [HOME, Settings] pops Settings.
     */
    override fun handleBack(): Boolean {
        if (fullscreenRouter.handleBack()) {
            return true
        }
        if (!hasPushedControllers()) {
            return false
        }
        return mainRouter.handleBack()
    }

    /**
     * Tapping the tab that is already selected scrolls its current feed to the top instead of
     * navigating.
     */
    override fun onTabReselected(viewName: NavigationView.ViewName) {
        when (viewName) {
            NavigationView.ViewName.HOME -> homeController.scrollCurrentFeedToTop()
            NavigationView.ViewName.REVIEWS -> reviewsController.scrollCurrentFeedToTop()
            NavigationView.ViewName.SAVED -> savedController.scrollCurrentFeedToTop()
            NavigationView.ViewName.GAMEHELP -> this.gameHelpController.scrollToTop()
            else -> {}
        }
    }

    /**
     * Ignored until the view is a NavigationView. The when expression pairs the tab's controller
     * with its tag.
     */
    override fun onTabSelected(viewName: NavigationView.ViewName) {
        val navigationView = view
        if (navigationView !is NavigationView) {
            return
        }
        val controller = when (viewName) {
            NavigationView.ViewName.HOME -> homeController to TAG_CONTROLLER_HOME
            NavigationView.ViewName.REVIEWS -> reviewsController to TAG_CONTROLLER_REVIEWS
            NavigationView.ViewName.SAVED -> savedController to TAG_CONTROLLER_SAVED
            NavigationView.ViewName.GAMEHELP -> gameHelpController to TAG_CONTROLLER_GAMEHELP
        }
        // Pushing the tab again and then deduping moves that tab to the top with a single entry.
        // Any untagged screens pushed on top of the tabs are removed by the dedupe.
        // A tab already on the backstack is moved to the top as it stands: the router refuses to push a controller twice.
        val existing = mainRouter.backstack.firstOrNull { it.controller() === controller.first }
        // Example: with [HOME, REVIEWS, Settings], selecting HOME moves the existing HOME entry to
        // the end, giving [REVIEWS, Settings, HOME]. The dedupe step below then leaves [REVIEWS,
        // HOME]. The identity check means a newly created tab controller counts as not present.
        if (existing != null) mainRouter.setBackstack(mainRouter.backstack.minus(existing).plus(existing), null)
        else mainRouter.pushController(RouterTransaction.with(controller.first).tag(controller.second))
        dedupeBackstack()
    }

    /**
     * The only video state saved is whether the player is floating, stored under IS_FLOATING.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        if (VideoManager.currentPlayerContext.viewType == VideoManager.PlayerContext.ViewType.FLOATING) {
            outState.putBoolean("IS_FLOATING", true)
        }
        super.onSaveViewState(view, outState)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        // The floating player is restored with goToFloating after a 200 ms delay on a Handler for
        // the current thread's looper, instead of during the restore itself.
        if (savedViewState.getBoolean("IS_FLOATING", false)) {
            Handler().postDelayed({
                VideoManager.goToFloating()
            }, 200)

        }
        super.onRestoreViewState(view, savedViewState)
    }

    /**
     * Runs on every attach. Views that are not a NavigationView skip all setup, which leaves the
     * routers and listeners unset.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        val navigationView = view as? NavigationView ?: return
        TooltipManager.setup(this)
        // On reattach, getChildRouter returns the router already bound to that container, so the
        // backstack survives. The main router never pops its last view, so one tab always remains.
        this.mainRouter = getChildRouter(navigationView!!.findViewById(R.id.contentView) as ChangeHandlerFrameLayout).setPopsLastView(false)
        // The fullscreen router may pop its last view, so it can empty completely and uncover the
        // main content.
        this.fullscreenRouter = getChildRouter(navigationView!!.findViewById(R.id.fullscreen) as RelativeLayout).setPopsLastView(true)
        // Listens only to the main router. Each change that brings in a navigation-aware
        // controller updates the coordinator view before the transition runs.
        this.mainChangeListener = object: ControllerChangeHandler.ControllerChangeListener {
            override fun onChangeCompleted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) { }

            override fun onChangeStarted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
                (to as? IgnController)?.let {
                    var animationDuration: Long? = null
                    // The icon change uses the animator's duration when the transition is an
                    // AnimatorChangeHandler; for other handlers it passes null.
                    if (handler is AnimatorChangeHandler) {
                        animationDuration = handler.animationDuration
                    }
                    (navigationView!!.findViewById(R.id.coordinatorView) as IgnCoordinatorView).setIcons(it.navType, animationDuration)
                    // Records the incoming nav type so that currentViewType reports what the
                    // coordinator view now shows.
                    this@NavigationController.coordinatorViewType = it.navType
                    (navigationView!!.findViewById(R.id.coordinatorView) as IgnCoordinatorView).setTheTopNavDelegate(it.topNavDelegate)
                }
            }
        }
        // These listeners are added on each attach and removed in onDetach, so attaching again
        // does not duplicate them.
        this.mainRouter.addChangeListener(this.mainChangeListener!!)

        // The same video listener watches both routers, so screens pushed on either router are
        // reported to VideoManager.
        this.mainRouter.addChangeListener(VideoManager.videoNavigatedOffscreenListener)
        this.fullscreenRouter.addChangeListener(VideoManager.videoNavigatedOffscreenListener)

        // The home tab becomes the root only for an empty router; a restored or reattached
        // backstack is kept as it is.
        if (this.mainRouter.hasRootController() == false) {
            this.mainRouter.setRoot(RouterTransaction.with(homeController).tag(TAG_CONTROLLER_HOME))
        }
    }

    override fun onDetach(view: View) {
        // Removal runs only when onAttach got as far as creating the listener; otherwise the
        // routers may not be set, so they are not touched.
        this.mainChangeListener?.let { listener ->
            this.mainRouter.removeChangeListener(listener)
            this.mainRouter.removeChangeListener(VideoManager.videoNavigatedOffscreenListener)
            this.fullscreenRouter.removeChangeListener(VideoManager.videoNavigatedOffscreenListener)
        }
        this.mainChangeListener = null
        super.onDetach(view)
    }

}
