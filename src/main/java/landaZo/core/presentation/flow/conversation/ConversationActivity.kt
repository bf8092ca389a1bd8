/*
 * Hosts the conversation screen: a themed, sortable, paginated comment list with live typing and
 * new-message indicators, a notification counter, and links to comment creation, replies, profiles
 * and notifications. onCreate injects dependencies, handles the launching intent or restores the
 * saved sort, wires the views in init, subscribes to the view model's LiveData and then asks the
 * view model for its initial state. Paging events from the view model reach the inner
 * ViewController, which switches between the list, empty and error layouts. Fields such as
 * pendingScrollPosition, needUpdateForBlitz and positionSortingSpinner carry state between
 * observers, adapter callbacks and scroll listeners. The companion factories write intent extras
 * under the same keys that handleIntent and onNewIntent read.
 */
package landaZo.core.presentation.flow.conversation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.max
import landaZo.common.options.ConversationOptions
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.common.sort.SortType
import landaZo.core.NavigationManagerImpl
import landaZo.core.R
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.ConversationErrorType
import landaZo.core.domain.appenum.ToolbarType
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.ExtractData
import landaZo.core.domain.model.NotificationCounter
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.RealTimeInfo
import landaZo.core.domain.model.User
import landaZo.core.inerfaces.NavigationManager
import landaZo.core.presentation.base.BaseMvvmActivity
import landaZo.core.presentation.flow.comment.CommentCreationActivity
import landaZo.core.presentation.flow.notifications.NotificationsActivity
import landaZo.core.presentation.flow.profile.ProfileActivity
import landaZo.core.presentation.pagination.PagingViewController
import landaZo.core.utils.RepliesIndentHelper
import landaZo.core.utils.applyThemeBackground
import landaZo.core.utils.changeButtonColorDynamically
import landaZo.core.utils.copyToClipboard
import landaZo.core.utils.showAlertDialog
import landaZo.core.utils.showAlertDialogWithOkButton
import landaZo.core.utils.showArticleImage
import landaZo.core.utils.showAvatarImage
import landaZo.core.utils.showSharedMenu
import landaZo.core.view.OnSpinnerEventsListener
import landaZo.core.view.SortSpinner
import landaZo.core.view.UserOnlineIndicatorView
import landaZo.core.view.notificationsview.NotificationAnimationController
import landaZo.core.view.notificationsview.NotificationCounterTextView
import landaZo.core.view.typingview.RealTimeAnimationController
import landaZo.core.view.typingview.RealTimeLayout
import landaZo.core.view.typingview.RealTimeViewType
import landaZo.core.view.typingview.TypeViewState

/**
 * The layout passed to the base class must contain every view id looked up here; each lookup goes
 * through findViewById on every use, and no view reference is cached.
 */
