/*
 * Serves as the SDK's single entry point, a lazily chosen singleton that other code reaches
 * through instance. init builds the dependency graph, makes sure a device GUID is stored,
 * registers for process lifecycle events, clears cached session data and requests the remote
 * config for a spot. SSO, user status, logout and fragment requests are passed to the injected
 * coroutine scope, and results come back through callbacks carrying LandaZoResponse. The injected
 * fields are lateinit, so init must run before any other call that reads them.
 */
package landaZo.core

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.models.POBApplicationInfo
import java.net.MalformedURLException
import java.net.URL
import java.util.UUID
import javax.inject.Inject
import landaZo.common.SpotLayoutListener
import landaZo.common.UserStatus
import landaZo.common.login.LoginDelegate
import landaZo.common.model.CompleteSSOResponse
import landaZo.common.model.StartSSOResponse
import landaZo.common.options.ConversationOptions
import landaZo.core.android.di.AndroidModule
import landaZo.core.data.api.di.CoreServiceModule
import landaZo.core.data.remote.di.CoreRemoteModule
import landaZo.core.data.remote.di.NetworkModule
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.repository.di.CoreRepositoryModule
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.di.CoreComponent
import landaZo.core.di.DaggerCoreComponent
import landaZo.core.domain.exceptions.GuestUserCannotPostCommentException
import landaZo.core.domain.model.config.Config
import landaZo.core.presentation.flow.preconversation.PreConversationFragment
import landaZo.core.utils.ReadingEventHelper

abstract class LandaZoSdkManager : LifecycleObserver {

    @Inject
    internal lateinit var coroutineScope: LandaZoCoroutineScope

    @Inject
    internal lateinit var readingEventHelper: ReadingEventHelper

    @Inject
    internal lateinit var sharedPreferencesProvider: SharedPreferencesProvider

    private var loginDelegate: LoginDelegate? = null

    internal var coreComponent: CoreComponent? = null

    companion object {

        /**
         * The choice is made on first access and then reused. LandaZoSdkMHelper.newSdkManager() is
         * tried first. Only on ClassNotFoundException does it fall back: the test manager if the
         * test config class can be loaded, otherwise the production manager.
         */
        val instance: LandaZoSdkManager by lazy {
            try {
                LandaZoSdkMHelper.newSdkManager()
            } catch (ex: ClassNotFoundException) {
                try {
                    // The loaded class is discarded, because the call only checks whether the
                    // class exists.
                    Class.forName("com.fyber.inneractive.sdk.TestBuildConfig")
                    LandaZoSdkTestManager()
                } catch (ex: ClassNotFoundException) {
                    LandaZoSdkPrdManager()
                }
            }
        }

    }

    fun init(
        appContext: Context,
        spotId: String,
        reInit: Boolean,
        onInitComplete: ((LandaZoResponse<Config>) -> Unit)? = null
    ) {
        // This must come first, because every later step reads fields that the graph injects.
        initDagger(appContext)
        updateDeviceId()
        // LifecycleRegistry ignores an observer that is already added, so a repeated init does not
        // register twice. If the app is already started, the observer gets ON_START at once.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this@LandaZoSdkManager)
        clearDataForNewSession()
        if (reInit) {
            // A re-init also resets the scope's local session data. A first init skips this.
            coroutineScope.resetLocalSessionData()
        }
        getLandaZoConfig(appContext, spotId, onInitComplete)
        // loadAdId does nothing, so this call has no effect.
        loadAdId()
    }

