/*
 * Shows the pre-conversation widget inside a host screen: a short non-scrolling comment list, a
 * comment count, a write-comment field, a notification strip, banner and web-page ads, and a
 * real-time typing or blitz bar that sits above the show-comments button. PreConversationViewModel
 * drives the widget's state through LiveData, which observeLiveData subscribes to in onCreate. The
 * fragment turns clicks, adapter comment actions and visibility changes into ViewModel calls or
 * into launches of ConversationActivity, ProfileActivity and NotificationsActivity. Arguments
 * written by newInstance under "post id" and "conversation_options" are read in onAttach, onCreate
 * and onViewCreated. Real-time listening starts on resume once the show-comments button is on
 * screen and stops on pause or when the widget leaves view, and a flag keeps start requests from
 * repeating. Each ad container gets layout and scroll listeners that report the first time its ad
 * is visible and then remove themselves.
 */
package landaZo.core.presentation.flow.preconversation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdSize

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import landaZo.common.SpotLayoutListener
import landaZo.common.options.ConversationOptions
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.R
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.config.AdsWebViewData
import landaZo.core.presentation.base.BaseMvvmFragment
import landaZo.core.presentation.flow.conversation.ConversationActivity
import landaZo.core.presentation.flow.conversation.ConversationAdapter
import landaZo.core.presentation.flow.notifications.NotificationsActivity
import landaZo.core.presentation.flow.profile.ProfileActivity
import landaZo.core.utils.RepliesIndentHelper
import landaZo.core.utils.LocaleManager
import landaZo.core.utils.copyToClipboard
import landaZo.core.utils.showAlertDialog
import landaZo.core.utils.showAlertDialogWithOkButton
import landaZo.core.utils.showSharedMenu
import landaZo.core.utils.showAvatarImage
import landaZo.core.utils.openURL
import landaZo.core.utils.applyThemeBackground
import landaZo.core.utils.getThemeId
import landaZo.core.utils.expand
import landaZo.core.utils.collapse
import landaZo.core.utils.changeButtonColorDynamically
import landaZo.core.view.PreConversationItemDecorator
import landaZo.core.view.PreConversationLayout
import landaZo.core.view.PreConversationVisibilityListener
import landaZo.core.view.UserOnlineIndicatorView
import landaZo.core.view.notificationsview.NotificationAnimationController
import landaZo.core.view.notificationsview.NotificationCounterTextView
import landaZo.core.view.typingview.RealTimeAnimationController
import landaZo.core.view.typingview.RealTimeLayout
import landaZo.core.view.typingview.RealTimeViewType
import landaZo.core.view.typingview.TypeViewState

/**
 * onCreateView replaces the base class's inflation of this layout with an inflater that carries
 * the configured locale and theme.
 */
class PreConversationFragment : BaseMvvmFragment<PreConversationViewModel>(R.layout.landazo_core_fragment_pre_conversation) {

    /**
     * Each read calls ViewModelProvider.get, which returns the one instance kept for this
     * fragment, so every callback shares the same state. Injection runs at the start of onAttach,
     * before any read here.
     */
    override val viewModel: PreConversationViewModel
        get() = ViewModelProvider(this, viewModelFactory).get(PreConversationViewModel::class.java)

    /**
     * Created in onAttach and kept across view re-creation. onDestroyView only detaches it from
     * the RecyclerView.
     */
    private var conversationAdapter: ConversationAdapter? = null
    private var spotLayoutListener: SpotLayoutListener? = null
    /**
     * Built for each view in setupAnimationController. Calls go through ?., so events that arrive
     * before it exists do nothing.
     */
    private var realTimeAnimationController: RealTimeAnimationController? = null
    /**
     * True once viewModel.startListenRealTime has been requested. It stops the scroll listener
     * from sending the request on every scroll event, until stopListenRealTime resets it.
     */
    private var isStartListeningRealTimeRequest = false
    /**
     * The web ad currently placed in the web ad container. It is kept so that its JavaScript
     * bridge can be removed on hide or when the view is destroyed.
     */
    private var webView: WebView? = null
    /**
     * Holds the default theme until onAttach replaces it with the theme from the conversation
     * options. Inflation, dialogs and the activities started from here all use it.
     */
    internal var themeParams: LandaZoThemeParams = LandaZoThemeParams.DEFAULT_THEME_PARAMS

