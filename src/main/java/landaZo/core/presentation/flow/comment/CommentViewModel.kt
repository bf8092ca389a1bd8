/*
 * Backs the screen where a comment, reply or edit is written and posted. It holds the draft's
 * reply target, article data, picked photo and GIF, and exposes each piece of screen state through
 * LiveData getters. loadInitialState sets the description, hint and article panel. The combined
 * user and force-register stream picks a registration state, and that state drives the guest UI,
 * the post button text and the avatar. While the user types, a periodic task sends typing notices
 * until stopTypingComment cancels it, and onSignUpOrPostClicked either starts login or posts
 * through the create-or-reply use case.
 */
package landaZo.core.presentation.flow.comment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.giphy.sdk.core.models.Image
import com.giphy.sdk.core.models.Images
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.RatingType
import java.io.ByteArrayOutputStream
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.Constants
import landaZo.core.R
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.PeriodicTask
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.domain.appenum.UserRegistrationState
import landaZo.core.domain.exceptions.GuestUserCannotPostCommentException
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.CommentLabelsConfig
import landaZo.core.domain.model.Content
import landaZo.core.domain.model.User
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.usecase.CreateOrReplyCommentUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.SendErrorEventUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.domain.usecase.StartLoginFlowUseCase
import landaZo.core.domain.usecase.TypingCommentUseCase
import landaZo.core.presentation.base.BaseViewModel
import landaZo.core.utils.CombinedLiveData
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.DispatchersProvider
import sdk.common.gif.GifPreview
import sdk.common.gif.GiphyDialog