    private fun updateDeviceId() {
        // A GUID is created only when none is stored. An existing one is kept across inits.
        if (sharedPreferencesProvider.guid.isEmpty()) {
            val guid = UUID.randomUUID().toString()
            sharedPreferencesProvider.saveGuid(guid)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun trackStartUsingApp() {
        coroutineScope.trackAppOpen()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    internal fun trackStopUsingApp() {
        // Reading is stopped first, then the screen-closed and reading events are sent.
        readingEventHelper.stopReading()
        coroutineScope.trackScreenClosed()
        coroutineScope.sendReadingEvent()
    }

    private fun initDagger(context: Context) {
        val core = coreComponent
        // The graph is built and injected only once per manager. Later init calls reuse it and
        // ignore their new context.
        if (core == null) {
            coreComponent = DaggerCoreComponent.builder()
                .androidModule(AndroidModule(context))
                .networkModule(NetworkModule())
                .remoteModule(CoreRemoteModule())
                .repositoryModule(CoreRepositoryModule())
                .serviceModule(CoreServiceModule())
                .build()

            coreComponent?.injectLandaZo(this)
        }
    }

    private fun getLandaZoConfig(
        context: Context,
        spotId: String,
        onInitComplete: ((LandaZoResponse<Config>) -> Unit)? = null
    ) {
        // Any stored spot id is removed before the new config request starts.
        sharedPreferencesProvider.removeSpotId()

        coroutineScope.initializeConfig(
            spotId,
            "default"
        ) { result ->

            val isError = result is LandaZoResponse.Error

            // PubMatic is set up only on success. A missing mobileSdk or store URL becomes an
            // empty string. In every case the callback receives the result, including on error.
            if (result is LandaZoResponse.Success) {
                val googlePlayStoreAppUrl = result.data.mobileSdk?.appPlayStoreUrl.orEmpty()
                initPubMatic(googlePlayStoreAppUrl)
            }
            onInitComplete?.invoke(result)
        }
    }

    private fun loadAdId() {
        // no op
    }

    fun startSSO(
        secret: String? = null,
        onCodeAReceived: (LandaZoResponse<StartSSOResponse>) -> Unit
    ) {
        coroutineScope.startSSO(secret) { response -> onCodeAReceived(response) }
    }

    fun completeSSO(
        codeB: String,
        onSSOCompleted: (LandaZoResponse<CompleteSSOResponse>) -> Unit
    ) {
        coroutineScope.completeSSO(codeB) { response -> onSSOCompleted(response) }
    }

    fun getPreConversationFragment(
        conversationId: String?,
        conversationOptions: ConversationOptions,
        layoutListener: SpotLayoutListener? = null,
        onFragmentReceived: @JvmSuppressWildcards (LandaZoResponse<Fragment>) -> Unit
    ) {
        // The fragment is built only when availability is exactly true. A false or null value both
        // produce an Error response.
        coroutineScope.waitingSdkAvailabilityResult { isLandaZoAvailable ->
            if (isLandaZoAvailable == true) {
                // Every "<spotId>_" substring is removed from the id. For example, spot id "sp1"
                // and id "sp1_abc" give "abc". A null id stays null.
                val result = PreConversationFragment.newInstance(
                    conversationId?.replace("${sharedPreferencesProvider.spotId}_", ""),
                    conversationOptions
                ).apply {
                    layoutListener?.let { registerSpotLayoutListener(it) }
                }
                onFragmentReceived(LandaZoResponse.Success(result))
            } else {
                onFragmentReceived(
                    LandaZoResponse.Error(
                        Throwable(
                            "The LandaZo SDK was disabled. Please, please contact LANDAZO team " +
                                    "via mobile@vendor.example"
                        )
                    )
                )
            }
        }
    }

    fun setLoginDelegate(loginDelegate: LoginDelegate) {
        this.loginDelegate = loginDelegate
    }

    @Throws(GuestUserCannotPostCommentException::class)
    internal fun startLoginFlow(activityContext: Context) {
        // Throws when no login delegate has been set with setLoginDelegate.
        loginDelegate?.startLoginFlow(activityContext)
            ?: throw GuestUserCannotPostCommentException()
    }

    fun userStatus(onUserStatusReceived: @JvmSuppressWildcards (LandaZoResponse<UserStatus>) -> Unit) {
        coroutineScope.getUserStatus(onUserStatusReceived)
    }

    fun logout(onLogoutResult: (LandaZoResponse<Unit>) -> Unit) {
        coroutineScope.logout { response -> onLogoutResult(response) }
    }

    /**
     * Passes the app's Play Store URL to the PubMatic OpenWrap SDK.
     */
    private fun initPubMatic(googlePlayStoreUrl: String) {
        // A malformed URL, including an empty string, only prints the stack trace. The store URL
        // is then left unset, but the application info is still passed to OpenWrapSDK.
        val applicationInfo = POBApplicationInfo().also {
            try {
                it.setStoreURL(URL(googlePlayStoreUrl))
            } catch (mue: MalformedURLException) {
                mue.printStackTrace()
            }
        }
        OpenWrapSDK.setApplicationInfo(applicationInfo)
        OpenWrapSDK.setLogLevel(OpenWrapSDK.LogLevel.Debug)
    }

    private fun clearDataForNewSession() {
        // Runs on every init, so a cached comment message and page view id never carry over into a
        // new session.
        sharedPreferencesProvider.cachedCommentMessage(null)
        sharedPreferencesProvider.removePageViewId()
    }

    /**
     * Overload without a layout listener.
     */
    fun getPreConversationFragment(
        conversationId: String?,
        conversationOptions: ConversationOptions,
        onFragmentReceived: @JvmSuppressWildcards (LandaZoResponse<Fragment>) -> Unit
    ) {
        // Passes a null listener, so no layout listener is registered on the fragment.
        getPreConversationFragment(conversationId, conversationOptions, null, onFragmentReceived)
    }

}
