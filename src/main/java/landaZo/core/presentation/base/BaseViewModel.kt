/*
 * Base ViewModel that runs work as coroutines on a main-thread scope bound to its own job and
 * exposes shared UI state as LiveData. During construction it reads the cached config once and
 * derives toolbar, brand and notification-icon colours, publisher name, force-register policy,
 * typing interval and logo from it; an error result marks the SDK as disabled instead. Subclasses
 * pass suspend work to execute, which runs it on the IO dispatcher and sorts failures into
 * network, SDK-disabled or generic handling. Event, logout and user calls all send currentPostId,
 * so setupPostId should run before them.
 */
package landaZo.core.presentation.base

import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import retrofit2.HttpException
import landaZo.core.R
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.data.utils.ErrorEventCreator
import landaZo.core.domain.exceptions.SdkDisabledException
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.Logo
import landaZo.core.domain.model.User
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetUserUseCase
import landaZo.core.domain.usecase.LogoutUseCase
import landaZo.core.domain.usecase.SendErrorEventUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.DispatchersProvider

/**
 * Post id reported by currentPostId until setupPostId has stored a real one.
 */
internal const val DEFAULT_POST_ID = "default"

abstract class BaseViewModel internal constructor(
    val sharedPreferencesProvider: SharedPreferencesProvider,
    private val authorizationRepository: AuthorizationRepository,
    private val dispatchers: DispatchersProvider,
    private val getConfigUseCase: GetConfigUseCase,
    private val resourceProvider: ResourceProvider
) : ViewModel(), CoroutineScope {

    protected var failedRequestsAttempts = AtomicInteger(0)
    /**
     * Parent of every coroutine launched through this scope, so cancelling it in onCleared stops
     * all of them at once.
     */
    private val baseJob = Job()
    private val mutableNetworkErrorLiveData = MutableLiveData<Unit>()
    private val mutableSdkDisableErrorLiveData = MutableLiveData<Unit>()
    /**
     * A MediatorLiveData, so init can attach the repository's login-status stream as a source and
     * re-emit from it.
     */
    private val mutableLogoutLiveData = MediatorLiveData<Unit>()
    private val mutableBrandColorLiveData = MutableLiveData<Int>()
    private val mutablePublisherNameLiveData = MutableLiveData<String>()
    private val mutableConfigLiveData = MutableLiveData<Config>()
    private val mutableNotificationIconColorLiveData = MutableLiveData<Int>()
    private val mutableShowBrandColorToolbarLiveData = MutableLiveData<Int>()
    private val mutableShowDefaultToolbarLiveData = MutableLiveData<Int>()
    private val mutableShowOpenWebLogoLiveData = MutableLiveData<Logo>()

    /**
     * Field-injected and lateinit, so execute's error path, logout, loadCurrentUserData and the
     * tracking methods must not run before injection has filled these.
     */
    @Inject
    internal lateinit var errorEventCreator: ErrorEventCreator

    @Inject
    internal lateinit var logoutUseCase: LogoutUseCase

    @Inject
    internal lateinit var sendErrorEventUseCase: SendErrorEventUseCase

    @Inject
    internal lateinit var sendEventUseCase: SendEventUseCase

    @Inject
    internal lateinit var userUseCase: GetUserUseCase

    private var postId: String? = null

    val networkErrorLiveData: LiveData<Unit>
        get() = mutableNetworkErrorLiveData

    val sdkDisableErrorLiveData: LiveData<Unit>
        get() = mutableSdkDisableErrorLiveData

    val logoutLiveData: LiveData<Unit>
        get() = mutableLogoutLiveData

    /**
     * Writable by subclasses; public observers read it through publicUserLiveData.
     */
    protected val userLiveData = MutableLiveData<User>()
    protected val policyForceRegisterLiveData = MutableLiveData<Boolean>()
    protected val notifyTypingIntervalSecLiveData = MutableLiveData<Long>()

    val publicUserLiveData: LiveData<User>
        get() = userLiveData

    val brandColorLiveData: LiveData<Int>
        get() = mutableBrandColorLiveData

    val publisherNameLiveData: LiveData<String>
        get() = mutablePublisherNameLiveData

    val showDefaultToolbarLiveData: LiveData<Int>
        get() = mutableShowDefaultToolbarLiveData

    val showBrandColorToolbarLiveData: LiveData<Int>
        get() = mutableShowBrandColorToolbarLiveData

    val notificationIconColorLiveData: LiveData<Int>
        get() = mutableNotificationIconColorLiveData

    val openWebLogoLiveData: LiveData<Logo>
        get() = mutableShowOpenWebLogoLiveData

    val configLiveData: LiveData<Config>
        get() = mutableConfigLiveData

    /**
     * Coroutines start on the main thread; execute moves only the call body to IO, so the error
     * callbacks and LiveData posts in its catch block run on Main.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + baseJob

    override fun onCleared() {
        // Cancels all child coroutines before the ViewModel is torn down.
        baseJob.cancel()
        super.onCleared()
    }

    init {
        // Each emission of the login status, whatever its value, becomes a Unit on logoutLiveData,
        // so observers react to any change rather than to a specific state.
        mutableLogoutLiveData.addSource(
            authorizationRepository.observeLoginStatus()
        ) {
            mutableLogoutLiveData.value = Unit
        }

        // Runs inside the constructor and reads only the cached config, which is why most results
        // are set synchronously with value instead of postValue.
        when (val cachedConfig = getConfigUseCase.getExistConfig()) {
            is LandaZoResponse.Success -> {
                mutableConfigLiveData.value = cachedConfig.data

                val rawBrandColor = cachedConfig.data.init?.brandColor

                handleToolbar(rawBrandColor)

                mutableBrandColorLiveData.value = getBrandColor(rawBrandColor)

                // For example "#FF0000" gives opaque red; a null brand colour uses the default
                // counter colour, while a malformed string makes Color.parseColor throw
                // IllegalArgumentException, which nothing here catches.
                mutableNotificationIconColorLiveData.value = rawBrandColor?.let {
                    Color.parseColor(rawBrandColor)
                } ?: resourceProvider.getColor(R.color.landazo_core_notification__counter_default)

                cachedConfig.data.init?.name?.let {
                    mutablePublisherNameLiveData.value = it
                }

                policyForceRegisterLiveData.value = cachedConfig.data.init?.policyForceRegister

                // A missing conversation config or interval yields 0L.
                notifyTypingIntervalSecLiveData.value = cachedConfig.data.conversationConfig?.notifyTypingIntervalSec?.toLong() ?: 0L

                handleLogo()
            }
            is LandaZoResponse.Error -> mutableSdkDisableErrorLiveData.postValue(Unit)
        }
    }

    /**
     * Falls back to DEFAULT_POST_ID while no post id has been set.
     */
    val currentPostId: String
        get() = postId ?: DEFAULT_POST_ID

    /**
     * Hook for subclasses, called by setupPostId after the new id has been stored; the default
     * does nothing.
     */
    protected open fun onPostIdSetup(
        postId: String
    ) {
    }

    /**
     * Runs [call] on the IO dispatcher and routes a failure to [networkError],
     * the SDK-disabled state or [error].
     */
    fun execute(call: suspend () -> Unit): Job = execute(call, null)

    /**
     * error defaults to null, so generic failures are only printed; networkError defaults to
     * posting networkErrorLiveData, and passing null silences connectivity failures.
     */
    fun execute(
        call: suspend () -> Unit,
        error: ((Throwable) -> Unit)? = null,
        networkError: ((Throwable) -> Unit)? = { mutableNetworkErrorLiveData.postValue(Unit) }
    ): Job {
        return launch {
            try {
                // Any Throwable thrown by call propagates out of withContext and is handled below
                // on the launching dispatcher.
                withContext(dispatchers.io) {
                    call.invoke()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // Unknown host and refused connection count as network failures;
                // SdkDisabledException sets the disabled flag; everything else reaches error.
                when {
                    e is UnknownHostException ||
                        e is ConnectException ->
                        networkError?.invoke(e)
                    e is SdkDisabledException ->
                        mutableSdkDisableErrorLiveData.postValue(Unit)
                    else -> {
                        // Only HTTP errors are reported, tagged with the current post id, before
                        // the generic callback runs.
                        if (e is HttpException) {
                            sendErrorEventUseCase.execute(
                                currentPostId,
                                errorEventCreator.createNetworkError(e)
                            )
                        }
                        error?.invoke(e)
                    }
                }
            }
        }
    }

    /**
     * Stores the id first so that currentPostId already returns it inside onPostIdSetup.
     */
    fun setupPostId(postId: String) {
        this.postId = postId
        onPostIdSetup(postId)
    }

    fun logout() {
        execute(
            call = {
                logoutUseCase.execute(currentPostId)
            }
        )
    }

    /**
     * An Error response is ignored; only a Success posts the user.
     */
    fun loadCurrentUserData() {
        execute(
            call = {
                when (val response = userUseCase.execute(currentPostId)) {
                    is LandaZoResponse.Success -> userLiveData.postValue(response.data)
                    is LandaZoResponse.Error -> Unit
                }
            }
        )
    }

    /**
     * Prefers the conversation's own entry for the server user's id; if the map has no such key,
     * or the server user is null and no entry is keyed by null, the server user itself (possibly
     * null) is returned.
     */
    protected fun getCurrentUserData(userDataFromServer: User?, dataModel: Conversation): User? {
        return dataModel.users[userDataFromServer?.id] ?: userDataFromServer
    }

    /**
     * Tracks a login click when no user is loaded or the loaded user is not registered; registered
     * users send nothing.
     */
    fun handleUserMenuClick() {
        userLiveData.value?.let {
            if (it.registered.not()) trackLoginClickedEvent()
        } ?: trackLoginClickedEvent()
    }

    fun trackLoginClickedEvent() {
        execute(
            call = {
                val data = SendEventUseCase.InParam(currentPostId)
                sendEventUseCase.loginClicked(data)
            }
        )
    }

    fun trackOnBackPressedEvent() {
        execute(
            call = {
                val data = SendEventUseCase.InParam(currentPostId)
                sendEventUseCase.onBackPressed(data)
            }
        )
    }

    /**
     * A null colour falls back to dark sky blue; a non-null string must be parseable by
     * Color.parseColor.
     */
    protected fun getBrandColor(brandColor: String?): Int =
        brandColor?.let { Color.parseColor(brandColor) }
            ?: resourceProvider.getColor(R.color.landazo_core_dark_sky_blue)

    /**
     * Sets exactly one of the two toolbar LiveData per config: white default toolbar when no brand
     * colour, otherwise the parsed brand colour.
     */
    private fun handleToolbar(brandColor: String?) {
        when (brandColor) {
            null -> {
                mutableShowDefaultToolbarLiveData.value =
                    resourceProvider.getColor(R.color.landazo_core_white)
            }
            else -> {
                mutableShowBrandColorToolbarLiveData.value = Color.parseColor(brandColor)
            }
        }
    }

    /**
     * Uses postValue, so unlike the other init values the logo is delivered later on the main
     * thread.
     */
    private fun handleLogo() {
        mutableShowOpenWebLogoLiveData.postValue(
            Logo(
                resourceProvider.getDrawable(R.drawable.landazo_core_openweb_logo),
                resourceProvider.getString(R.string.landazo_core_add_openweb_to_your_app)
            )
        )
    }
}