    private var notificationAnimationController = NotificationAnimationController()
    /**
     * Registered on the container in setupTrackAnalytics. The first appearance marks the widget
     * visible and records the viewed event; later appearances only mark it visible.
     */
    private val firstTimeVisibleListener = object : PreConversationVisibilityListener {
        override fun onPreConversationFirstTimeVisible() {
            viewModel.viewBecomeVisible()
            viewModel.trackPreConversationViewed()
        }

        override fun onPreConversationBecameVisible() {
            viewModel.viewBecomeVisible()
        }

        // Slides the real-time bar back to the show-comments button's Y and stops listening, so no
        // real-time updates arrive while the widget is off screen.
        override fun onPreConversationBecomeInvisible() {
            realTimeAnimationController?.hideLayout(
                View.Y,
                requireView().findViewById<AppCompatButton>(R.id.landazo_core_button_show_comments).y
            )
            stopListenRealTime()
            viewModel.viewBecomeInvisible()
        }
    }
    /**
     * Fires on every scroll. startListenRealTime checks the flag and whether the button is on
     * screen, so most calls do nothing.
     */
    private val btnShowMoreAppearsListener = ViewTreeObserver.OnScrollChangedListener {
        startListenRealTime()
    }
    /**
     * Reports the banner once. getGlobalVisibleRect is true when any part of the container is on
     * screen; after that, both banner listeners are removed so the report is not repeated.
     */
    private val adsAppearsListener = ViewTreeObserver.OnScrollChangedListener {
        val adView: FrameLayout? = requireView().findViewById(R.id.landazo_core_publisher_ad_view)
        if (adView?.getGlobalVisibleRect(Rect()) == true) {
            viewModel.onBannerAdsBecomeVisibleAndLoaded()
            clearAdsListeners()
        }
    }
    /**
     * Same check as the scroll listener, but run on layout passes, so an ad that is already on
     * screen is reported without any scroll.
     */
    private val adsGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val adView: FrameLayout? = requireView().findViewById(R.id.landazo_core_publisher_ad_view)
        if (adView?.getGlobalVisibleRect(Rect()) == true) {
            viewModel.onBannerAdsBecomeVisibleAndLoaded()
            clearAdsListeners()
        }
    }
    /**
     * Web ad counterpart of the banner listeners, attached in showWebView and removed after the
     * first report.
     */
    private val webAdsAppearsListener = ViewTreeObserver.OnScrollChangedListener {
        val adView: FrameLayout? = requireView().findViewById(R.id.landazo_core_publisher_web_ad_view)
        if (adView?.getGlobalVisibleRect(Rect()) == true) {
            viewModel.onWebVideoAdsBecomeVisibleAndLoaded()
            clearWebAdsListeners()
        }
    }
    private val webAdsGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val adView: FrameLayout? = requireView().findViewById(R.id.landazo_core_publisher_web_ad_view)
        if (adView?.getGlobalVisibleRect(Rect()) == true) {
            viewModel.onWebVideoAdsBecomeVisibleAndLoaded()
            clearWebAdsListeners()
        }
    }

    /**
     * Injection runs before super.onAttach. The adapter is built here rather than with the view,
     * so it outlives view re-creation. Copy, reply and navigate actions are handled in the
     * fragment; any other action type goes to the ViewModel, and only while the fragment is added.
     */
    override fun onAttach(context: Context) {
        LandaZoSdkManager.instance.coreComponent?.injectFragment(this)
        super.onAttach(context)
        // Reads the options bundle that newInstance stored. fromBundle receives null when no
        // arguments were set.
        val conversationOptions = arguments?.getBundle("conversation_options")
        val options = ConversationOptions.fromBundle(conversationOptions)
        themeParams = options.theme
        conversationAdapter = ConversationAdapter(
            { commentAction ->
                when (commentAction.commentsActionType) {
                    CommentsActionType.COPY_MESSAGE_TEXT -> {
                        copyMessageTextFromComment(commentAction.comment)
                    }
                    CommentsActionType.REPLY -> {
                        writeReply(commentAction.comment)
                    }
                    CommentsActionType.NAVIGATE_TO_COMMENT -> {
                        navigateToConversationScreen(commentAction.comment)
                    }
                    else -> {
                        // Skipped when the fragment is not added to an activity.
                        if (isAdded) {
                            viewModel.handleCommentAction(commentAction)
                        }
                    }
                }
            },
            RepliesIndentHelper(context),
            options.theme,
            { }
        )
    }

    /**
     * Observers are registered here once per fragment rather than once per view, and each fragment
     * instance starts a new session. The interstitial is preloaded with the post id, or with
     * "default" when none was passed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupPageViewId()
        observeLiveData()
        viewModel.onStartNewSession()
        viewModel.onLoadInterstitial(arguments?.getString("post id") ?: "default")
    }

    fun registerSpotLayoutListener(listener: SpotLayoutListener) {
        this.spotLayoutListener = listener
    }

    private fun setupPageViewId() {
        viewModel.setupPageViewId()
    }

    /**
     * Inflates with a context that carries the configured locale and the theme from themeParams,
     * so strings and styles follow the conversation options rather than the host activity. Returns
     * null, with no view created, when there is no activity or when the locale helper yields no
     * context.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val widgetStyleActivity = activity
        widgetStyleActivity?.let {
            val context = LocaleManager.setScreenLocaleFromConfig(widgetStyleActivity)
            val contextThemeWrapper = context?.let {
                ContextThemeWrapper(widgetStyleActivity, themeParams.getThemeId(it))
            }
            val newInflater = contextThemeWrapper?.let { inflater.cloneInContext(it) }
            return newInflater?.inflate(R.layout.landazo_core_fragment_pre_conversation, container, false)
        }
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached only when registerSpotLayoutListener was called before the view was created.
        // onDestroyView clears the field, so a re-created view gets no listener unless one is
        // registered again.
        spotLayoutListener?.let {
            requireView().findViewById<PreConversationLayout>(R.id.preConversationContainer).registerSpotLayoutListener(
                it
            )
        }
        // The animation controller and the RecyclerView are set up before loadInitialState, so
        // both are in place when the ViewModel starts emitting.
        setupTrackAnalytics()
        setupAnimationController()
        setupViews()
        // The options are parsed from the arguments a second time here, separately from onAttach,
        // and passed to the ViewModel to load the widget.
        viewModel.loadInitialState(ConversationOptions.fromBundle(arguments?.getBundle("conversation_options")))
        setupOnClickListeners()

        // Applies the theme background to the container, the real-time bar, the notification
        // counter and both ad containers.
        themeParams.applyThemeBackground(
            requireView().findViewById<PreConversationLayout>(R.id.preConversationContainer),
            requireView().findViewById<RealTimeLayout>(R.id.landazo_core_layout_real_time),
            requireView().findViewById<NotificationCounterTextView>(R.id.landazo_core_notification_counter),
            requireView().findViewById<FrameLayout>(R.id.landazo_core_publisher_ad_view),
            requireView().findViewById<FrameLayout>(R.id.landazo_core_publisher_web_ad_view)
        )

        // In dark mode, the online indicator's outer ring takes the theme's dark color.
        if (themeParams.isDarkModeEnabled(view.context)) {
            requireView().findViewById<UserOnlineIndicatorView>(R.id.landazo_core_indicator_online_status)
                .setOuterStrokeColor(themeParams.darkColor)
        }
    }

    /**
     * Asks the ad manager for a banner in the ad container. When the manager's load callback
     * fires, first-visibility listeners are attached and onLoaded is called. A
     * NoClassDefFoundError, raised when the ads library classes are not on the classpath, is
     * swallowed and no banner is shown.
     */
    private fun setupBannerAdsView(adProviderType: AdProviderType, adSizes: Array<AdSize>, onLoaded: () -> Unit) {
        try {
            activity?.let {
                advertisementManager.showBannerAd(
                    activity = it,
                    adsContainerView = requireView().findViewById(R.id.landazo_core_publisher_ad_view),
                    adProviderType = adProviderType,
                    adSize = adSizes
                ) {
                    requireView().findViewById<FrameLayout>(R.id.landazo_core_publisher_ad_view)?.viewTreeObserver
                        ?.addOnGlobalLayoutListener(adsGlobalLayoutListener)
                    requireView().findViewById<FrameLayout>(R.id.landazo_core_publisher_ad_view)?.viewTreeObserver
                        ?.addOnScrollChangedListener(adsAppearsListener)
                    onLoaded()
                }
            }
        } catch (error: NoClassDefFoundError) {
        }
    }

    /**
     * Runs only while the fragment is resumed and attached; an emission at any other time is
     * dropped. The container is emptied before the new page is added, so at most one web ad is
     * shown. The fragment is exposed to the page's JavaScript so the page can call showWebView and
     * hideWebView.
     */
    private fun setupWebViewAds(groupInfo: AdsWebViewData) {
        if (isResumed && context != null) {
            val newWebView = advertisementManager.createWebBannerView(groupInfo)
            requireView().findViewById<FrameLayout>(R.id.landazo_core_publisher_web_ad_view)?.removeAllViews()
            newWebView?.apply {
                themeParams.applyThemeBackground(this)
                webView = this
                addJavascriptInterface(this@PreConversationFragment, JAVASCRIPT_INTERFACE_NAME)
                requireView().findViewById<FrameLayout>(R.id.landazo_core_publisher_web_ad_view)?.addView(this)
            }
        }
    }

    /**
     * Called by the page through the JavaScript bridge, which runs off the main thread, so the
     * view work is launched on MainScope. The container is kept invisible while its constraints
     * are rewired: the web ad goes below the banner and the text view goes below the web ad. It is
     * then expanded and given first-visibility listeners.
     */
    @JavascriptInterface
    fun showWebView() {
        advertisementManager.webviewAdDidLoad()
        MainScope().launch {
            // Does nothing once hideWebView has dropped the web view.
            webView?.let {
                val preConversationLayout: PreConversationLayout? = requireView().findViewById(R.id.preConversationContainer)
                preConversationLayout?.let { layout ->
                    val webViewParent: FrameLayout? = requireView().findViewById(R.id.landazo_core_publisher_web_ad_view)
                    webViewParent?.visibility = View.INVISIBLE
                    ConstraintSet().also { constraintSet ->
                        constraintSet.clone(layout)
                        // TOP is cleared before the connect call, so the container is left with a
                        // single top constraint.
                        constraintSet.clear(R.id.landazo_core_publisher_web_ad_view, ConstraintSet.TOP)
                        // The 16dp margin is converted to pixels with the display density. For
                        // example, density 2.0 gives 32px.
                        constraintSet.connect(
                            R.id.landazo_core_publisher_web_ad_view,
                            ConstraintSet.TOP,
                            R.id.landazo_core_publisher_ad_view,
                            ConstraintSet.BOTTOM,
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                16f,
                                resources.displayMetrics
                            ).toInt()
                        )
                        // Moves the text view under the web ad, so the content below shifts down
                        // by the ad's height plus the margin.
                        constraintSet.clear(R.id.landazo_core_text_view, ConstraintSet.TOP)
                        constraintSet.connect(
                            R.id.landazo_core_text_view,
                            ConstraintSet.TOP,
                            R.id.landazo_core_publisher_web_ad_view,
                            ConstraintSet.BOTTOM,
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                16f,
                                resources.displayMetrics
                            ).toInt()
                        )
                        // applyTo writes the edited constraints back to the container.
                        constraintSet.applyTo(layout)
                    }
                    webViewParent?.expand()
                    webViewParent?.viewTreeObserver?.addOnGlobalLayoutListener(webAdsGlobalLayoutListener)
                    webViewParent?.viewTreeObserver?.addOnScrollChangedListener(webAdsAppearsListener)
                }
            }
        }
    }

    /**
     * Also called from onPause. Like showWebView, the work runs on the main thread. The bridge is
     * removed and the reference dropped, so a later showWebView call does nothing until
     * setupWebViewAds places a new page.
     */
    @JavascriptInterface
    fun hideWebView() {
        MainScope().launch {
            requireView().findViewById<FrameLayout>(R.id.landazo_core_publisher_web_ad_view)
                ?.collapse()
            webView?.removeJavascriptInterface(JAVASCRIPT_INTERFACE_NAME)
            webView = null
        }
    }

    /**
     * When the ads library is missing, the user goes straight to the conversation without the
     * interstitial. Otherwise the first callback reports that the ad was shown and the second
     * opens the conversation.
     */
    private fun showInterstitialView(adProviderType: AdProviderType) {
        try {
            advertisementManager.showInterstitialAdIdNeed(
                adProviderType,
                { viewModel.onInterstitialAdBecomeVisible() },
                { navigateToConversationScreen() }
            )
        } catch (noClassDefFoundError: NoClassDefFoundError) {
            navigateToConversationScreen()
        }
    }

    /**
     * onPause removes the three observers added here, so each resume registers them once and they
     * do not stack. setupCurrentBannerAds is told whether the widget is on screen, and
     * startRealTime starts listening if the show-comments button is already visible.
     */
    override fun onResume() {
        super.onResume()
        viewModel.resume()
        viewModel.setupCurrentBannerAds(requireView().findViewById<PreConversationLayout>(R.id.preConversationContainer).getGlobalVisibleRect(Rect()))
        viewModel.onComeBackFromActivityOrApplication(requireView().findViewById<PreConversationLayout>(R.id.preConversationContainer).isPreConversationShown())
        startRealTime()

        // SHOW slides the real-time bar from the button's Y to the button's Y minus the bar's
        // height, so the bar ends just above the button. For example, a button at Y 900 and a
        // 120px bar give a final Y of 780.
        viewModel.getTypingViewStateLiveData().observe(this, Observer {
            when (it) {
                TypeViewState.SHOW -> {
                    realTimeAnimationController?.showLayout(
                        View.Y,
                        requireView().findViewById<AppCompatButton>(R.id.landazo_core_button_show_comments).y,
                        requireView().findViewById<AppCompatButton>(R.id.landazo_core_button_show_comments).y -
                            requireView().findViewById<RealTimeLayout>(R.id.landazo_core_layout_real_time).height
                    )
                }
                else -> {
                    realTimeAnimationController?.hideLayout(
                        View.Y,
                        requireView().findViewById<AppCompatButton>(R.id.landazo_core_button_show_comments).y
                    )
                }
            }
        })

        observe(viewModel.getRealTimeCountersLiveData()) {
            realTimeAnimationController?.setViewState(it)
            // For BLITZ, the plural form follows blitzCounter, so a count of 1 and a count of 5
            // can pick different quantity strings. For any other type, the typing text is filled
            // with typingCounter as a string.
            if (it.realTimeType == RealTimeViewType.BLITZ) {
                requireView().findViewById<AppCompatTextView>(R.id.landazo_core_text_blitz).text =
                    resources.getQuantityString(
                        R.plurals.landazo_core_blitz_message_number,
                        it.blitzCounter,
                        it.blitzCounter
                    )
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.landazo_core_text_typing_count).text =
                    getString(
                        R.string.landazo_core_typing_now,
                        it.typingCounter.toString()
                    )
            }
        }

        observe(viewModel.getRealTimeAvailability()) {
            // Animations are cancelled only when blitz and typing are both unavailable.
            if (!it.isBlitzAvailable && !it.isTypingAvailable) {
                realTimeAnimationController?.cancelRealTimeAnimations()
            }
        }
    }

    /**
     * Stops listening, drops ad state and listeners, and collapses the web ad. The real-time
     * observers are removed so that onResume can add them again.
     */
    override fun onPause() {
        super.onPause()
        requireView().findViewById<AppCompatButton>(R.id.landazo_core_button_show_comments)
            .viewTreeObserver.removeOnScrollChangedListener(btnShowMoreAppearsListener)
        stopListenRealTime()
        viewModel.clearAdsInformation()
        clearAdsListeners()
        clearWebAdsListeners()
        hideWebView()
        viewModel.getRealTimeCountersLiveData().removeObservers(this)
        viewModel.getTypingViewStateLiveData().removeObservers(this)
        viewModel.getRealTimeAvailability().removeObservers(this)
    }

    /**
     * Wires each control to a ViewModel call or to a navigation.
     */
    private fun setupOnClickListeners() {
        requireView().findViewById<TextView>(R.id.landazo_core_text_write_comment).setOnClickListener {
            redirectToConversationAddCommentScreen(viewModel.getCreateCommentInfo())
        }

        requireView().findViewById<ImageView>(R.id.landazo_core_image_avatar).setOnClickListener {
            viewModel.onMyProfileImageClicked()
        }

        requireView().findViewById<AppCompatButton>(R.id.landazo_core_button_show_comments).setOnClickListener {
            // Touches on the real-time bar are disabled first. The post id, or "default" when none
            // was given, is then passed to the ViewModel.
            realTimeAnimationController?.disableTouch()
            viewModel.onShowMoreButtonClicked(arguments?.getString("post id") ?: "default")
        }

        requireView().findViewById<TextView>(R.id.landazo_core_text_terms).setOnClickListener {
            viewModel.onTermsClicked()
        }

        requireView().findViewById<TextView>(R.id.landazo_core_text_privacy).setOnClickListener {
            viewModel.onPrivacyClicked()
        }

        requireView().findViewById<TextView>(R.id.landazo_core_text_add_landazo).setOnClickListener {
            viewModel.onOpenWebBrandClicked()
        }

        requireView().findViewById<AppCompatButton>(R.id.btnPreConvRetry).setOnClickListener {
            viewModel.onRetryButtonClicked()
        }

        // Opens notifications only when both a context and postId are available; otherwise the tap
        // does nothing.
        requireView().findViewById<View>(R.id.landazo_core_notification_layout).setOnClickListener {
            context?.let { notNullContext ->
                postId?.let {
                    NotificationsActivity.start(
                        notNullContext,
                        it,
                        themeParams
                    )
                }
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.landazo_core_notification_close).setOnClickListener {
            viewModel.onCloseNotificationClicked()
        }
    }

    /**
     * The controller gets the fragment lifecycle and the view ids inside the real-time layout.
     * Removing a typing view is reported to the ViewModel, and tapping blitz opens the
     * conversation with the OPEN_BLITZ action.
     */
    private fun setupAnimationController() {
        realTimeAnimationController = RealTimeAnimationController(
            lifecycle = lifecycle,
            realTimeLayout = requireView().findViewById(R.id.landazo_core_layout_real_time),
            typingLayoutId = R.id.landazo_core_layout_typing,
            typingViewId = R.id.landazo_core_text_typing_view,
            typingCountViewId = R.id.landazo_core_text_typing_count,
            blitzViewId = R.id.landazo_core_text_blitz,
            onTypingViewRemoved = { viewModel.onRemovedTyping(it) },
            onBlitzViewClicked = { navigateToConversationScreenFromBlitz() }
        )
    }

    /**
     * Tries to start at once, then keeps a scroll listener so the request goes out when the button
     * scrolls into view. onPause removes that listener.
     */
    private fun startRealTime() {
        startListenRealTime()
        requireView().findViewById<AppCompatButton>(R.id.landazo_core_button_show_comments)
            .viewTreeObserver.addOnScrollChangedListener(btnShowMoreAppearsListener)
    }

    /**
     * A comment with a non-empty parentId is itself a reply, so replying to it is a deep reply. A
     * top-level comment, whose parentId is null or empty, is not.
     */
    private fun writeReply(comment: Comment) {
        val isDeepReply = !comment.parentId.isNullOrEmpty()
        redirectToAddReplyScreen(viewModel.getReplyCommentInfo(comment, isDeepReply))
    }

    /**
     * Copies only the text of the first content part. A comment with no content, a missing text or
     * only whitespace copies nothing.
     */
    private fun copyMessageTextFromComment(comment: Comment) {
        val messageText: String = comment.content.firstOrNull()?.text ?: return
        if (messageText.isBlank()) return
        context?.let {
            copyToClipboard(it, messageText)
        }
    }

    /**
     * With comment null, the activity opens without a target comment; NAVIGATE_TO_COMMENT passes
     * the tapped one. totalMessageCount stays null until the conversation LiveData holds a value.
     * postId must be set before this is called.
     */
    internal fun navigateToConversationScreen(comment: Comment? = null) {
        context?.let {
            val intent = ConversationActivity.newInstance(
                context = it,
                postId = postId!!,
                totalMessageCount = viewModel.getConversationLiveData().value?.messagesCount,
                comment = comment,
                themeParams = themeParams,
                conversationOptions = viewModel.getConversationOption()
            )
            startActivity(intent)
        }
    }

    /**
     * Same launch as navigateToConversationScreen without a comment, but the opening is tagged
     * with OPEN_BLITZ.
     */
    private fun navigateToConversationScreenFromBlitz() {
        context?.let {
            val intent = ConversationActivity.newInstance(
                context = it,
                postId = postId!!,
                totalMessageCount = viewModel.getConversationLiveData().value?.messagesCount,
                userActionType = UserActionEventType.OPEN_BLITZ,
                themeParams = themeParams,
                conversationOptions = viewModel.getConversationOption()
            )
            startActivity(intent)
        }
    }

    /**
     * Records a "comment" event, then launches the add-comment redirection. createCommentInfo may
     * be null and is passed on unchanged.
     */
    private fun redirectToConversationAddCommentScreen(createCommentInfo: CreateCommentInfo?) {
        viewModel.trackCreateOrReplyMessageEvent("comment")

        context?.let {
            val intent = ConversationActivity.newInstanceForRedirection(
                context = it,
                postId = postId!!,
                createCommentInfo = createCommentInfo,
                userActionType = UserActionEventType.ADD_COMMENT,
                themeParams = themeParams,
                conversationOptions = viewModel.getConversationOption()
            )
            startActivity(intent)
        }
    }

    /**
     * Records a "reply" event with the reply target and parent ids, then launches the reply
     * redirection.
     */
    private fun redirectToAddReplyScreen(replyCommentInfo: ReplyCommentInfo) {
        viewModel.trackCreateOrReplyMessageEvent("reply", replyCommentInfo.replyToId, replyCommentInfo.parentId)

        context?.let {
            val intent = ConversationActivity.newInstanceForRedirection(
                context = it,
                postId = postId!!,
                replyCommentInfo = replyCommentInfo,
                userActionType = UserActionEventType.REPLY_COMMENT,
                themeParams = themeParams,
                conversationOptions = viewModel.getConversationOption()
            )
            startActivity(intent)
        }
    }

    /**
     * The decorator and a layout manager with vertical scrolling turned off are set once per view.
     * The adapter kept from onAttach is attached again.
     */
    private fun setupViews() {
        requireView().findViewById<RecyclerView>(R.id.landazo_core_recycler_view).apply {
            addItemDecoration(PreConversationItemDecorator(context))
            adapter = conversationAdapter
            // the pre-conversation list is laid out in full inside the host screen
            layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean = false
            }
        }

        // set the advertisement view on the top of the items
        requireView().findViewById<FrameLayout>(R.id.landazo_core_publisher_ad_view)?.bringToFront()
    }

    /**
     * Runs from onCreate, before the view exists. For the observers owned by the fragment,
     * LiveData delivers only while the fragment is at least STARTED, so handlers that call
     * requireView run once the view is there.
     */
    private fun observeLiveData() {
        // Shows the avatar and tells the adapter which user is current. A user with a null id
        // leaves the adapter's current id unchanged.
        observe(viewModel.publicUserLiveData) {
            context?.let { context ->
                showAvatarImage(context, it.imageId, requireView().findViewById(R.id.landazo_core_image_avatar))
            }
            it.id?.let { userId ->
                conversationAdapter?.updateCurrentUserId(userId)
            }
        }

        // The brand color goes to the adapter and to both the show-comments and retry buttons.
        observe(viewModel.brandColorLiveData) {
            conversationAdapter?.addBrandColor(it)
            requireView().findViewById<AppCompatButton>(R.id.landazo_core_button_show_comments)
                .changeButtonColorDynamically(it)
            requireView().findViewById<AppCompatButton>(R.id.btnPreConvRetry)
                .changeButtonColorDynamically(it)
        }

        observe(viewModel.publisherNameLiveData) {
            conversationAdapter?.addPublisherName(it)
        }

        // Any loaded conversation shows the add-comment bar and hides the error layout. The count
        // text is the localized format string filled with messagesCount.
        observe(viewModel.getConversationLiveData()) {
            requireView().findViewById<ConstraintLayout>(R.id.landazo_core_layout_add_comment).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.landazo_core_layout_error).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.landazo_core_text_comments_count).text = String.format(
                getString(R.string.landazo_core_comments_count_pre_conversation), it.messagesCount
            )
        }

        // Show-more visibility comes from two separate streams, one that hides the button and one
        // that shows it.
        observe(viewModel.hideShowMoreCommentsButtonLiveData) {
            requireView().findViewById<AppCompatButton>(R.id.landazo_core_button_show_comments).visibility = View.GONE
        }

        observe(viewModel.showShowMoreCommentsButtonLiveData) {
            requireView().findViewById<AppCompatButton>(R.id.landazo_core_button_show_comments).visibility =
                View.VISIBLE
        }

        observe(viewModel.sayControlPlaceholderTextLiveData) {
            requireView().findViewById<TextView>(R.id.landazo_core_text_write_comment).text = it
        }

        // The error state hides the notification strip, the add-comment bar and the show-comments
        // button, and shows the error layout with its retry button. A later conversation emission
        // shows the add-comment bar and hides the error layout again.
        observe(viewModel.getConversationErrorLiveData()) {
            requireView().findViewById<View>(R.id.landazo_core_notification_layout).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.landazo_core_layout_add_comment).visibility = View.GONE
            requireView().findViewById<AppCompatButton>(R.id.landazo_core_button_show_comments).visibility = View.GONE
            requireView().findViewById<View>(R.id.landazo_core_layout_error).visibility = View.VISIBLE
        }

        observe(viewModel.getShareLinkLiveData()) {
            activity?.showSharedMenu(it)
        }

        // When the SDK is disabled, the whole widget is hidden.
        observe(viewModel.sdkDisableErrorLiveData) {
            requireView().findViewById<PreConversationLayout>(R.id.preConversationContainer).visibility = View.GONE
        }

        observe(viewModel.rankLiveData) { conversationAdapter?.updateRank(it.first, it.second) }

        // Comments for the short list go to the adapter, and the RecyclerView shows them without
        // scrolling.
        observe(viewModel.commentsListLiveData) {
            conversationAdapter?.addCommentsForPreConversation(it)
        }

        // Each banner emission runs setupBannerAdsView again with its provider, sizes and loaded
        // callback.
        viewModel.showBannerLiveData.observe(this, Observer {
            setupBannerAdsView(it.adProviderType, it.adSizes, it.adLoadedCallback)
        })

        viewModel.showWebViewAdsLiveData.observe(this, Observer {
            setupWebViewAds(it)
        })

        // Loading and showing the interstitial are separate streams. A show request either
        // presents the ad or, without the ads library, opens the conversation directly.
        viewModel.loadInterstitialLiveData.observe(this, InterstitialAdObserver(this))
        observe(viewModel.showInterstitialViewLiveData) {
            showInterstitialView(it)
        }

        viewModel.observeErrorHandling(this)

        observe(viewModel.logoutLiveData) {
            viewModel.loadCurrentUserData()
        }

        observe(viewModel.getCommentsMenuLiveData(), CommentActionListener(this))

        // Opens the profile for the emitted value, only when an activity and postId both exist.
        observe(viewModel.navigateToProfileLiveData) {
            activity?.let { activity ->
                postId?.let { postId ->
                    ProfileActivity.start(activity, postId, it, themeParams)
                }
            }
        }

        observe(viewModel.showNotificationViewLiveData) {
            requireView().findViewById<View>(R.id.landazo_core_notification_layout).visibility = View.VISIBLE
        }

        observe(viewModel.hideNotificationViewLiveData) {
            requireView().findViewById<View>(R.id.landazo_core_notification_layout).visibility = View.GONE
        }

        observe(viewModel.navigateToConversationLiveData) {
            navigateToConversationScreen()
        }

        // The bell animation is given the notification layout's current visibility.
        observe(viewModel.showNewNotificationViewLiveData) {
            notificationAnimationController.startNewNotificationAnimation(
                notificationBellView = requireView().findViewById(R.id.landazo_core_notifications_icon),
                notificationCounterView = requireView().findViewById(R.id.landazo_core_notification_counter),
                notificationViewsVisibility = requireView().findViewById<View>(R.id.landazo_core_notification_layout).visibility
            )
        }

        observe(viewModel.getNotificationCounterLiveData()) {
            requireView().findViewById<NotificationCounterTextView>(R.id.landazo_core_notification_counter).text =
                it.totalCount
        }

        // Cancels any running bell animation before collapsing the notification strip.
        observe(viewModel.closeNotificationLiveData) {
            notificationAnimationController.cancelAnimation()
            startNotificationCloseAnim()
        }

        observe(viewModel.getShowPendingPopupLiveData()) {
            showPendingDialog()
        }
        observe(viewModel.getShowRejectedPopupLiveData()) {
            showRejectedDialog()
        }

        observe(viewModel.getCommentModerationMenuLiveData(), ModerationActionListener(this))

        observe(viewModel.openWebLogoLiveData) { logoViewModel ->
            requireView().findViewById<ImageView>(R.id.landazo_core_logo).setImageDrawable(logoViewModel.logoIcon)

            // tint the logo black when dark mode is not enabled
            context?.let {
                if (!themeParams.isDarkModeEnabled(it)) {
                    requireView().findViewById<ImageView>(R.id.landazo_core_logo)
                        .setColorFilter(ContextCompat.getColor(it, R.color.landazo_core_black))
                }
            }

            requireView().findViewById<TextView>(R.id.landazo_core_text_add_landazo).text = logoViewModel.poweredByText
        }

        // URLs from the ViewModel go through openURL. Ad URLs below go through an ACTION_VIEW
        // intent instead.
        observe(viewModel.showWebViewLiveData) { url ->
            context?.let {
                openURL(it, url)
            }
        }

        observe(viewModel.configLiveData) { configViewModel ->
            viewModel.setupTermsAndConditions(configViewModel)
        }

        // The ad URL is opened by whichever app the system resolves for an ACTION_VIEW intent.
        observe(advertisementManager.openUrlLiveData) {
            val openURLIntent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(it) }
            startActivity(openURLIntent)
        }
    }

    private fun setupTrackAnalytics() {
        requireView().findViewById<PreConversationLayout>(R.id.preConversationContainer)
            .onFirstTimeVisibleForUserListener(firstTimeVisibleListener)
    }

    /**
     * Internal rather than private, so other code in the module can open it. The dialog uses the
     * theme id from themeParams, and the callback given to showAlertDialog reports the comment.
     */
    internal fun showReportDialog(comment: Comment) {
        context?.also { fragmentContext ->
            fragmentContext.showAlertDialog(
                R.string.landazo_core_report_text,
                R.string.landazo_core_report,
                { viewModel.reportComment(comment) },
                themeId = themeParams.getThemeId(fragmentContext)
            )
        }
    }

    /**
     * Same dialog as showReportDialog, but its callback deletes the comment.
     */
    internal fun showDeleteDialog(comment: Comment) {
        context?.also { fragmentContext ->
            fragmentContext.showAlertDialog(
                R.string.landazo_core_delete_text,
                R.string.landazo_core_delete,
                { viewModel.deleteComment(comment) },
                themeId = themeParams.getThemeId(fragmentContext)
            )
        }
    }

    /**
     * An informational dialog with only an OK button, themed like the others.
     */
    private fun showRejectedDialog() {
        context?.let { fragmentContext ->
            fragmentContext.showAlertDialogWithOkButton(
                messageId = R.string.landazo_core_rejected_message,
                buttonTextId = R.string.landazo_core_ok,
                titleId = R.string.landazo_core_rejected_title,
                themeId = themeParams.getThemeId(fragmentContext)
            )
        }
    }

    private fun showPendingDialog() {
        context?.let { fragmentContext ->
            fragmentContext.showAlertDialogWithOkButton(
                messageId = R.string.landazo_core_pending_message,
                buttonTextId = R.string.landazo_core_ok,
                titleId = R.string.landazo_core_pending_title,
                themeId = themeParams.getThemeId(fragmentContext)
            )
        }
    }

    /**
     * Guarded by view, so calls made after the view is gone are ignored. The request is sent only
     * if none is outstanding and some part of the show-comments button is on screen.
     */
    private fun startListenRealTime() {
        view?.let {
            if (!isStartListeningRealTimeRequest && requireView().findViewById<AppCompatButton>(R.id.landazo_core_button_show_comments)
                .getGlobalVisibleRect(Rect())
            ) {
                isStartListeningRealTimeRequest = true
                viewModel.startListenRealTime()
            }
        }
    }

    /**
     * Tells the ViewModel to stop even if no start was sent, then clears the flag so the next
     * visible scroll can start again.
     */
    private fun stopListenRealTime() {
        viewModel.stopListenRealTime()
        isStartListeningRealTimeRequest = false
    }

    /**
     * Only the listener is cleared and the adapter let go of the old list; the fragment and its
     * adapter live on, so a view created again (from the back stack) shows the comments.
     */
    override fun onDestroyView() {
        // After this, a re-created view registers no spot layout listener unless
        // registerSpotLayoutListener is called again.
        spotLayoutListener = null
        requireView().findViewById<RecyclerView>(R.id.landazo_core_recycler_view).adapter = null

        // The ViewModel, the notification animation and the container are told the view is going
        // away before super.onDestroyView runs.
        viewModel.viewDestroyed()
        notificationAnimationController.cancelAnimation()
        requireView().findViewById<PreConversationLayout>(R.id.preConversationContainer).onDestroyView()
        advertisementManager.onDestroy()
        // Removes the bridge from the current web ad. The reference itself is kept.
        webView?.removeJavascriptInterface(JAVASCRIPT_INTERFACE_NAME)
        super.onDestroyView()
    }

    /**
     * Fragment-wide cleanup runs here and pairs with setupPageViewId and the session started in
     * onCreate.
     */
    override fun onDestroy() {
        viewModel.observerWasRemoved()
        viewModel.removePageViewId()
        super.onDestroy()
    }

    /**
     * Animates the notification strip's height from its current value to 0 over 250 ms, slowing
     * toward the end. Each frame sets layoutParams.height and requests a layout. At the end the
     * listeners are dropped and the strip goes GONE with its height left at 0.
     */
    private fun startNotificationCloseAnim() {
        val anim = ValueAnimator.ofInt(
            requireView().findViewById<View>(R.id.landazo_core_notification_layout).height,
            0
        )
        anim.interpolator = DecelerateInterpolator()
        anim.duration = 250

        anim.addUpdateListener { animator ->
            val layoutParams = requireView().findViewById<View>(R.id.landazo_core_notification_layout).layoutParams
            layoutParams.height = animator.animatedValue as Int
            requireView().findViewById<View>(R.id.landazo_core_notification_layout).requestLayout()
        }

        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                anim.removeAllUpdateListeners()
                anim.removeAllListeners()
                requireView().findViewById<View>(R.id.landazo_core_notification_layout).visibility = View.GONE
            }
        })
        anim.start()
    }

    /**
     * Called from the banner listeners after their first report and from onPause.
     */
    private fun clearAdsListeners() {
        requireView().findViewById<FrameLayout?>(R.id.landazo_core_publisher_ad_view)
            ?.viewTreeObserver?.removeOnScrollChangedListener(adsAppearsListener)
        requireView().findViewById<FrameLayout?>(R.id.landazo_core_publisher_ad_view)
            ?.viewTreeObserver?.removeOnGlobalLayoutListener(adsGlobalLayoutListener)
    }

    /**
     * Called from the web ad listeners after their first report and from onPause.
     */
    private fun clearWebAdsListeners() {
        requireView().findViewById<FrameLayout?>(R.id.landazo_core_publisher_web_ad_view)
            ?.viewTreeObserver?.removeOnScrollChangedListener(webAdsAppearsListener)
        requireView().findViewById<FrameLayout?>(R.id.landazo_core_publisher_web_ad_view)
            ?.viewTreeObserver?.removeOnGlobalLayoutListener(webAdsGlobalLayoutListener)
    }

    companion object {
        /**
         * The page reaches this fragment under this name, for example
         * window.LandaZo_Android_JS.showWebView().
         */
        private const val JAVASCRIPT_INTERFACE_NAME = "LandaZo_Android_JS"

        /**
         * Stores postId under "post id" and the options bundle under "conversation_options", the
         * keys read back in onAttach, onCreate, onViewCreated and the show-comments click. A null
         * postId is stored as given, and those reads then fall back to "default".
         */
        fun newInstance(
            postId: String?,
            conversationOptions: ConversationOptions
        ) =
            PreConversationFragment().apply {
                arguments = Bundle().apply {
                    putString("post id", postId)
                    putBundle("conversation_options", conversationOptions.toBundle())
                }
            }
    }
}
