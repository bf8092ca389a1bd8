/*
 * Backs the pre-conversation preview of a post: it loads the conversation, keeps a short filtered
 * list of root comments, and tells the view through LiveData which placeholder, "show more"
 * button, ads, web pages and profile screens to show. loadInitialState stores the options and
 * starts loading. onPostIdSetup then wires the local conversation and the current user into one
 * MediatorLiveData, and both sources funnel into updateCommentsList. conversationOptions must be
 * set before those observers fire, because they read its comment limit. Ads follow a fixed path: a
 * banner model is posted first, and web view ad data is posted either after that banner loads or
 * when the view becomes visible. Reading and monetization events are sent through the base class's
 * sendEventUseCase and readingEventHelper.
 */
package landaZo.core.presentation.flow.preconversation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.gms.ads.AdSize
import java.util.UUID
import javax.inject.Inject
import landaZo.common.options.ConversationOptions
import landaZo.common.sort.SortType
import landaZo.core.Constants
import landaZo.core.R
import landaZo.core.data.ads.ShowBannerModel
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.data.remote.NetworkErrorHandler
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.appenum.AdType
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.appenum.CommentType
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.User
import landaZo.core.domain.model.config.AdsWebViewData
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.usecase.ConversationObserverWasRemovedUseCase
import landaZo.core.domain.usecase.DeleteCommentUseCase
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetConversationUseCase
import landaZo.core.domain.usecase.GetRelevantAdsWebViewData
import landaZo.core.domain.usecase.GetShareLinkUseCase
import landaZo.core.domain.usecase.GetTypingAvailabilityUseCase
import landaZo.core.domain.usecase.GetUserIdUseCase
import landaZo.core.domain.usecase.NotificationFeatureAvailabilityUseCase
import landaZo.core.domain.usecase.ObserveNotificationCounterUseCase
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase
import landaZo.core.domain.usecase.RankCommentUseCase
import landaZo.core.domain.usecase.RealtimeUseCase
import landaZo.core.domain.usecase.RemoveBlitzUseCase
import landaZo.core.domain.usecase.RemoveTypingUseCase
import landaZo.core.domain.usecase.ReportCommentUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.domain.usecase.ShouldShowBannersUseCase
import landaZo.core.domain.usecase.ShouldShowInterstitialUseCase
import landaZo.core.domain.usecase.UpdateExtractDataUseCase
import landaZo.core.presentation.base.BaseConversationViewModel
import landaZo.core.utils.ReadingEventHelper
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.DispatchersProvider

/**
 * Only the dependencies kept as private or internal properties are used directly here; the rest
 * are handed to BaseConversationViewModel, which owns conversation loading, user data, typing and
 * realtime state.
 */
