/*
 * Provides shared wiring for the SDK tests. A single CommentServer is started lazily, and its base
 * URL is published as a system property. DataGraph builds the SDK's repositories by hand from its
 * DI modules. Two Retrofit instances share the logging, header and error interceptors; only the
 * second adds a limit interceptor, which asks the config repository whether the SDK is available.
 * Helpers send raw HTTP as another reader would. ExampleHostTest gives each test of the example
 * host fresh ids and a fresh SDK graph.
 */
package landaZo.core.data

import android.content.Context
import android.content.ContextWrapper
import android.app.Activity
import android.content.Intent
import android.os.Looper
import examples.sdk.ArticleActivity
import examples.texts
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.UUID
import landaZo.core.LandaZoSdkManager
import landaZo.core.android.di.AndroidModule
import landaZo.core.data.api.di.CoreServiceModule
import landaZo.core.data.api.interceptor.HeaderInterceptor
import landaZo.core.data.api.interceptor.LimitInterceptor
import landaZo.core.data.cache.datasource.AbTestGroupLocalDataSourceImpl
import landaZo.core.data.cache.datasource.AdsLocalDataSourceImpl
import landaZo.core.data.cache.datasource.AuthorizationLocalDataSourceImpl
import landaZo.core.data.cache.datasource.CommentLocalDataSourceImpl
import landaZo.core.data.cache.service.ConversationCache
import landaZo.core.data.cache.datasource.ConfigLocalDataSourceImpl
import landaZo.core.data.cache.datasource.UserLocalDataSourceImpl
import landaZo.core.data.remote.datasource.AbTestGroupsRemoteDataSourceImpl
import landaZo.core.data.remote.datasource.AdsRemoteDataSourceImpl
import landaZo.core.data.remote.datasource.AnalyticsRemoteDataSourceImpl
import landaZo.core.data.remote.datasource.AuthorizationRemoteDataSourceImpl
import landaZo.core.data.remote.datasource.CommentRemoteDataSourceImpl
import landaZo.core.data.remote.datasource.ConversationRemoteDataSourceImpl
import landaZo.core.data.remote.datasource.ConfigRemoteDataSourceImpl
import landaZo.core.data.remote.datasource.UserRemoteDataSourceImpl
import landaZo.core.data.remote.di.NetworkModule
import landaZo.core.data.repository.AbTestGroupRepositoryImpl
import landaZo.core.data.repository.AdsRepositoryImpl
import landaZo.core.data.repository.AnalyticsRepositoryImpl
import landaZo.core.data.repository.AuthorizationRepositoryImpl
import landaZo.core.data.repository.CommentRepositoryImpl
import landaZo.core.data.repository.ConversationRepositoryImpl
import landaZo.core.data.repository.ConfigRepositoryImpl
import landaZo.core.data.repository.UserRepositoryImpl
import landaZo.core.data.repository.ValidationTimeHandler
import landaZo.core.domain.usecase.SdkAvailabilityUseCase
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.comments.CommentServer

/** The stand-in comment server, started once; the SDK's base URL is pointed at it before first use. */
object SdkServer {
    /**
     * Kotlin's lazy initialises once, synchronised by default. One server therefore serves every
     * test in the JVM, and its state persists across tests.
     */
    val server: CommentServer by lazy {
        CommentServer().also { System.setProperty("landazo.base.url", it.baseUrl) }
    }
}