internal class ConversationActivity :
    BaseMvvmActivity<ConversationViewModel>(R.layout.landazo_core_activity_conversation) {

    /**
     * Created in initAdapter and attached to the RecyclerView in setupConversationRecyclerView, so
     * initAdapter must run first; observers reach it with safe calls.
     */
    private var conversationAdapter: ConversationAdapter? = null
    private var sortingAdapter: SortingArrayAdapter? = null
    /**
     * Built in setupAnimationController and driven by the typing-view state, real-time counter and
     * availability observers.
     */
    private var realTimeAnimationController: RealTimeAnimationController? = null
    /**
     * Index the list should scroll to once enough items are inserted, or -1 when none is pending;
     * set by the list-scrolling observer and reset to -1 by scrollToPendingPosition before it
     * scrolls.
     */
    private var pendingScrollPosition = -1
    /**
     * Set when the user asks for newly arrived messages, passed into each adapter update by
     * commentsObserver, and cleared by the adapter callback once it scrolls back to the top.
     */
    private var needUpdateForBlitz = false
    /**
     * Spinner position of the sort currently applied; onItemSelected compares against it so that
     * programmatic selections of the same position do not re-sort. Starts at 0, matching the
     * spinner's initial selection.
     */
    private var positionSortingSpinner = 0
    /**
     * Receives paging events forwarded by observePagingEvents and turns them into view changes.
     */
    private val pagingEventController = ViewController()
    val navigatorManager: NavigationManager = NavigationManagerImpl()
    private val notificationAnimController = NotificationAnimationController()
    override fun getToolbarId(): Int = R.id.includeConvToolbar

    override fun getToolbarType(): ToolbarType = ToolbarType.DEPEND_ON_BRAND_COLOUR

    /**
     * Each access calls ViewModelProvider.get, which returns the one instance held for this
     * activity, so repeated reads do not create new view models.
     */
    val viewModel: ConversationViewModel
        @JvmName("conversationViewModel") get() = ViewModelProvider(this, viewModelFactory).get(ConversationViewModel::class.java)

    override fun getViewModel(): ConversationViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before any read of viewModel, because the viewModel
        // getter needs viewModelFactory.
        LandaZoSdkManager.instance.coreComponent?.injectConversationActivity(this)
        super.onCreate(savedInstanceState)
        val conversationOptions =
            ConversationOptions.fromBundle(intent.getBundleExtra(CONVERSATION_OPTIONS))
        // The launch action is handled only on a fresh start; after recreation the action has
        // already been taken, and only the saved sort is passed back so the view model can reload
        // if needed.
        if (savedInstanceState == null) {
            handleIntent()
        } else if (savedInstanceState.containsKey(SAVED_SORT_TYPE)) {
            viewModel.loadDataAgainIfNeed(
                savedInstanceState.getSerializable(SAVED_SORT_TYPE) as SortType
            )
        }
        // init must run before observeLiveData, because the observers write to the adapters and
        // controllers that init creates.
        init()
        observeLiveData()
        // Called last, so every LiveData already has its observer when the initial state is
        // produced.
        viewModel.loadInitialState(conversationOptions)
    }

    private fun init() {
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val layoutConversationInfo: View = findViewById(R.id.layoutConversationInfo)
        layoutConversationInfo.visibility = View.VISIBLE
        trackConversationViewedEvent()
        setupAnimationController()
        setupExtractDataScrollChangeListener()
        initAdapter()
        setupRefreshLayout()
        setupPagination()
        setupConversationRecyclerView()
        setupSorting()
        setupClickListeners()
        setupSettingsUI()
        setupTheme()
    }

    /**
     * Height of the app bar that is still on screen, in pixels; 0 until the first offset callback.
     */
    private var appBarVerticalOffset = 0

    // Keeps the currently visible height of the app bar, used to adjust the list after a pending scroll
    private fun setupExtractDataScrollChangeListener() {
        val appBarLayout: AppBarLayout? = findViewById(R.id.abToolbar)
        // verticalOffset is 0 when the bar is fully expanded and becomes more negative as it
        // collapses. For example, a 300 px bar scrolled up by 120 gives 300 - 120 = 180 visible
        // pixels.
        appBarLayout?.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            appBarVerticalOffset = appBarLayout.bottom - appBarLayout.top + verticalOffset
        }
    }

    private fun setupTheme() {
        themeParams.applyThemeBackground(
            findViewById(R.id.clConvRoot),
            findViewById(R.id.clArticle),
            findViewById(R.id.layoutConversationInfo),
            findViewById(R.id.clConvAddComment),
            findViewById(R.id.spSorting),
            findViewById(R.id.llRealtimeLayout),
            findViewById(R.id.landazo_core_notification_counter)
        )
        // In dark mode the online indicator's outer ring takes the theme's dark colour so it
        // blends into the background.
        if (themeParams.isDarkModeEnabled(this)) {
            findViewById<UserOnlineIndicatorView>(R.id.uoiOnlineStatus).setOuterStrokeColor(themeParams.darkColor)
        }
    }

    /**
     * Used when the view model asks for the default toolbar: the back icon and title are tinted
     * with the default black so they show on a light toolbar.
     */
    private fun setupDarkIconsForWhiteToolbar() {
        val darkColor = ContextCompat.getColor(this, R.color.landazo_core_default_black)
        ivBack?.setColorFilter(darkColor)
        findViewById<AppCompatTextView>(R.id.toolbarTitle).setTextColor(darkColor)
    }

    private fun setupNotificationIconColour(brandColor: Int) {
        // The brand colour fills the counter badge only in light mode; in dark mode the badge
        // keeps the background set by setupTheme.
        if (!themeParams.isDarkModeEnabled(this)) {
            findViewById<NotificationCounterTextView>(R.id.landazo_core_notification_counter)
                .setBackgroundColor(brandColor)
        }
    }

    override fun onResume() {
        super.onResume()
        // The comments observer is added here and removed in onPause, so the list only receives
        // updates while the screen is in the foreground.
        viewModel.onScreenTurnedOn()
        viewModel.getCommentsListLiveData().observe(this, commentsObserver)
    }

    /**
     * Every emission, empty ones included, goes to the adapter together with the current
     * needUpdateForBlitz flag. Only a non-empty list switches the screen to the list layout; the
     * empty layout is shown by the paging controller instead.
     */
    private val commentsObserver = Observer<List<Comment>> { commentList ->
        conversationAdapter?.updateCommentsData(commentList, needUpdateForBlitz)
        if (!commentList.isNullOrEmpty()) {
            showConversationItemList()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Reads the sort type from the spinner's selected position rather than from a field, so
        // the saved value matches what the user sees; onCreate restores it under the same key.
        val sortType: SortType? = sortingAdapter?.getSortTypeByPosition(
            findViewById<SortSpinner>(R.id.spSorting).selectedItemPosition
        )
        outState.putSerializable(SAVED_SORT_TYPE, sortType)
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        // Removes only the observers this activity placed on the comments LiveData;
        // observeLiveData registers nothing there, so onResume re-adds commentsObserver without
        // creating duplicates.
        viewModel.getCommentsListLiveData().removeObservers(this)
        viewModel.stopListenRealTime()
    }

    /**
     * Handles results delivered to the running screen, for example through
     * afterCommentCreatedIntent or redirectToPreConversationIntent. An intent without
     * userActionType, or with a value that is not a UserActionEventType, is ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            if (it.hasExtra("userActionType")) {
                val type: UserActionEventType = it.getSerializableExtra("userActionType") as? UserActionEventType ?: return
                when (type) {
                    UserActionEventType.ADD_COMMENT -> {
                        // If the comment extra is missing, this branch returns without doing
                        // anything.
                        val comment: Comment = it.getParcelableExtra("comment") ?: return
                        // A new comment re-sorts the list by newest, passing the comment along to
                        // the view model, and moves the spinner to the "newest" entry so the
                        // control matches the list. If that entry is not found, the spinner falls
                        // back to position 0.
                        viewModel.sortConversation(SortType.SORT_NEWEST, comment)
                        val spinner: SortSpinner = findViewById(R.id.spSorting)
                        spinner.setSelection(sortingAdapter?.getPosition(getString(SortType.SORT_NEWEST.sortResId)) ?: 0)
                    }

                    UserActionEventType.REPLY_COMMENT -> {
                        val comment: Comment = it.getParcelableExtra("comment") ?: return
                        // A reply does not re-sort; the view model is asked to scroll to the
                        // comment, which arrives here through the list-scrolling observer as
                        // pendingScrollPosition.
                        viewModel.setPendingScrolling(comment)
                    }

                    UserActionEventType.AUTO_REJECTED -> {
                        val comment: Comment = it.getParcelableExtra("comment") ?: return
                        // The rejection text is the comment's first content item; when there is no
                        // content or the text is empty, no warning is shown.
                        val rejectedMessage: String = comment.content.firstOrNull()?.text ?: return
                        if (rejectedMessage.isNotEmpty()) {
                            showRejectionWarning(rejectedMessage)
                        }
                    }

                    UserActionEventType.BACK_TO_PRE_CONVERSATION -> {
                        // Closing this activity returns the user to whatever screen lies beneath
                        // it in the back stack.
                        finish()
                    }
                    else -> {
                        //do nothing
                    }
                }
            }
        }
    }

    /**
     * Runs only on a fresh start and acts on the action chosen on the previous screen; the extras
     * come from newInstanceForRedirection or the second newInstance overload.
     */
    private fun handleIntent() {
        if (intent.hasExtra("userActionType")) {
            // Here the extra is cast without a fallback, unlike in onNewIntent, so userActionType
            // must hold a UserActionEventType.
            when (intent.getSerializableExtra("userActionType") as UserActionEventType) {
                UserActionEventType.ADD_COMMENT -> {
                    // The true flag marks the opened comment screen as redirected from the
                    // pre-conversation screen.
                    redirectToAddCommentScreen(
                        intent.getParcelableExtra<CreateCommentInfo>("create comment info"),
                        true
                    )
                }
                UserActionEventType.REPLY_COMMENT -> {
                    // The reply info extra is expected to be present whenever the action is
                    // REPLY_COMMENT.
                    val replyCommentInfo: ReplyCommentInfo = intent.getParcelableExtra<ReplyCommentInfo>(
                        "reply comment info"
                    ) as ReplyCommentInfo
                    redirectToAddReplyScreen(replyCommentInfo, true)
                }
                UserActionEventType.OPEN_BLITZ -> {
                    // Opening straight into new messages loads the newest-sorted messages, with
                    // the extra flag set to true.
                    viewModel.uploadNewMessages(SortType.SORT_NEWEST, true)
                }
                else -> {
                    //do nothing
                }
            }
        } else {
            // Without an action, an optional comment extra from the first newInstance overload
            // marks a comment to scroll to once the list loads.
            intent.getParcelableExtra<Comment>("comment")?.let {
                viewModel.setPendingScrolling(it)
            }
        }
    }

    private fun observeLiveData() {
        viewModel.apply {
            // The brand colour is applied to the adapter, the write-comment button and the retry
            // button together, so they all match.
            observe(brandColorLiveData) { brandColor: Int ->
                conversationAdapter?.addBrandColor(brandColor)
                findViewById<Button>(R.id.btnWriteComment).changeButtonColorDynamically(brandColor)
                findViewById<AppCompatButton>(R.id.btnRetry).changeButtonColorDynamically(brandColor)
            }
            observe(showDefaultToolbarLiveData) {
                setupDarkIconsForWhiteToolbar()
            }
            observe(notificationIconColorLiveData) {
                setupNotificationIconColour(it)
            }
            // The publisher name goes both to the adapter and to the spot-name label in the
            // header.
            observe(publisherNameLiveData) { publisherName: String ->
                conversationAdapter?.addPublisherName(publisherName)
                setupSpotName(publisherName)
            }
            observe(publicUserLiveData) { user: User ->
                showAvatarImage(user.imageId, findViewById(R.id.ivConvUserAvatar))
                // The current user id is sent to the adapter only when the user has one.
                user.id?.let {
                    conversationAdapter?.updateCurrentUserId(it)
                }
            }
            // The article header stays hidden until extract data arrives; updateExtractData then
            // reveals it.
            observe(getExtractLiveData(), ::updateExtractData)
            // Fills the comment count into a format string from resources.
            observe(getCommentsCountLiveData()) { commentsCount: Int ->
                findViewById<TextView>(R.id.tvCommentsCount).text = String.format(
                    getString(R.string.landazo_core_comments_count), commentsCount
                )
            }
            // Each rank update is a pair whose two values go to the adapter in order.
            observe(rankLiveData) { conversationAdapter?.updateRank(it.first, it.second) }
            observe(getShareLinkLiveData()) { link: String ->
                this@ConversationActivity.showSharedMenu(link)
            }
            // When the view model reports that the SDK is disabled, the whole data container is
            // hidden.
            observe(sdkDisableErrorLiveData) {
                findViewById<CoordinatorLayout>(R.id.crdConvDataContainer).visibility = View.GONE
            }

            observePagingEvents(this@ConversationActivity, Observer {
                // Null events are skipped; each event applies itself to pagingEventController.
                it?.handleEvent(pagingEventController)
            })
            observeListScrolling(this@ConversationActivity, Observer {
                // A null position is stored as -1, meaning no pending scroll.
                pendingScrollPosition = it ?: -1
            })
            // The view model gives a string resource id; the spinner position is found by matching
            // its text and falls back to 0. positionSortingSpinner is updated before setSelection,
            // so the resulting onItemSelected call sees the same position and does not sort again.
            observe(getSortTypeLiveData()) {
                positionSortingSpinner = sortingAdapter?.getPosition(getString(it)) ?: 0
                findViewById<SortSpinner>(R.id.spSorting).setSelection(positionSortingSpinner)
            }
            getTypingViewStateLiveData().observe(this@ConversationActivity, Observer {
                // The typing strip slides up so 85% of its height shows above the add-comment bar.
                // For example, a bar at y = 1500 and a strip 100 px tall give a target y of 1500 -
                // 85 = 1415. Hiding moves it back to the bar's y.
                if (it == TypeViewState.SHOW) {
                    realTimeAnimationController?.showLayout(
                        View.Y,
                        findViewById<ConstraintLayout>(R.id.clConvAddComment).y,
                        (findViewById<ConstraintLayout>(R.id.clConvAddComment).y -
                                findViewById<RealTimeLayout>(R.id.llRealtimeLayout).height * TYPING_VIEW_VISIBLE_HEIGHT_COEF)
                    )
                } else {
                    realTimeAnimationController?.hideLayout(
                        View.Y,
                        findViewById<ConstraintLayout>(R.id.clConvAddComment).y
                    )
                }
            })
            observeErrorHandling(this@ConversationActivity)
            // Each counter update passes the whole state to the animation controller; the blitz
            // label shows the plural form of the blitz count, while any other type shows the
            // typing count.
            observe(getRealTimeCountersLiveData()) { realTimePerformingState: RealTimeInfo ->
                realTimeAnimationController?.setViewState(realTimePerformingState)
                if (realTimePerformingState.realTimeType == RealTimeViewType.BLITZ) {
                    findViewById<AppCompatTextView>(R.id.tvBlitz).text = resources.getQuantityString(
                        R.plurals.landazo_core_blitz_message_number,
                        realTimePerformingState.blitzCounter,
                        realTimePerformingState.blitzCounter
                    )
                } else {
                    findViewById<AppCompatTextView>(R.id.tvTypingCount).text = getString(
                        R.string.landazo_core_typing_now, realTimePerformingState.typingCounter.toString()
                    )
                }
            }
            // Running animations are cancelled only when both blitz and typing are unavailable; if
            // either one is available, nothing changes.
            observe(getRealTimeAvailability()) { realtimeAvailability: RealTimeAvailability ->
                if (!realtimeAvailability.isBlitzAvailable && !realtimeAvailability.isTypingAvailable) {
                    realTimeAnimationController?.cancelRealTimeAnimations()
                }
            }
            // Comment menu events are handled by CommentActionHandler, which is given this
            // activity.
            observe(getCommentsMenuLiveData(), CommentActionHandler(this@ConversationActivity))
            observe(getNavigateToProfileLiveData()) { userId: String ->
                this@ConversationActivity.postId?.let {
                    ProfileActivity.start(
                        this@ConversationActivity,
                        it,
                        userId,
                        themeParams
                    )
                }
            }
            observe(getShowNotificationViewLiveData()) {
                findViewById<ImageView>(R.id.landazo_core_notifications_icon).visibility = View.VISIBLE
                findViewById<NotificationCounterTextView>(R.id.landazo_core_notification_counter).visibility =
                    View.VISIBLE
            }
            observe(getHideNotificationViewLiveData()) {
                findViewById<ImageView>(R.id.landazo_core_notifications_icon).visibility = View.GONE
                findViewById<NotificationCounterTextView>(R.id.landazo_core_notification_counter).visibility =
                    View.GONE
            }
            // The counter text is always updated, but the new-notification animation starts only
            // for non-empty text, using the icon's current visibility.
            observe(getNotificationCounterLiveData()) { counterInfo: NotificationCounter ->
                findViewById<NotificationCounterTextView>(R.id.landazo_core_notification_counter).text =
                    counterInfo.totalCount
                if (counterInfo.totalCount.isNotEmpty()) {
                    notificationAnimController.startNewNotificationAnimation(
                        findViewById<ImageView>(R.id.landazo_core_notifications_icon),
                        findViewById<NotificationCounterTextView>(R.id.landazo_core_notification_counter),
                        findViewById<ImageView>(R.id.landazo_core_notifications_icon).visibility
                    )
                }
            }
            observe(getShowPendingPopupLiveData()) {
                showPendingDialog()
            }
            observe(getShowRejectedPopupLiveData()) {
                showRejectedDialog()
            }
            observe(getCommentModerationMenuLiveData()) {
                // A new handler is built for each moderation event and called at once with it.
                ModerationCommentHandler(this@ConversationActivity)(it)
            }
        }
    }

    /**
     * Shows the article block and fills its image and title; the block stays hidden until the
     * first extract arrives.
     */
    private fun updateExtractData(extractData: ExtractData) {
        findViewById<ConstraintLayout>(R.id.clArticle).visibility = View.VISIBLE
        showArticleImage(extractData.thumbnailUrl, findViewById(R.id.ivArticle))
        findViewById<TextView>(R.id.tvArticle).text = extractData.title
    }

    private fun setupSpotName(name: String?) {
        findViewById<TextView>(R.id.tvSpotName).text = name
    }

    private fun setupAnimationController() {
        // The fixed view ids identify the child views of the real-time strip that the controller
        // drives. The first callback reports a removed typing or blitz view to the view model, and
        // the second runs when new messages should be loaded.
        realTimeAnimationController = RealTimeAnimationController(
            lifecycle,
            findViewById(R.id.llRealtimeLayout),
            R.id.llTypingLayout,
            R.id.tvTypingView,
            R.id.tvTypingCount,
            R.id.tvBlitz,
            { realTimeViewType -> viewModel.onRemovedTyping(realTimeViewType) },
            {
                // The flag is set before the upload so the adapter update that follows knows to
                // scroll to the top.
                needUpdateForBlitz = true
                viewModel.uploadNewMessages(SortType.SORT_NEWEST)
            })
    }

    private fun initAdapter() {
        // Copy and reply are handled in the activity because they need the clipboard or start
        // another screen; every other action type goes to the view model.
        conversationAdapter = ConversationAdapter({
            when (it.commentsActionType) {
                CommentsActionType.COPY_MESSAGE_TEXT -> {
                    copyMessageTextFromComment(it.comment)
                }
                CommentsActionType.REPLY -> {
                    writeReply(it.comment)
                }
                else -> {
                    viewModel.handleCommentAction(it)
                }
            }
        }, RepliesIndentHelper(this), themeParams, {
            // Runs after the adapter applies an update. When the update came from a request for
            // new messages, the list returns to the top and the flag is cleared so later updates
            // keep their scroll position.
            if (needUpdateForBlitz) {
                needUpdateForBlitz = false
                // Past 30 items from the top the list jumps instead of animating. For example, a
                // first visible item at index 45 jumps straight to 0, while index 12 scrolls
                // smoothly.
                if ((findViewById<RecyclerView>(R.id.rvConversation).layoutManager as LinearLayoutManager).
                        findFirstVisibleItemPosition() > MAX_COMMENTS_NUMBER_FOR_SMOOTH_SCROLL
                    ) {
                    findViewById<RecyclerView>(R.id.rvConversation).scrollToPosition(0)
                } else {
                    findViewById<RecyclerView>(R.id.rvConversation).smoothScrollToPosition(0)
                }
            }
        })
        conversationAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Reacts to insertions. A single item inserted at the top is brought into view, and
            // item 1, the previous top item, is redrawn with a payload. A larger block inserted at
            // the top triggers the pending scroll only if it is long enough to contain the target
            // index.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (positionStart == 0) {
                    if (itemCount == 1) {
                        findViewById<RecyclerView>(R.id.rvConversation).scrollToPosition(positionStart)
                        conversationAdapter?.notifyItemChanged(1, true)
                    } else if (pendingScrollPosition != -1 &&
                            itemCount > pendingScrollPosition) {
                        scrollToPendingPosition()
                    }
                }
                // Any single-item insertion also triggers a pending scroll, wherever it lands.
                // After scrollToPendingPosition resets the field to -1, the same position is not
                // scrolled to again.
                if (itemCount == 1 && pendingScrollPosition != -1) {
                    scrollToPendingPosition()
                }
            }
        })
    }

    private fun setupSorting() {
        // The order of this array decides the spinner positions: best = 0, oldest = 1, newest = 2.
        // The fallback position 0 used elsewhere therefore means "best".
        sortingAdapter = SortingArrayAdapter(
            this,
            arrayOf(SortType.SORT_BEST, SortType.SORT_OLDEST, SortType.SORT_NEWEST),
            R.layout.landazo_core_item_spinner_sorting,
            R.id.tvSortingItem,
            themeParams
        )
        sortingAdapter?.setDropDownViewResource(R.layout.landazo_core_item_drop_down)
        findViewById<SortSpinner>(R.id.spSorting).adapter = sortingAdapter
        findViewById<SortSpinner>(R.id.spSorting).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                    //do nothing
                }

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Only a change away from the applied position sorts and is tracked, so
                    // setSelection calls that repeat the current sort are ignored.
                    if (position != positionSortingSpinner) {
                        positionSortingSpinner = position
                        viewModel.sortConversation(sortingAdapter?.getSortTypeByPosition(position))
                        viewModel.trackSortTypedClickedEvent()
                    }
                }
            }
    }

    private fun setupPagination() {
        findViewById<RecyclerView>(R.id.rvConversation).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls can request a page.
                    if (dy > 0) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                        // A page is requested when fewer than one screen of items remains below
                        // the last visible item. For example, with 40 items, last visible index 32
                        // and 10 attached children, 32 + 10 = 42 > 40, so the next page loads.
                        // Repeated calls while scrolling are passed on to the view model as they
                        // come.
                        if (layoutManager.itemCount < max(
                                layoutManager.findLastVisibleItemPosition(),
                                layoutManager.findLastCompletelyVisibleItemPosition()
                            )
                            + layoutManager.childCount
                        ) {
                            viewModel.loadNextPageOfConversation()
                        }
                    }
                }
            }
        )
    }

    private fun setupRefreshLayout() {
        // Pull-to-refresh reloads the conversation; ViewController.showRefreshProgress turns off
        // the spinner when the view model reports it.
        findViewById<SwipeRefreshLayout>(R.id.srConversation).setOnRefreshListener {
            viewModel.refreshConversation()
        }
    }

    private fun setupConversationRecyclerView() {
        findViewById<RecyclerView>(R.id.rvConversation).apply {
            // The RecyclerView is marked fixed-size, so changes to the adapter's content do not
            // change the RecyclerView's own size.
            setHasFixedSize(true)
            adapter = conversationAdapter
            layoutManager = LinearLayoutManager(this@ConversationActivity)
        }
    }

    private fun setupClickListeners() {
        // Retry is disabled after one tap so repeated taps do not send extra refreshes;
        // updateErrorLayoutContent enables it again when the next error is shown.
        findViewById<AppCompatButton>(R.id.btnRetry).setOnClickListener {
            viewModel.refreshConversation()
            findViewById<AppCompatButton>(R.id.btnRetry).isEnabled = false
        }
        // Both the write-comment text and button open comment creation with the same info from the
        // view model.
        findViewById<TextView>(R.id.landazo_core_text_write_comment).setOnClickListener {
            redirectToAddCommentScreen(viewModel.getCreateCommentInfo())
        }
        findViewById<ImageView>(R.id.ivConvUserAvatar).setOnClickListener {
            viewModel.onMyProfileImageClicked()
        }
        findViewById<Button>(R.id.btnWriteComment).setOnClickListener {
            redirectToAddCommentScreen(viewModel.getCreateCommentInfo())
        }
        // Opening the spinner is tracked separately from choosing a sort, which onItemSelected
        // tracks.
        findViewById<SortSpinner>(R.id.spSorting).setSpinnerEventsListener(object : OnSpinnerEventsListener {
            override fun onSpinnerOpened(spinner: Spinner) {
                viewModel.trackSortClickedEvent()
            }
        })

        findViewById<ImageView>(R.id.landazo_core_notifications_icon).setOnClickListener {
            // Notifications need the post id; with none, the tap does nothing.
            postId?.let {
                NotificationsActivity.start(this@ConversationActivity, it, themeParams)
                overridePendingTransition(R.anim.animation_enter, R.anim.no_animation)
            }
        }
    }

    private fun setupSettingsUI() {
    }

    private fun redirectToAddCommentScreen(
        createCommentInfo: CreateCommentInfo?,
        isRedirection: Boolean = false
    ) {
        // The "comment" label sets the tracked event apart from replies, which also send the reply
        // and parent ids.
        viewModel.trackCreateOrReplyMessageEvent("comment")
        // postId must be non-null here, because the non-null assertion throws otherwise. The
        // conversation options are read again from the launching intent so the comment screen gets
        // the same ones.
        startActivity(
            CommentCreationActivity.createIntent(
                this,
                postId!!,
                UserActionEventType.ADD_COMMENT,
                createCommentInfo,
                null,
                isRedirectedFromPreConversation = isRedirection,
                themeParams = themeParams,
                conversationOptions = ConversationOptions.fromBundle(intent.getBundleExtra(CONVERSATION_OPTIONS))
            )
        )
        overridePendingTransition(R.anim.animation_enter, R.anim.no_animation)
    }

    private fun redirectToAddReplyScreen(
        replyCommentInfo: ReplyCommentInfo,
        isRedirection: Boolean = false
    ) {
        viewModel.trackCreateOrReplyMessageEvent(
            "reply",
            replyCommentInfo.replyToId,
            replyCommentInfo.parentId
        )
        // Same launch as for a new comment, but with the reply info in place of the create info
        // and REPLY_COMMENT as the action.
        startActivity(
            CommentCreationActivity.createIntent(
                this,
                postId!!,
                UserActionEventType.REPLY_COMMENT,
                null,
                replyCommentInfo,
                isRedirectedFromPreConversation = isRedirection,
                themeParams = themeParams,
                conversationOptions = ConversationOptions.fromBundle(intent.getBundleExtra(CONVERSATION_OPTIONS))
            )
        )
        overridePendingTransition(R.anim.animation_enter, R.anim.no_animation)
    }

    /**
     * Copies only the first content item's text, and nothing at all when that text is missing or
     * blank.
     */
    private fun copyMessageTextFromComment(comment: Comment) {
        val commentText = comment.content.firstOrNull()?.text
        if (!commentText.isNullOrBlank()) {
            copyToClipboard(commentText)
        }
    }

    private fun writeReply(comment: Comment) {
        // A comment with a non-empty parentId is itself a reply, and the view model builds the
        // reply info differently for that case.
        val isCommentReplyMessage = !comment.parentId.isNullOrEmpty()
        redirectToAddReplyScreen(viewModel.getReplyCommentInfo(comment, isCommentReplyMessage))
    }

    /**
     * Called from outside this class; the comment is reported only when the user confirms the
     * dialog.
     */
    fun showReportDialog(comment: Comment) {
        showAlertDialog(
            R.string.landazo_core_report_text,
            R.string.landazo_core_report,
            {
                viewModel.reportComment(comment)
            }
        )
    }

    /**
     * Called from outside this class; the comment is deleted only when the user confirms the
     * dialog.
     */
    fun showDeleteDialog(comment: Comment) {
        showAlertDialog(
            R.string.landazo_core_delete_text,
            R.string.landazo_core_delete,
            {
                viewModel.deleteComment(comment)
            }
        )
    }

    /**
     * One button copies the rejected text so the user can edit and resend it; the other only
     * closes the dialog.
     */
    private fun showRejectionWarning(rejectedMessageText: String) {
        showAlertDialog(
            R.string.landazo_core_rejected_message_dialog_message,
            R.string.landazo_core_rejected_message_dialog_negative_btn,
            { copyToClipboard(rejectedMessageText) },
            R.string.landazo_core_rejected_message_dialog_positive_btn,
            {},
            R.string.landazo_core_rejected_message_dialog_title
        )
    }

    private fun showRejectedDialog() {
        showAlertDialogWithOkButton(
            R.string.landazo_core_rejected_message,
            R.string.landazo_core_ok,
            null,
            R.string.landazo_core_rejected_title
        )
    }

    private fun showPendingDialog() {
        showAlertDialogWithOkButton(
            R.string.landazo_core_pending_message,
            R.string.landazo_core_ok,
            null,
            R.string.landazo_core_pending_title
        )
    }

    /**
     * Showing the list hides both the error and empty layouts and brings back the list and the
     * add-comment bar.
     */
    private fun showConversationItemList() {
        findViewById<View>(R.id.clConversationError).visibility = View.GONE
        findViewById<View>(R.id.clEmptyConversation).visibility = View.GONE
        findViewById<SwipeRefreshLayout>(R.id.srConversation).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clConvAddComment).visibility = View.VISIBLE
    }

    /**
     * The empty state also hides the add-comment bar, leaving only the empty layout.
     */
    private fun showEmptyState() {
        findViewById<SwipeRefreshLayout>(R.id.srConversation).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clConvAddComment).visibility = View.GONE
        findViewById<View>(R.id.clConversationError).visibility = View.GONE
        findViewById<View>(R.id.clEmptyConversation).visibility = View.VISIBLE
    }

    /**
     * Error text and image are set before the error layout becomes visible, so it never shows
     * stale content.
     */
    private fun showErrorState(conversationErrorType: ConversationErrorType) {
        findViewById<SwipeRefreshLayout>(R.id.srConversation).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clConvAddComment).visibility = View.GONE
        findViewById<View>(R.id.clEmptyConversation).visibility = View.GONE
        updateErrorLayoutContent(conversationErrorType)
        findViewById<View>(R.id.clConversationError).visibility = View.VISIBLE
    }

    private fun updateErrorLayoutContent(conversationErrorType: ConversationErrorType) {
        findViewById<AppCompatButton>(R.id.btnRetry).isEnabled = true
        // Network errors get the connectivity text and cloud image; every other error type shares
        // the generic text and comments image.
        val errorMessage = if (conversationErrorType == ConversationErrorType.NETWORK_ERROR) {
            R.string.landazo_core_error_connectivity
        } else {
            R.string.landazo_core_unable_load_conversation
        }
        findViewById<TextView>(R.id.tvErrorMessage).setText(errorMessage)
        val errorImage = if (conversationErrorType == ConversationErrorType.NETWORK_ERROR) {
            R.drawable.landazo_core_ic_cloud_showers_heavy
        } else {
            R.drawable.landazo_core_ic_comments
        }
        findViewById<ImageView>(R.id.ivError).setImageResource(errorImage)
    }

    private fun trackConversationViewedEvent() {
        viewModel.trackConversationViewed(
            if (intent.hasExtra(TOTAL_MESSAGE_COUNT)) {
                intent.getIntExtra(TOTAL_MESSAGE_COUNT, 0)
            } else {
                0
            }
        )
    }

    /**
     * The target is read and pendingScrollPosition cleared before scrolling, so insertions that
     * arrive during the animation do not start it again. The scroll listener then corrects for the
     * app bar after the scroll ends.
     */
    private fun scrollToPendingPosition() {
        findViewById<RecyclerView>(R.id.rvConversation)?.let {
            with(it) {
                val position = pendingScrollPosition
                pendingScrollPosition = -1
                addOnScrollListener(scrollListener)
                smoothScrollToPosition(position)
            }
        }
    }

    // Once the pending scroll has settled, shifts the list further by the visible app bar height.
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // The listener removes itself on the first idle state, so it runs once per pending scroll.
        // It then scrolls down by the visible app bar height; a fully collapsed bar, with 0
        // height, needs no correction.
        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                rv.removeOnScrollListener(this)
                if (appBarVerticalOffset > 0) {
                    rv.scrollBy(0, appBarVerticalOffset)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Paired with onScreenTurnedOn in onResume.
        viewModel.onScreenTurnedOff()
    }

    override fun onDestroy() {
        // Stops the notification animation before the activity's views are destroyed.
        notificationAnimController.cancelAnimation()
        super.onDestroy()
    }

    /**
     * Turns paging events into screen changes. The empty view and empty error replace the whole
     * list, the page loader shows at the end of the list, and the refresh spinner is tied to the
     * SwipeRefreshLayout.
     */
    inner class ViewController : PagingViewController {
        override fun showEmptyView() {
            showEmptyState()
        }

        override fun showEmptyProgress(show: Boolean) {
            // do nothing
        }

        override fun showPageProgress(show: Boolean) {
            if (show) {
                conversationAdapter?.showNextPageLoader()
            } else {
                conversationAdapter?.hideNextPageLoader()
            }
        }

        override fun showEmptyError(conversationErrorType: ConversationErrorType) {
            showErrorState(conversationErrorType)
        }

        override fun showRefreshProgress(show: Boolean) {
            findViewById<SwipeRefreshLayout>(R.id.srConversation)?.isRefreshing = show
        }

        override fun showErrorMessage(error: Throwable) {
        }
    }

    companion object {
        /**
         * Intent and bundle keys used by the factories below and read back in onCreate,
         * handleIntent and trackConversationViewedEvent.
         */
        private const val CONVERSATION_OPTIONS = "conversation_options"
        private const val MAX_COMMENTS_NUMBER_FOR_SMOOTH_SCROLL = 30
        private const val TOTAL_MESSAGE_COUNT = "total_message_count"
        private const val SAVED_SORT_TYPE = "saved_sort_type"
        /**
         * Fraction of the typing strip's height that shows above the add-comment bar.
         */
        private const val TYPING_VIEW_VISIBLE_HEIGHT_COEF = 0.85f

        /**
         * Normal launch. The optional comment becomes the pending scroll target in handleIntent,
         * and the total message count is sent with the viewed event.
         */
        fun newInstance(
            context: Context,
            postId: String,
            totalMessageCount: Int?,
            comment: Comment?,
            themeParams: LandaZoThemeParams,
            conversationOptions: ConversationOptions
        ): Intent {
            return Intent(context, ConversationActivity::class.java)
                .putExtra("post_id", postId)
                .putExtra(TOTAL_MESSAGE_COUNT, totalMessageCount)
                .putExtra("comment", comment)
                .putExtras(themeParams.toBundle())
                .putExtra(CONVERSATION_OPTIONS, conversationOptions.toBundle())
        }

        /**
         * Launch that carries a follow-up action handled in handleIntent on a fresh start: open
         * comment creation, open a reply, or load the newest messages.
         */
        fun newInstanceForRedirection(
            context: Context,
            postId: String,
            userActionType: UserActionEventType,
            createCommentInfo: CreateCommentInfo? = null,
            replyCommentInfo: ReplyCommentInfo? = null,
            themeParams: LandaZoThemeParams,
            conversationOptions: ConversationOptions
        ): Intent {
            return Intent(context, ConversationActivity::class.java)
                .apply {
                    putExtra("post_id", postId)
                    putExtra("userActionType", userActionType)
                    putExtra("create comment info", createCommentInfo)
                    putExtra("reply comment info", replyCommentInfo)
                    putExtras(themeParams.toBundle())
                    putExtra(CONVERSATION_OPTIONS, conversationOptions.toBundle())
                }
        }

        /**
         * Carries only the post id, the action and the comment, which are exactly the extras
         * onNewIntent reads.
         */
        fun afterCommentCreatedIntent(
            context: Context,
            postId: String,
            userActionType: UserActionEventType,
            comment: Comment
        ): Intent {
            return Intent(context, ConversationActivity::class.java)
                .putExtra("post_id", postId)
                .putExtra("userActionType", userActionType)
                .putExtra("comment", comment)
        }

        /**
         * onNewIntent finishes the activity when it receives this action.
         */
        fun redirectToPreConversationIntent(context: Context, postId: String): Intent {
            return Intent(context, ConversationActivity::class.java)
                .putExtra("post_id", postId)
                .putExtra(
                    "userActionType",
                    UserActionEventType.BACK_TO_PRE_CONVERSATION
                )
        }

        /**
         * Launch with an action but no create or reply info. In handleIntent, ADD_COMMENT then
         * opens creation with null info, OPEN_BLITZ loads the newest messages, and REPLY_COMMENT
         * expects reply info that this intent does not carry.
         */
        fun newInstance(
            context: Context,
            postId: String,
            totalMessageCount: Int?,
            userActionType: UserActionEventType,
            themeParams: LandaZoThemeParams,
            conversationOptions: ConversationOptions
        ): Intent {
            return Intent(context, ConversationActivity::class.java)
                .putExtra("post_id", postId)
                .putExtra(TOTAL_MESSAGE_COUNT, totalMessageCount)
                .putExtra("userActionType", userActionType)
                .putExtras(themeParams.toBundle())
                .putExtra(CONVERSATION_OPTIONS, conversationOptions.toBundle())
        }
    }
}