class PreConversationViewModel @Inject internal constructor(
    private val rankCommentUseCase: RankCommentUseCase,
    private val readingEventHelper: ReadingEventHelper,
    private val updateExtractDataUseCase: UpdateExtractDataUseCase,
    private val profileFeatureAvailabilityUseCase: ProfileFeatureAvailabilityUseCase,
    private val shouldShowInterstitialUseCase: ShouldShowInterstitialUseCase,
    private val notificationFeatureAvailabilityUseCase: NotificationFeatureAvailabilityUseCase,
    private val getConfigUseCase: GetConfigUseCase,
    private val getAdProviderTypeUseCase: GetAdProviderTypeUseCase,
    private val ConversationObserverWasRemovedUseCase: ConversationObserverWasRemovedUseCase,
    private val shouldShowBannersUseCase: ShouldShowBannersUseCase,
    internal val getRelevantAdsWebViewData:GetRelevantAdsWebViewData,
    conversationUseCase: GetConversationUseCase,
    reportCommentUseCase: ReportCommentUseCase,
    getShareLinkUseCase: GetShareLinkUseCase,
    commentRepository: CommentRepository,
    deleteCommentUseCase: DeleteCommentUseCase,
    removeTypingUseCase: RemoveTypingUseCase,
    getTypingAvailabilityUseCase: GetTypingAvailabilityUseCase,
    realtimeUseCase: RealtimeUseCase,
    networkErrorHandler: NetworkErrorHandler,
    removeBlitzUseCase: RemoveBlitzUseCase,
    sharedPreferencesProvider: SharedPreferencesProvider,
    getUserIdUseCase: GetUserIdUseCase,
    authorizationRepository: AuthorizationRepository,
    observeNotificationCounterUseCase: ObserveNotificationCounterUseCase,
    dispatchers: DispatchersProvider,
    private val resourceProvider: ResourceProvider
) : BaseConversationViewModel(
    conversationUseCase,
    deleteCommentUseCase,
    reportCommentUseCase,
    getShareLinkUseCase,
    realtimeUseCase,
    removeTypingUseCase,
    getTypingAvailabilityUseCase,
    removeBlitzUseCase,
    getUserIdUseCase,
    observeNotificationCounterUseCase,
    commentRepository,
    getConfigUseCase,
    networkErrorHandler,
    sharedPreferencesProvider,
    authorizationRepository,
    dispatchers,
    resourceProvider
) {
    // These three URLs stay null until setupTermsAndConditions receives a config with mobileSdk,
    // and the matching click handlers do nothing while they are null.
    private var privacyUrl: String? = null
    private var termsUrl: String? = null
    private var websiteUrl: String? = null
    private val _navigateToProfileLiveData: MutableLiveData<String> = MutableLiveData()
    // Its only sources are the local conversation and userLiveData, added in onPostIdSetup, so it
    // emits nothing before a post id is set up.
    private val _commentsListLiveData: MediatorLiveData<List<Comment>> = MediatorLiveData()
    private val _navigateToConversationLiveData: MutableLiveData<Unit> = MutableLiveData()
    private val _showInterstitialViewLiveData: MutableLiveData<AdProviderType> = MutableLiveData()
    private val _showNotificationViewLiveData: MutableLiveData<Unit> = MutableLiveData()
    private val _hideNotificationViewLiveData: MutableLiveData<Unit> = MutableLiveData()
    private val _closeNotificationLiveData: MutableLiveData<Unit> = MutableLiveData()
    private val _showWebViewLiveData: MutableLiveData<String> = MutableLiveData()
    // Its current value also marks that a web view ad has already been posted;
    // showWebViewAdsWhenViewVisible skips fetching while it is non-null.
    internal val _showWebViewAdsLiveData: MutableLiveData<AdsWebViewData> = MutableLiveData()
    private val _showBannerLiveData: MutableLiveData<ShowBannerModel> = MutableLiveData()
    private val _loadInterstitialLiveData: MutableLiveData<AdProviderType> = MutableLiveData()
    private val _hideShowMoreCommentsButtonLiveData: MutableLiveData<Unit> = MutableLiveData()
    private val _showShowMoreCommentsButtonLiveData: MutableLiveData<Unit> = MutableLiveData()
    private val _sayControlPlaceholderTextLiveData :MutableLiveData<String> = MutableLiveData()
    // This is declared without an initializer and assigned in init, so the notification counter
    // source is attached at construction time.
    private val _showNewNotificationViewLiveData: MediatorLiveData<Unit>

    // Each flag lets a monetization view event go out once. The banner flag is reset by
    // clearAdsInformation and viewDestroyed, while the web view ads flag is only ever set to true
    // in this class.
    private var wasEngineMonetizationViewEventSend = false
    private var wasEngineMonetizationViewWebviewAdsEventSend = false

    init {
        _showNewNotificationViewLiveData = MediatorLiveData()
        // Emits whenever the notification counter changes
        _showNewNotificationViewLiveData.addSource(getNotificationCounterLiveData()) {
            // Every counter change is turned into a bare Unit signal, so observers learn that
            // something changed but not the count.
            _showNewNotificationViewLiveData.value = Unit
        }
    }


    val navigateToProfileLiveData: LiveData<String>
        get() = _navigateToProfileLiveData

    val loadInterstitialLiveData: LiveData<AdProviderType>
        get() = _loadInterstitialLiveData

    val showInterstitialViewLiveData: LiveData<AdProviderType>
        get() = _showInterstitialViewLiveData

    val navigateToConversationLiveData: LiveData<Unit>
        get() = _navigateToConversationLiveData

    val commentsListLiveData: LiveData<List<Comment>>
        get() = _commentsListLiveData

    val showNotificationViewLiveData: LiveData<Unit>
        get() = _showNotificationViewLiveData

    val hideNotificationViewLiveData: LiveData<Unit>
        get() = _hideNotificationViewLiveData

    val showNewNotificationViewLiveData: LiveData<Unit>
        get() = _showNewNotificationViewLiveData

    val closeNotificationLiveData: LiveData<Unit>
        get() = _closeNotificationLiveData

    val showWebViewLiveData: LiveData<String>
        get() = _showWebViewLiveData

    val showWebViewAdsLiveData: LiveData<AdsWebViewData>
        get() = _showWebViewAdsLiveData

    val showBannerLiveData: LiveData<ShowBannerModel>
        get() = _showBannerLiveData

    val hideShowMoreCommentsButtonLiveData : LiveData<Unit>
        get() = _hideShowMoreCommentsButtonLiveData

    val showShowMoreCommentsButtonLiveData : LiveData<Unit>
        get() = _showShowMoreCommentsButtonLiveData

    val sayControlPlaceholderTextLiveData : LiveData<String>
        get() = _sayControlPlaceholderTextLiveData

    // The options are assigned first because loading, and the observers added in onPostIdSetup,
    // read sortType and maxCountOfPreConversationComments from them.
    fun loadInitialState(conversationOptions: ConversationOptions) {
        this.conversationOptions = conversationOptions
        handleLocalExtractData(conversationOptions.article)

        trackUploadPreConversationScreen()
        loadConversationData(conversationOptions.sortType)
        checkNotificationFeatureAvailability()

        // Extract data is updated only when the article and its url are both present.
        conversationOptions.article?.url?.let { updateExtraData(it) }
    }

    // If config or its mobileSdk is null, the URLs keep whatever values they had before.
    fun setupTermsAndConditions(config: Config?) {
        if (config?.mobileSdk != null) {
            termsUrl = config.mobileSdk.openWebTermsUrl
            privacyUrl = config.mobileSdk.openWebPrivacyUrl
            websiteUrl = config.mobileSdk.openWebWebsiteUrl
        }
    }

    // Removing the sources before adding them keeps repeated setup from stacking observers.
    // MediatorLiveData removes a source by identity, so this works when observeLocalConversation
    // returns the same LiveData instance for the same post.
    override fun onPostIdSetup(postId: String) {
        super.onPostIdSetup(postId)
        _commentsListLiveData.removeSource(commentRepository.observeLocalConversation(postId))
        _commentsListLiveData.removeSource(userLiveData)
        _commentsListLiveData.addSource(
            commentRepository.observeLocalConversation(postId),
            object : Observer<Conversation?> {
                // Each local conversation change is forwarded to conversationLiveData, then sets
                // the placeholder and the "show more" state, and finally refreshes the list. A
                // null conversation skips the placeholder and button and yields an empty list.
                override fun onChanged(conversation: Conversation?) {
                    conversationLiveData.postValue(conversation)
                    conversation?.let {
                        if (conversation.messagesCount == 0){
                            _sayControlPlaceholderTextLiveData.postValue(
                                resourceProvider.getString(
                                    R.string
                                    .landazo_core_first_to_comment )
                            )
                        }else{
                            _sayControlPlaceholderTextLiveData.postValue(
                                resourceProvider.getString(
                                    R.string
                                    .landazo_core_what_do_you_think )
                            )
                        }

                        // With a limit of 2, messagesCount 3 shows the button, while 2 or fewer
                        // hides it because everything already fits in the preview.
                        if (conversation.messagesCount > conversationOptions.maxCountOfPreConversationComments){
                            _showShowMoreCommentsButtonLiveData.postValue(Unit)
                        }else{
                            _hideShowMoreCommentsButtonLiveData.postValue(Unit)
                        }
                    }
                    // The user id is read from userLiveData at this moment, so it is null if no
                    // user has loaded yet.
                    updateCommentsList(conversation?.comments,(userLiveData.value as User?)?.id )
                }
            }
        )
        _commentsListLiveData.addSource(
            userLiveData,
            object : Observer<User?> {
                // When the user changes, the list is re-filtered against the latest local
                // conversation value. This lets the moderation filter, which depends on who is
                // viewing, follow a login or logout.
                override fun onChanged(user: User?) {
                    updateCommentsList(
                        (commentRepository.observeLocalConversation(postId)
                            .value as Conversation?)?.comments,
                        user?.id
                    )
                }
            }
        )
    }

    // Keeps root comments that are not deleted, have a preview-supported type, and are not someone
    // else's comment under moderation, then takes the first maxCount. For example, five comments
    // with one reply and one deleted and a limit of 2 give the first two of the remaining three. A
    // null list gives an empty one.
    private fun updateCommentsList(comments: List<Comment>?, currentUserId: String?) {
        val filteredComments = comments?.filter {
            it.isRootComment
                    && !CommentStatus.DELETED.isEquals(it.status)
                    && isPreConversationCommentType(it.commentType)
                    && !it.isNotOwnCommentWithModerationStatus(currentUserId)
        }?.take(conversationOptions.maxCountOfPreConversationComments).orEmpty()
        _commentsListLiveData.postValue(filteredComments)
    }

    // Any comment type not listed here is left out of the preview.
    private fun isPreConversationCommentType(type: CommentType) =
        type == CommentType.TEXT
                || type == CommentType.TEXT_AND_IMAGE
                || type == CommentType.TEXT_AND_ANIMATION
                || type == CommentType.ANIMATION
                || type == CommentType.TEXT_AND_LINK_PREVIEW

    private fun loadConversationData(sortType: SortType?) {
        loadConversationDataWithSortType(sortType)
    }

    // The post id comes from the base class's currentPostId, so it must already be set when this
    // runs.
    private fun loadConversationDataWithSortType(sortType: SortType?) {
        getConversationData(
            GetConversationUseCase.InParams(
                postId = currentPostId,
                sortBy = sortType
            )
        )
    }

    // Exactly one of the show and hide signals is posted, so the view needs to observe both.
    private fun checkNotificationFeatureAvailability() {
        if (notificationFeatureAvailabilityUseCase.isNotificationFeatureEnabled()) {
            _showNotificationViewLiveData.postValue(Unit)
        } else {
            _hideNotificationViewLiveData.postValue(Unit)
        }
    }

    // Refreshes the current user through the base class; a new user value re-filters the list
    // through the userLiveData source.
    fun resume() {
        loadCurrentUserData()
    }

    // Only these action types are handled here, and any other type is ignored in the
    // pre-conversation view.
    internal fun handleCommentAction(commentsAction: CommentsAction) {
        when (commentsAction.commentsActionType) {
            CommentsActionType.CALL_MENU -> onCommentMenuAction(commentsAction.comment)

            CommentsActionType.RANK_LIKE -> rankComment(commentsAction.comment, Constants.RANK_LIKE)
            CommentsActionType.RANK_DISLIKE -> rankComment(
                commentsAction.comment,
                Constants.RANK_DISLIKE
            )

            CommentsActionType.CALL_USER -> onProfileClicked(commentsAction.comment)

            CommentsActionType.SHOW_PENDING_INFO -> notifyOwnerAboutPendingReason()

            CommentsActionType.SHOW_REJECTED_INFO -> notifyOwnerAboutRejectedReason()

            CommentsActionType.CALL_MODERATION_MENU ->
                onModerationMenuCallAction(commentsAction.comment)

            else -> {
                // do nothing
            }
        }
    }

    // The provider type is resolved inside execute, so the banner model is posted asynchronously.
    // Unlike the Google and web view path, the PubMatic branch posts its model without asking
    // shouldShowBannersUseCase, using three sizes and a callback that does nothing.
    fun setupCurrentBannerAds(isPreConversationVisible:Boolean) {
        execute{
            val providerType = getAdProviderTypeUseCase.execute(currentPostId)
            when (providerType) {
                AdProviderType.GOOGLE_ADS , AdProviderType.WEB_VIEW_ADS -> {
                    showGoogleAdsIfCan(providerType,isPreConversationVisible)
                }
                AdProviderType.PUBMATIC_ADS -> {
                    val showBannerModel = ShowBannerModel(
                        adProviderType = providerType,
                        adSizes = arrayOf(AdSize.BANNER, AdSize.LARGE_BANNER, AdSize.MEDIUM_RECTANGLE),
                        adLoadedCallback = { }
                    )
                    _showBannerLiveData.postValue(showBannerModel)
                }
                else-> {}
            }
        }
    }

    // Nothing is posted unless shouldShowBannersUseCase allows banners. The model always carries
    // GOOGLE_ADS as its provider. For WEB_VIEW_ADS the size is limited to a medium rectangle, and
    // once that banner loads, web view ad data is fetched and posted if it is non-null.
    private fun showGoogleAdsIfCan(providerType: AdProviderType,isPreConversationVisible:Boolean) {
        if (shouldShowBannersUseCase.execute()) {
            val adSizes:Array<AdSize> = if (providerType == AdProviderType.WEB_VIEW_ADS){
                arrayOf(AdSize.MEDIUM_RECTANGLE)
            }else {
                arrayOf(AdSize.BANNER, AdSize.LARGE_BANNER, AdSize.MEDIUM_RECTANGLE)
            }
            val showBannerModel = ShowBannerModel(
                adProviderType = AdProviderType.GOOGLE_ADS ,
                adSizes = adSizes,
                adLoadedCallback = {
                    execute {
                        if (providerType == AdProviderType.WEB_VIEW_ADS){
                            getRelevantAdsWebViewData.execute(currentPostId)?.let {
                                _showWebViewAdsLiveData.postValue(it)
                            }
                        }
                    }
                }
            )
            _showBannerLiveData.postValue(showBannerModel)
        }
    }

    // Runs only for WEB_VIEW_ADS when no web view ad data has been posted yet. The fetched data is
    // posted only when its displayMode is "onView", so other display modes wait for the
    // banner-loaded path.
    private fun showWebViewAdsWhenViewVisible() {
        execute {
            val providerType = getAdProviderTypeUseCase.execute(currentPostId)
            val currentWebViewAdDataWithCreativeView = _showWebViewAdsLiveData.value
            if (providerType != AdProviderType.WEB_VIEW_ADS || currentWebViewAdDataWithCreativeView != null) {
                return@execute
            }
            getRelevantAdsWebViewData.execute(currentPostId)?.let {
                if (it.displayMode == "onView") {
                    _showWebViewAdsLiveData.postValue(it)
                }
            }
        }
    }

    // The rank result is paired with the comment id so observers of rankLiveData can tell which
    // comment it belongs to.
    private fun rankComment(comment: Comment, operation: Int) {
        execute {
            rankLiveData.postValue(comment.id to rankCommentUseCase.execute(
                RankCommentUseCase.InParams(
                    postId = currentPostId,
                    comment = comment,
                    operation = operation
                )
            ))
        }
    }

    // Each call stores a fresh random UUID as the page view id, replacing any earlier one;
    // removePageViewId clears it.
    fun setupPageViewId() {
        sharedPreferencesProvider.savePageViewId(UUID.randomUUID().toString())
    }

    fun removePageViewId() {
        sharedPreferencesProvider.removePageViewId()
    }

    // The retry reloads with the original sortType from the options.
    fun onRetryButtonClicked() {
        loadConversationData(conversationOptions.sortType)
    }

    // Whether to show an interstitial is checked with the given postId, but the provider type is
    // looked up with currentPostId. WEB_VIEW_ADS has no interstitial of its own, so it is mapped
    // to GOOGLE_ADS.
    fun onLoadInterstitial(postId: String) {
        execute {
            val shouldShowInterstitial = shouldShowInterstitialUseCase.execute(postId)
            if (!shouldShowInterstitial) return@execute
            val providerType = getAdProviderTypeUseCase.execute(currentPostId)

            when (providerType) {
                AdProviderType.GOOGLE_ADS , AdProviderType.PUBMATIC_ADS -> _loadInterstitialLiveData.postValue(providerType)
                AdProviderType.WEB_VIEW_ADS -> _loadInterstitialLiveData.postValue(AdProviderType.GOOGLE_ADS)
                else -> {}
            }
        }
    }

    // The last value posted by onLoadInterstitial is passed on; it is null if that call has not
    // posted yet. Navigation to the full conversation happens only when no interstitial is due.
    fun onShowMoreButtonClicked(postId: String) {
        execute {
            val shouldShowInterstitial = shouldShowInterstitialUseCase.execute(postId)
            if (shouldShowInterstitial) {
                _showInterstitialViewLiveData.postValue(loadInterstitialLiveData.value)
            } else {
                _navigateToConversationLiveData.postValue(Unit)
            }
        }
    }

    // onOpenWebBrandClicked, onPrivacyClicked and onTermsClicked all share _showWebViewLiveData,
    // so the view opens whichever URL was posted last.
    fun onOpenWebBrandClicked() {
        if (websiteUrl != null) {
            _showWebViewLiveData.postValue(websiteUrl)
        }
    }

    fun onPrivacyClicked() {
        if (privacyUrl != null) {
            _showWebViewLiveData.postValue(privacyUrl)
        }
    }

    fun onTermsClicked() {
        if (termsUrl != null) {
            _showWebViewLiveData.postValue(termsUrl)
        }
    }

    private fun updateExtraData(hostUrl: String) {
        execute {
            updateExtractDataUseCase.execute(
                UpdateExtractDataUseCase.InParams(
                    postId = currentPostId,
                    url = hostUrl
                )
            )
        }
    }

    // The comment's parentId is sent as the root comment id. The owner check reports through a
    // callback, so the event choice may complete after startProfileActivity has already posted
    // navigation.
    private fun onProfileClicked(comment: Comment) {
        val param = SendEventUseCase.InParam(
            postId = currentPostId,
            rootCommentId = comment.parentId,
            ownerUserId = comment.userId
        )

        isOwnerOfComment(comment.userId) { isOwnerOfComment ->
            if (isOwnerOfComment) {
                trackMyProfileClickedEvent(param)
            } else {
                trackUserProfileClickedEvent(param)
            }
        }

        startProfileActivity(comment.userId)
    }

    // Navigation is posted only when the profile feature is enabled, and userId may be null.
    private fun startProfileActivity(userId: String?) {
        if (profileFeatureAvailabilityUseCase.isProfileEnabled()) {
            _navigateToProfileLiveData.postValue(userId)
        }
    }

    fun onStartNewSession() {
        readingEventHelper.newConversation()
    }

    // Reading continues only if the pre-conversation was showing when the user left.
    fun onComeBackFromActivityOrApplication(preConversationShown:Boolean) {
        if (preConversationShown){
            readingEventHelper.continueReading()
        }
    }

    fun onMyProfileImageClicked() {
        execute {
            startProfileActivity(getUserIdUseCase.execute())
        }
    }

    fun onCloseNotificationClicked() {
        _closeNotificationLiveData.postValue(Unit)
    }

    // The capitalized property name refers to the use case instance injected in the constructor.
    fun observerWasRemoved() {
        ConversationObserverWasRemovedUseCase.execute(currentPostId)
    }

    fun onInterstitialAdBecomeVisible(){
        trackEngineMonetizationViewEvent(AdType.INTERSTITIAL.value)
    }

    // Sends the banner view event only once until the flag is reset by clearAdsInformation or
    // viewDestroyed.
    fun onBannerAdsBecomeVisibleAndLoaded(){
        if (!wasEngineMonetizationViewEventSend){
            wasEngineMonetizationViewEventSend = true
            trackEngineMonetizationViewEvent(AdType.BANNER.value)
        }
    }

    // Sends the video view event at most once for the life of this view model.
    fun onWebVideoAdsBecomeVisibleAndLoaded(){
        if (!wasEngineMonetizationViewWebviewAdsEventSend){
            wasEngineMonetizationViewWebviewAdsEventSend = true
            trackEngineMonetizationViewEvent(AdType.VIDEO.value)
        }
    }

    // Only the banner flag is reset, so the web view ads event still fires at most once.
    fun clearAdsInformation(){
        wasEngineMonetizationViewEventSend = false
    }

    private fun trackUploadPreConversationScreen() {
        execute {
            sendEventUseCase.loadPreConversationScreen(SendEventUseCase.InParam(currentPostId))
        }
    }

    // totalComments is null if conversationLiveData has no value yet.
    fun trackPreConversationViewed() {
        execute {
            sendEventUseCase.viewedPreConversationScreen(
                SendEventUseCase.InParam(
                    postId = currentPostId,
                    totalComments = conversationLiveData.value?.messagesCount
                )
            )
        }
    }

    private fun trackMyProfileClickedEvent(params: SendEventUseCase.InParam) {
        execute { sendEventUseCase.myProfileClicked(params) }
    }

    private fun trackUserProfileClickedEvent(params: SendEventUseCase.InParam) {
        execute { sendEventUseCase.userProfileClicked(params) }
    }

    // The event context is fixed to "pre-main"; messageId and rootCommentId default to null, as
    // for a new top-level message.
    fun trackCreateOrReplyMessageEvent(type: String, messageId: String? = null, rootCommentId: String? = null) {
        execute {
            sendEventUseCase.createOrReplyMessageClicked(
                SendEventUseCase.InParam(
                    postId = currentPostId,
                    messageId = messageId,
                    rootCommentId = rootCommentId,
                    context = "pre-main",
                    targetType = type
                )
            )
        }
    }

    private fun sendReadingEvent() {
        execute {
            sendEventUseCase.sendReadingEvent(SendEventUseCase.InParam(postId = currentPostId))
        }
    }

    private fun startReading(){
        readingEventHelper.startReading()
    }
    private fun stopReading() {
        readingEventHelper.stopReading()
    }

    // Reading is stopped before the reading event is sent, and the banner flag is reset so a new
    // view can report its banner again.
    fun viewDestroyed() {
        wasEngineMonetizationViewEventSend = false
        stopReading()
        sendReadingEvent()
    }

    // Hiding the view only pauses reading and sends no reading event.
    fun viewBecomeInvisible() {
        stopReading()
    }

    // Becoming visible may trigger an "onView" web view ad and resumes reading tracking.
    fun viewBecomeVisible() {
        showWebViewAdsWhenViewVisible()
        startReading()
    }
}