/** The data layer joined by its modules, the way the SDK's component joins it. */
internal class DataGraph(context: Context = RuntimeEnvironment.getApplication()) {
    /**
     * This field is initialised first. Building any DataGraph therefore starts the server and sets
     * the base URL before NetworkModule and Retrofit are built below.
     */
    val server = SdkServer.server
    private val android = AndroidModule(context)
    /**
     * The preferences come from the given context, so a graph built on otherDevice() keeps its own
     * spot, guid and token.
     */
    val prefs = android.provideSharedPreferences()
    private val network = NetworkModule()
    val errorHandler = network.provideNetworkErrorHandler()
    private val logging = network.provideLoggingInterceptor()
    /**
     * Adds the spot id, guid and token stored in these preferences to each request, as
     * DataLayerTest checks.
     */
    private val header = HeaderInterceptor(prefs, android.provideResourceProvider())
    private val errors = network.provideErrorHandlingInterceptor(errorHandler)
    private val services = CoreServiceModule()
    /**
     * The client without the limit interceptor serves the authorization service, which the config,
     * user and authorization repositories use. The config can therefore still be fetched while the
     * SDK is disabled.
     */
    private val retrofit = network.provideRetrofit(
        network.provideHttpClient(logging, errors, header),
        network.provideGsonConverterFactory(), network.provideCoroutineCallAdapterFactory()
    )
    private val authorizationService = services.provideAuthorizationService(retrofit)
    /**
     * A single validation handler is shared by the config, ads and A/B test repositories.
     */
    private val validation = ValidationTimeHandler()
    val configRepository = ConfigRepositoryImpl(
        ConfigLocalDataSourceImpl(prefs), ConfigRemoteDataSourceImpl(authorizationService), validation
    )
    /**
     * The limit interceptor consults SdkAvailabilityUseCase over this same configRepository. The
     * last config fetched therefore decides whether requests from the ads, A/B test, analytics,
     * comment and conversation services are sent.
     */
    private val retrofitWithLimit = network.provideRetrofitWithLimit(
        network.provideLimitHttpClient(logging, header, errors, LimitInterceptor(SdkAvailabilityUseCase(configRepository))),
        network.provideGsonConverterFactory(), network.provideCoroutineCallAdapterFactory()
    )
    val userRepository = UserRepositoryImpl(UserRemoteDataSourceImpl(authorizationService), UserLocalDataSourceImpl(prefs))
    val adsRepository = AdsRepositoryImpl(
        AdsRemoteDataSourceImpl(services.provideAdService(retrofitWithLimit)), AdsLocalDataSourceImpl(prefs), validation
    )
    val abTestGroupRepository = AbTestGroupRepositoryImpl(
        AbTestGroupsRemoteDataSourceImpl(services.provideAdService(retrofitWithLimit)), AbTestGroupLocalDataSourceImpl(prefs), validation
    )
    val analyticsRepository = AnalyticsRepositoryImpl(AnalyticsRemoteDataSourceImpl(services.provideAnalyticsService(retrofitWithLimit)))
    val authorizationRepository = AuthorizationRepositoryImpl(
        AuthorizationRemoteDataSourceImpl(authorizationService), AuthorizationLocalDataSourceImpl()
    )
    val commentRepository = CommentRepositoryImpl(
        CommentRemoteDataSourceImpl(services.provideCommentService(retrofitWithLimit)),
        CommentLocalDataSourceImpl(ConversationCache()), prefs
    )
    val conversationRepository = ConversationRepositoryImpl(
        ConversationRemoteDataSourceImpl(services.provideConversationService(retrofitWithLimit))
    )
}

/** The app's context with preferences of their own: a second device. */
internal fun otherDevice(): Context = object : ContextWrapper(RuntimeEnvironment.getApplication()) {
    // Prefixes "other_" to every preferences name, so each file differs from the app's. Everything
    // else is delegated to the application.
    override fun getSharedPreferences(name: String?, mode: Int) = super.getSharedPreferences("other_$name", mode)
}

/** A request as another reader's app sends it (with a token, as that user's app); the answered connection. */
fun CommentServer.send(postId: String, path: String, body: String, token: String? = null): HttpURLConnection =
    (URL(baseUrl + path).openConnection() as HttpURLConnection).apply {
        // Sends a POST with the post id header and a JSON body. The authorization header is added
        // only when a token is given.
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("x-post-id", postId)
        setRequestProperty("content-type", "application/json")
        token?.let { setRequestProperty("authorization", it) }
        outputStream.use { it.write(body.toByteArray()) }
        // Reading responseCode sends the request. check throws IllegalStateException on any status
        // other than 200.
        check(responseCode == 200) { "the server refused $path: $responseCode" }
    }

/** Another reader's comment on a post (a reply under [parentId]; with a token, that user's); its id. */
fun CommentServer.comment(postId: String, text: String, parentId: String? = null, token: String? = null): String =
    send(postId, "conversation/comment",
        """{"content":[{"type":"text","text":"$text"}]${parentId?.let { ""","parent_id":"$it"""" } ?: ""}}""", token)
        .inputStream.use { Regex("\"id\":\"([^\"]+)\"").find(it.readBytes().decodeToString())!!.groupValues[1] }

/**
 * A test of the example host against the stand-in server, on a spot and post of its own. Each test is a
 * new process of the host: the SDK builds its graph again at init.
 */
abstract class ExampleHostTest {
    protected val server = SdkServer.server
    /**
     * Random ids per test instance keep tests on the shared server from seeing each other's spots
     * and posts.
     */
    protected val spot = "sp-" + UUID.randomUUID()
    protected val post = "post-" + UUID.randomUUID()
    /** The screen last opened, whose texts a timed-out wait reports. */
    protected var shown: Activity? = null

    @Before
    fun newProcess() {
        // Setting coreComponent to null makes the SDK build its graph again on its next init.
        LandaZoSdkManager.instance.coreComponent = null
    }

    protected fun waitFor(what: String, condition: () -> Boolean) {
        // Waits at most 30 s. A condition that is already true returns at once without idling.
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            // On timeout, the error includes the texts of the screen last opened, or null if none
            // was opened.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; shown: ${shown?.let { texts(it.window.decorView) }}" }
            // Each round advances the main looper's clock by 50 ms, running tasks that fall due.
            // It then sleeps 50 ms of real time so background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /** The example host's article screen for the post (on the test's spot unless another is given). */
    protected fun open(spotId: String = spot): ArticleActivity = Robolectric.buildActivity(ArticleActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ArticleActivity::class.java)
            .putExtra(ArticleActivity.SPOT_ID, spotId).putExtra(ArticleActivity.POST_ID, post)
    ).setup().get().also { shown = it }
}
