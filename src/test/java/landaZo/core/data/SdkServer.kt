package landaZo.core.data

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import org.robolectric.RuntimeEnvironment
import server.comments.CommentServer

/** The stand-in comment server, started once; the SDK's base URL is pointed at it before first use. */
object SdkServer {
    val server: CommentServer by lazy {
        CommentServer().also { System.setProperty("landazo.base.url", it.baseUrl) }
    }
}

/** The texts a screen shows, visible views only, in layout order. */
internal fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The data layer joined by its modules, the way the SDK's component joins it. */
internal class DataGraph(context: Context = RuntimeEnvironment.getApplication()) {
    val server = SdkServer.server
    private val android = AndroidModule(context)
    val prefs = android.provideSharedPreferences()
    private val network = NetworkModule()
    val errorHandler = network.provideNetworkErrorHandler()
    private val logging = network.provideLoggingInterceptor()
    private val header = HeaderInterceptor(prefs, android.provideResourceProvider())
    private val errors = network.provideErrorHandlingInterceptor(errorHandler)
    private val services = CoreServiceModule()
    private val retrofit = network.provideRetrofit(
        network.provideHttpClient(logging, errors, header),
        network.provideGsonConverterFactory(), network.provideCoroutineCallAdapterFactory()
    )
    private val authorizationService = services.provideAuthorizationService(retrofit)
    private val validation = ValidationTimeHandler()
    val configRepository = ConfigRepositoryImpl(
        ConfigLocalDataSourceImpl(prefs), ConfigRemoteDataSourceImpl(authorizationService), validation
    )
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
    override fun getSharedPreferences(name: String?, mode: Int) = super.getSharedPreferences("other_$name", mode)
}

/** Another reader's comment on a post, sent to the server as that reader's app sends it. */
fun CommentServer.comment(postId: String, text: String) {
    val connection = java.net.URL("${baseUrl}conversation/comment").openConnection() as java.net.HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("x-post-id", postId)
    connection.setRequestProperty("content-type", "application/json")
    connection.outputStream.use { it.write("""{"content":[{"type":"text","text":"$text"}]}""".toByteArray()) }
    check(connection.responseCode == 200) { "the server refused the comment: ${connection.responseCode}" }
}