class CommentViewModel @Inject internal constructor(
    private val createOrReplyCommentUseCase: CreateOrReplyCommentUseCase,
    private val resourceProvider: ResourceProvider,
    authorizationRepository: AuthorizationRepository,
    private val startLoginFlowUseCase: StartLoginFlowUseCase,
    private val typingCommentUseCase: TypingCommentUseCase,
    private val errorEventUseCase: SendErrorEventUseCase,
    sharedPreferencesProvider: SharedPreferencesProvider,
    dispatchers: DispatchersProvider,
    getConfigUseCase: GetConfigUseCase
) : BaseViewModel(
    sharedPreferencesProvider,
    authorizationRepository,
    dispatchers,
    getConfigUseCase,
    resourceProvider
) {

    /**
     * Set by loadInitialState. When non-null the screen is a reply, which isReply reports, and its
     * parentId goes out with each typing notice.
     */
    private var replyCommentInfo: ReplyCommentInfo? = null
    /**
     * PNG bytes of the picked photo, filled by setImage and cleared by removeImage. They count as
     * content in hasAnyContent and are sent with the comment.
     */
    private var image: ByteArray? = null
    /**
     * Article data from loadInitialState. The article panel is posted only when both its image URL
     * and its title are non-null.
     */
    private var extractData: CreateCommentInfo? = null
    /**
     * The comment being edited, or null. Its label section is preferred by _labelsConfig when the
     * config contains that section.
     */
    private var editCommentInfo: EditCommentInfo? = null
    private val _editCommentInfoLoaded = MutableLiveData<EditCommentInfo>()
    private val _imageLoading = MutableLiveData<Boolean>()
    private val _photoVisible = MutableLiveData<Boolean>()
    private val _giphyDialog = MutableLiveData(GiphyDialog())
    /** The current user is shown online as the server reports them. */
    private val _userOnline = Transformations.map(userLiveData) { it.online }
    /** The section of the shared config whose labels the screen shows, sent with the chosen labels. */
    private var labelsSection: String? = null
    /**
     * The spot's comment labels when its config switches them on: the section of the edited
     * comment's labels, else the config's first section.
     */
    private val _labelsConfig = MediatorLiveData<CommentLabelsConfig>().also { medData ->
        medData.addSource(configLiveData) { config ->
            config.shared?.takeIf { it.commentLabelsEnabled }?.commentLabelsConfig?.let { sections ->
                labelsSection = editCommentInfo?.labels?.section?.takeIf { it in sections } ?: sections.keys.firstOrNull()
                // The section is read only when config emits, so an editCommentInfo set later has
                // no effect until config emits again. Example: with sections keyed "a" and "b", an
                // edited section "b" is kept, and one not in the map falls back to "a". With an
                // empty map labelsSection becomes null and no value is set.
                sections[labelsSection]?.let { medData.value = it }
            }
        }
    }
    private val _mediaLiveData = MutableLiveData<Media?>()
    private val _cachedCommentTextLiveData = MutableLiveData<String?>()
    private val _validationLiveData = MutableLiveData<Boolean>()
    private val _descriptionLiveData = MutableLiveData<String>()
    private val _commentHintLiveData = MutableLiveData<String>()
    private val _articleExtractData = MutableLiveData<CreateCommentInfo>()
    private val _commentCreatedOrReplyLiveData = MutableLiveData<Comment?>()
    private val _errorRequestFailedLiveData = MutableLiveData<Int>()
    private val _autoRejectedCommentLiveData = MutableLiveData<Comment>()
    private val _updatePostButtonTextLiveData = MutableLiveData<String>()
    private val _hideGuestUiLiveData = MutableLiveData<Unit>()
    private val _showGuestUiLiveData = MutableLiveData<Unit>()
    private val _updateUserAvatarLiveData = MutableLiveData<String?>()
    private val _progressLiveData = MutableLiveData<Boolean>()
    /**
     * The button is hidden when GIF posting is switched off, when the giphy level is "none", or
     * when the init block is missing. A null mobileSdk block on its own leaves the button visible.
     */
    private val _gifButtonVisibility = MediatorLiveData<Int>().also { medData ->
        medData.addSource(configLiveData, Observer { config ->
            if ((config.mobileSdk?.isPostGifEnabled == false) ||
                (config.init?.giphyLevel == "none") || (config.init == null)) {
                medData.setValue(View.GONE)
            } else {
                medData.setValue(View.VISIBLE)
            }
        })
    }
    private val _showGiphyFragmentLiveData = MutableLiveData<RatingType>()
    /**
     * Each new user or force-register value recomputes the registration state and also posts the
     * guest UI, the button text and the avatar. postMessage and isUserRegistered read the
     * resulting pair.
     */
    private val _userPostLiveData = CombinedLiveData<User?, Boolean?, Pair<User?, UserRegistrationState>>(userLiveData, policyForceRegisterLiveData) {
            user, policyForce -> val userPair = Pair(user, getRegistrationState(user, policyForce))
        setupViewRegardingRegistrationState(userPair.second)
        setupUserAvatar(user)
        userPair
    }
    /**
     * Repeats typing notices while the user types. It is replaced on each start and set to null by
     * stopTypingComment.
     */
    private var periodicTask: PeriodicTask<Unit>? = null
    private var typingDelaySeconds = DEFAULT_NOTIFY_TYPING_INTERVAL
    /**
     * Guards startUserTyping, so later keystrokes do not restart the task until stopTypingComment
     * clears the flag.
     */
    private var isUserTyping = false
    /**
     * Both flags are copied from the init config by setupConfiguration and stay false until then.
     * They decide the button text and whether posting has to start login first.
     */
    private var ssoEnabled = false
    private var forceRegisterEnabled = false

    companion object {
        /**
         * Floor for the typing interval. A server interval of 1 still gives 3 seconds, and one of
         * 10 gives 10.
         */
        private const val DEFAULT_NOTIFY_TYPING_INTERVAL = 3L
        private const val INIT_DELAY = 0L
    }

    /**
     * Must run before posting, so the reply target, article data and edit data are in place for
     * postMessage, isReply and the labels.
     */
    internal fun loadInitialState(extractData: CreateCommentInfo?,
                         action: UserActionEventType,
                         replyCommentInfo: ReplyCommentInfo?,
                         editCommentInfo: EditCommentInfo? = null) {
        this.replyCommentInfo = replyCommentInfo
        this.extractData = extractData
        this.editCommentInfo = editCommentInfo
        // The fields are assigned first because the description and article panel read
        // replyCommentInfo and extractData.
        setupDescriptionData(action)
        setupCommentHint(action)
        setupArticleUi()
        editCommentInfo?.let { _editCommentInfoLoaded.postValue(it) }
    }

    /**
     * The two flags change only when the config has both a mobileSdk and an init block. Otherwise
     * they keep their earlier values.
     */
    fun setupConfiguration(config: Config?) {
        val configData = config?.init
        if (config?.mobileSdk != null && configData != null) {
            ssoEnabled = configData.ssoEnabled
            forceRegisterEnabled = configData.policyForceRegister
        }
    }

    /**
     * Only GUEST_CAN_POST_WITH_NICKNAME with SSO on shows the guest UI; every other listed state
     * hides it. Any other state posts nothing.
     */
    private fun setupViewRegardingRegistrationState(registrationState: UserRegistrationState) {
        when (registrationState) {
            UserRegistrationState.REGISTERED -> {
                _hideGuestUiLiveData.postValue(Unit)
                _updatePostButtonTextLiveData.postValue(
                    resourceProvider.getString(R.string.landazo_core_post)
                )
            }
            UserRegistrationState.GUEST_NOT_ALLOW_POST -> {
                _hideGuestUiLiveData.postValue(Unit)
                _updatePostButtonTextLiveData.postValue(
                    resourceProvider.getString(R.string.landazo_core_log_in_to_post)
                )
            }
            UserRegistrationState.GUEST_CAN_POST -> {
                _hideGuestUiLiveData.postValue(Unit)
                _updatePostButtonTextLiveData.postValue(
                    getPostButtonText(ssoEnabled)
                )
            }
            UserRegistrationState.GUEST_CAN_POST_WITH_NICKNAME -> {
                if (ssoEnabled) {
                    _showGuestUiLiveData.postValue(Unit)
                } else {
                    _hideGuestUiLiveData.postValue(Unit)
                }
                _updatePostButtonTextLiveData.postValue(
                    getPostButtonText(ssoEnabled)
                )
            }
            else -> { // ignore
            }
        }
    }

    private fun setupUserAvatar(user: User?) {
        if (user?.imageId != null) {
            _updateUserAvatarLiveData.postValue(user.imageId)
        }
    }

    /**
    here is registration state logic.
    It affects most ui components in the view.
     */
    private fun getRegistrationState(user: User?, forceRegister: Boolean?): UserRegistrationState {
        // A registered user always wins. Otherwise guests are allowed only when force-register is
        // explicitly false: an empty saved nickname gives GUEST_CAN_POST_WITH_NICKNAME, and a
        // saved one gives GUEST_CAN_POST. A null or true policy gives GUEST_NOT_ALLOW_POST.
        return if (user?.registered == true) {
            UserRegistrationState.REGISTERED
        } else if (forceRegister == false && getNickname().isEmpty()) {
            UserRegistrationState.GUEST_CAN_POST_WITH_NICKNAME
        } else if (forceRegister == false && getNickname().isNotEmpty()) {
            UserRegistrationState.GUEST_CAN_POST
        } else {
            UserRegistrationState.GUEST_NOT_ALLOW_POST
        }
    }

    /**
     * With SSO off, even the guest posting states show the log-in label.
     */
    private fun getPostButtonText(ssoEnabled: Boolean): String {
        if (ssoEnabled) {
            return resourceProvider.getString(R.string.landazo_core_post)
        }else {
            return resourceProvider.getString(R.string.landazo_core_log_in_to_post)
        }
    }

    private fun setupCommentHint(userAction: UserActionEventType) {
        if (userAction == UserActionEventType.REPLY_COMMENT) {
            _commentHintLiveData.postValue(resourceProvider.getString(R.string.landazo_core_type_your_reply))
        }
    }

    private fun setupDescriptionData(userAction: UserActionEventType) {
        // For ADD_COMMENT the text depends on whether article data exists. Any other action uses
        // the reply target's creator name, and without a name null is posted.
        val descriptionString: String? = if (userAction == UserActionEventType.ADD_COMMENT) {
            if (isArticleExtractDataAvailable()) {
                resourceProvider.getString(R.string.landazo_core_commenting_on)
            } else {
                resourceProvider.getString(R.string.landazo_core_add_a_comment)
            }
        } else {
            replyCommentInfo?.commentCreatorName?.let {
                resourceProvider.getString(R.string.landazo_core_replying_to_bold, it)
            }
        }
        _descriptionLiveData.postValue(descriptionString)
    }

    private fun setupArticleUi() {
        if (isArticleExtractDataAvailable()) {
            _articleExtractData.postValue(extractData)
        }
    }

    private fun isArticleExtractDataAvailable(): Boolean {
        // Both fields must be set, so a title without an image gives false.
        return ((extractData?.articleImageUrl != null) && (extractData?.articleTitle != null))
    }

    fun uploadCachedMessageData() {
        // Restores text saved by cachedCommentValue, for example after postError.
        val cachedMessage = sharedPreferencesProvider.getCachedCommentMessage()
        _cachedCommentTextLiveData.postValue(cachedMessage)
    }

    /**
     * Builds the request from the current state: user and registration state from
     * _userPostLiveData, the picked GIF, the photo bytes and the reply target. Labels are attached
     * with labelsSection only when labelIds is non-null. An auto-rejected comment turns progress
     * off and keeps the cached draft. An accepted one clears the cache, and progress is not reset
     * here.
     */
    fun postMessage(message: String, labelIds: List<String>?) {
        execute({
            // Typing notices stop before the request, so none are sent after the post starts.
            stopTypingComment()
            _progressLiveData.postValue(true)
            val commentIn = CreateOrReplyCommentUseCase.InParams(
                currentPostId,
                message,
                _userPostLiveData.value?.first,
                sharedPreferencesProvider.getNickname(),
                _mediaLiveData.value,
                _userPostLiveData.value?.second,
                replyCommentInfo,
                image,
                labelIds?.let { CommentLabels(labelsSection, it) })
            val comment = createOrReplyCommentUseCase.execute(commentIn)
            if (comment.isAutoRejected) {
                _progressLiveData.postValue(false)
                _autoRejectedCommentLiveData.postValue(comment)
            } else {
                cachedCommentValue(null)
                _commentCreatedOrReplyLiveData.postValue(comment)
            }
        },
            error = { e ->
                postError(e, message)
            },
            networkError = { e ->
                postError(e, message)
            }
        )
    }

    fun cachedCommentValue(message: String?) {
        sharedPreferencesProvider.cachedCommentMessage(message)
    }

    fun startUserTyping() {
        if (!isUserTyping) {
            isUserTyping = true
            startTypingComment()
        }
    }

    fun validateFields(message: String?) {
        _validationLiveData.postValue(hasAnyContent(message))
    }

    private fun hasAnyContent(message: String?): Boolean {
        // A message of only spaces counts as empty unless a GIF or a photo is present.
        return (message?.trim()?.isNotEmpty() ?: false) || (_mediaLiveData.value != null) || (image != null)
    }

    private fun startTypingComment() {
        // Takes the larger of the floor and the server interval, and a missing interval counts as
        // 0. Example: a server value of 5 gives 5, and none gives 3.
        typingDelaySeconds = Math.max(DEFAULT_NOTIFY_TYPING_INTERVAL,
            notifyTypingIntervalSecLiveData.value ?: 0L
        )
        // An earlier task is cancelled here and again inside the block, just before the new one is
        // created.
        if (periodicTask != null) {
            periodicTask?.cancel()
        }
        execute({
            periodicTask?.cancel()
            periodicTask = PeriodicTask(
                initialDelay = INIT_DELAY,
                defaultDelay = typingDelaySeconds,
                unit = TimeUnit.SECONDS
            )
            // Both the result and error callbacks schedule the next run after typingDelaySeconds,
            // so a failing notice keeps repeating until the task is cancelled.
            periodicTask?.start(
                getResult = ::sendTypingComment,
                onResult = ::onTypingCommentReceived,
                onError = ::typingError)
        })
    }

    /**
     * Also clears isUserTyping, so the next startUserTyping begins a new task.
     */
    fun stopTypingComment() {
        isUserTyping = false
        periodicTask?.cancel()
        periodicTask = null
    }

    /**
     * Turns progress off and saves the message, so uploadCachedMessageData can restore the draft.
     * The observer receives the generic failure string id.
     */
    private fun postError(throwable: Throwable, message: String?) {
        _progressLiveData.postValue(false)
        throwable.printStackTrace()
        cachedCommentValue(message)
        _errorRequestFailedLiveData.postValue(R.string.landazo_core_unable_post_comment)
    }

    /**
     * runBlocking makes the suspending use case finish on the calling thread before the task
     * receives its Unit result.
     */
    private fun sendTypingComment() {
        runBlocking {
            // A top-level comment sends an empty parent id.
            typingCommentUseCase.execute(currentPostId, replyCommentInfo?.parentId ?: "")
        }
    }

    private fun onTypingCommentReceived(typingData: Unit, nextFutureSchedule: (Long) -> Future<*>?) {
        nextFutureSchedule(typingDelaySeconds)
    }

    private fun typingError(exception: Throwable, nextFutureSchedule: (Long) -> Future<*>?) {
        nextFutureSchedule(typingDelaySeconds)
    }

    fun openGifClicked() {
        // setValue is used here, so LiveData requires this to be called on the main thread. The
        // same holds for the GIF and photo setters below.
        _showGiphyFragmentLiveData.value = getGiphyRatingType()
    }

    fun onGifSelected(media: Media) {
        _mediaLiveData.value = media
    }

    fun onGifRemoved() {
        _mediaLiveData.value = null
    }

    /** The photo picked from the gallery or camera, sent as a PNG with the comment; imageLoading holds while it is read. */
    fun setImage(bitmap: Bitmap) {
        _photoVisible.value = true
        _imageLoading.value = true
        execute({
            // PNG is lossless, so the quality argument of 100 does not change the output.
            // imageLoading turns false only after the bytes are stored.
            image = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
            _imageLoading.postValue(false)
        })
    }

    /** An edited comment's photo from the image store; imageLoading holds while it loads. */
    fun loadImage(content: Content, imageView: ImageView) {
        _photoVisible.value = true
        _imageLoading.value = true
        // The URL is the base constant followed by the content's image id. Both callbacks return
        // false so Glide still handles the result on the view, and they only clear imageLoading.
        // This only shows the photo and does not fill the image bytes field.
        Glide.with(imageView).load(Constants.BASE_CLOUDINARY_URL + content.imageId).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                _imageLoading.value = false
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                _imageLoading.value = false
                return false
            }
        }).into(imageView)
    }

    /** An edited comment's GIF, kept as the picked one. */
    fun setGifPreview(gifPreview: GifPreview) {
        // Rebuilds a Media from the original rendition's id, URL and size, with a null id becoming
        // empty. A preview with no original rendition clears the GIF.
        _mediaLiveData.value = gifPreview.original?.let { Media(it.id.orEmpty(), Images(Image(it.url, it.width, it.height))) }
    }

    /**
     * Clears both the photo and the GIF, so the draft keeps only its text.
     */
    fun removeImage() {
        image = null
        _photoVisible.value = false
        onGifRemoved()
    }

    fun onSignUpOrPostClicked(messageData: String, labelIds: List<String>?, activityContext: Context, themeParams: LandaZoThemeParams) {
        // Login is needed when the user is not registered and either SSO is off or registration is
        // forced. Example: a guest with SSO on and forced registration off posts directly, while a
        // guest with SSO off goes to login. Each login start is tracked as an event.
        if (!isUserRegistered() && (!ssoEnabled || forceRegisterEnabled)) {
            startLoginFlow(activityContext, themeParams)
            trackLoginFromCreatePostClickedEvent()
        } else {
            postMessage(messageData, labelIds)
        }
    }

    /**
     * False while the combined stream has no value yet.
     */
    private fun isUserRegistered() = _userPostLiveData.value?.second == UserRegistrationState.REGISTERED

    fun startLoginFlow(activityContext: Context, themeParams: LandaZoThemeParams) {
        val response =
            startLoginFlowUseCase.execute(activityContext, currentPostId, themeParams)
        // A guest-cannot-post error gets its own message and any other error gets the generic one.
        // In both cases the error text is sent as a native error event.
        if (response is LandaZoResponse.Error) {
            _errorRequestFailedLiveData.postValue(
                if (response.error is GuestUserCannotPostCommentException)
                    R.string.landazo_core_guest_unable_post_comment
                else
                    R.string.landazo_core_unable_post_comment)
            execute({
                val errorEvent = errorEventCreator.createNativeError(response.error.toString())
                errorEventUseCase.execute(currentPostId, errorEvent)
            })
        }
    }

    fun getNickname(): String {
        return sharedPreferencesProvider.getNickname()
    }

    /**
     * Unknown or missing levels fall back to PG-13, including "none", for which the GIF button is
     * already hidden.
     */
    private fun getGiphyRatingType(): RatingType {
        return when (configLiveData.value?.init?.giphyLevel) {
            "G" -> RatingType.g
            "PG" -> RatingType.pg
            "R" -> RatingType.r
            "Y" -> RatingType.y
            else -> RatingType.pg13
        }
    }

    fun isReply() = replyCommentInfo != null

    fun getShowGuestUiLiveData(): LiveData<Unit> = _showGuestUiLiveData

    fun getHideGuestUiLiveData(): LiveData<Unit> = _hideGuestUiLiveData

    fun getUserPostLiveData(): LiveData<Pair<User?, UserRegistrationState>> = _userPostLiveData

    fun getCommentCreatedOrReplyLiveData(): LiveData<Comment?> = _commentCreatedOrReplyLiveData

    fun getErrorRequestFailedLiveData(): LiveData<Int> = _errorRequestFailedLiveData

    fun getAutoRejectedCommentLiveData(): LiveData<Comment> = _autoRejectedCommentLiveData

    fun getProgressLiveData(): LiveData<Boolean> = _progressLiveData

    fun getUpdateUserAvatarLiveData(): LiveData<String?> = _updateUserAvatarLiveData

    fun getCachedCommentTextLiveData(): LiveData<String?> = _cachedCommentTextLiveData

    fun getValidationLiveData(): LiveData<Boolean> = _validationLiveData

    fun getDescriptionLiveData(): LiveData<String> = _descriptionLiveData

    fun getCommentHintLiveData(): LiveData<String> = _commentHintLiveData

    fun getUpdatePostButtonTextLiveData(): LiveData<String> = _updatePostButtonTextLiveData

    fun getArticleExtractData(): LiveData<CreateCommentInfo> = _articleExtractData

    fun getMediaLiveData(): LiveData<Media?> = _mediaLiveData

    fun getGifButtonVisisbility(): LiveData<Int> = _gifButtonVisibility

    fun getShowGiphyFragmentLiveData(): LiveData<RatingType> = _showGiphyFragmentLiveData

    fun getGiphyDialog(): LiveData<GiphyDialog> = _giphyDialog

    /**
     * Emits only when the config switches labels on and the chosen section exists.
     */
    internal fun getLabelsConfig(): LiveData<CommentLabelsConfig> = _labelsConfig

    internal fun getEditCommentInfoLoaded(): LiveData<EditCommentInfo> = _editCommentInfoLoaded

    fun getImageLoading(): LiveData<Boolean> = _imageLoading

    fun getPhotoVisible(): LiveData<Boolean> = _photoVisible

    fun getUserOnline(): LiveData<Boolean> = _userOnline

    private fun trackLoginFromCreatePostClickedEvent() {
        execute({
            sendEventUseCase.loginFromCreatePostClicked(
                SendEventUseCase.InParam(currentPostId)
            )
        })
    }
}
