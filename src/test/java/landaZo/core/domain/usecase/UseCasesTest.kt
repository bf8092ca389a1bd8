/*
 * Runs the use cases against the real repositories of a DataGraph, whose local server records
 * every request so tests can count calls by path. Small helpers swap in one piece at a time:
 * configWith gives a ConfigRepository holding a config with chosen ad switches, and userRegistered
 * wraps the graph's user repository with a fixed registration answer. The tests cover config
 * caching by age, ad decisions, the A/B-driven ad provider, comment creation with replies and
 * moderation, and the SDK scope's callbacks. Work posted to the Robolectric main looper only runs
 * when a test idles it.
 */
package landaZo.core.domain.usecase

import android.os.Looper
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import landaZo.common.UserStatus
import landaZo.common.login.LoginStatus
import landaZo.core.LandaZoCoroutineScope
import landaZo.core.android.ads.AdProvider
import landaZo.core.data.DataGraph
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.requests.CreateCommentRequest
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.utils.ErrorEventCreator
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.model.AbTestData
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.model.config.MobileSdk
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.repository.ConfigRepository
import landaZo.core.domain.repository.UserRepository
import landaZo.core.utils.ReadingEventHelper
import landaZo.core.utils.coroutine.DispatchersProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The SDK's use cases over its repositories, against the stand-in comment server. */
@RunWith(RobolectricTestRunner::class)
class UseCasesTest {

    /**
     * JUnit creates a new test instance for each test method, so every test builds its own graph.
     */
    private val graph = DataGraph()

    /**
     * Tests replace only the config repository; every other argument comes from the same graph, so
     * the use case shares its prefs and server.
     */
    private fun getConfig(configRepository: ConfigRepository = graph.configRepository) = GetConfigUseCase(
        graph.authorizationRepository, graph.userRepository, configRepository, graph.adsRepository, graph.prefs,
        graph.abTestGroupRepository
    )

    /** A saved config with the given ad switches, as a spot's settings would give it. */
    private fun configWith(interstitial: Boolean = false, spareLoggedIn: Boolean = false, banners: Boolean = false,
                           webAds: Boolean = false) = object : ConfigRepository {
        // Built once when the object is made and returned unchanged by both methods, with its
        // refresh time set to now and a 60-second validation time.
        val config = Config(mobileSdk = MobileSdk(
            isEnabled = true, configValidationTimeSeconds = 60, openWebWebsiteUrl = "", openWebPrivacyUrl = "",
            openWebTermsUrl = "", isInterstitialEnabled = interstitial, disableInterstitialOnLogin = spareLoggedIn,
            isPreConversationBannerEnabled = banners, isWebAdsEnabled = webAds, pubmaticConfig = null
        ), lastRefreshedTime = System.currentTimeMillis())
        override fun getLocalConfig() = config
        override suspend fun getConfig(spotId: String, postId: String) = LandaZoResponse.Success(config)
    }

    /**
     * Delegation keeps every other member of the graph's user repository, so only the registration
     * answer changes.
     */
    private fun userRegistered(registered: Boolean) = object : UserRepository by graph.userRepository {
        override suspend fun isUserRegistered() = registered
    }

    /**
     * Runs whatever is queued on the paused main looper; results posted there are not visible
     * until this is called.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theConfigIsInitializedForTheSpotServedWhileValidAndFetchedWhenStale() = runBlocking {
        // A one-second validity makes the saved config stale after the 1100 ms sleep below.
        graph.server.configValiditySeconds = 1
        val useCase = getConfig()
        val params = GetConfigUseCase.InParams("sp-init", "default")
        // Initializing stores the spot id and a non-empty auth token in prefs.
        assertTrue(useCase.initializeConfig(params) is LandaZoResponse.Success)
        assertEquals("sp-init", graph.prefs.spotId)
        assertTrue(graph.prefs.authToken.isNotEmpty())

        // Right after initializing, this read is served from the saved config, so the count of
        // /config/sp-init requests stays at 1.
        useCase.getConfig(params)
        assertEquals(1, graph.server.requests.count { it.path == "/config/sp-init" })
        // Waiting past the one-second validity turns the next read into a second request, and the
        // name Spot sp-init it returns comes from the server.
        Thread.sleep(1100)
        assertEquals("Spot sp-init", (useCase.getConfig(params) as LandaZoResponse.Success).data.init?.name)
        assertEquals(2, graph.server.requests.count { it.path == "/config/sp-init" })
    }

    @Test
    fun interstitialsAndBannersFollowTheConfigTheUserAndTheOncePerConversationMark() = runBlocking {
        // Guest by default, so the switch that spares logged-in users only takes effect where a
        // registered user is passed.
        val guest = userRegistered(false)
        fun interstitial(config: ConfigRepository, user: UserRepository = guest) =
            ShouldShowInterstitialUseCase(getConfig(config), user, graph.adsRepository)

        // The cases in order: interstitial off gives false; on but spared for logged-in users with
        // a registered user gives false; the same switches with a guest give true until p1 is
        // marked as shown, after which p1 is refused and p2 still gets one.
        assertFalse(interstitial(configWith()).execute("p1"))
        assertFalse(interstitial(configWith(interstitial = true, spareLoggedIn = true), userRegistered(true)).execute("p1"))
        val enabled = interstitial(configWith(interstitial = true, spareLoggedIn = true))
        assertTrue(enabled.execute("p1"))
        MarkAsShownInterstitialForConversation(graph.adsRepository).execute("p1")
        assertFalse(enabled.execute("p1"))
        assertTrue(enabled.execute("p2"))

        // Banners follow the pre-conversation banner switch of the config.
        assertTrue(ShouldShowBannersUseCase(getConfig(configWith(banners = true))).execute())
        assertFalse(ShouldShowBannersUseCase(getConfig(configWith())).execute())
    }

    @Test
    fun theAdProviderFollowsTheAbGroup() = runBlocking {
        // Each call saves a group for test 55, stamped with the current time, then asks for the
        // provider of post p.
        suspend fun providerFor(group: String, webAds: Boolean = false): AdProviderType {
            graph.abTestGroupRepository.saveAbTestGroups(listOf(AbTestData("55", group, System.currentTimeMillis())))
            return GetAdProviderTypeUseCase(graph.abTestGroupRepository, getConfig(configWith(webAds = webAds))).execute("p")
        }
        // Groups A and B give the same provider unless web ads are switched on, in which case B
        // gets web view ads; C and D each map to a further provider type.
        assertEquals(AdProviderType.GOOGLE_ADS, providerFor("A"))
        assertEquals(AdProviderType.GOOGLE_ADS, providerFor("B"))
        assertEquals(AdProviderType.WEB_VIEW_ADS, providerFor("B", webAds = true))
        assertEquals(AdProviderType.PUBMATIC_ADS, providerFor("C"))
        assertEquals(AdProviderType.NO_ADS, providerFor("D"))
    }

    @Test
    fun aReplyIsSentWithItsParentAndShownUnderItAndAnAutoRejectedCommentIsMarked() = runBlocking {
        // Fetching the config stores spot sp-uc, which appears joined to the post id in the
        // conversation id of the reply below.
        graph.configRepository.getConfig("sp-uc", "default")
        val create = CreateOrReplyCommentUseCase(graph.commentRepository, graph.prefs)
        fun comment(text: String, reply: ReplyCommentInfo? = null) =
            CreateOrReplyCommentUseCase.InParams("post-uc", text, null, "guest", null, null, reply)

        // Loading the conversation between the two creates fills the local copy that the later
        // assertions read through observeLocalConversation.
        val root = create.execute(comment("root"))
        GetConversationUseCase(graph.conversationRepository, graph.commentRepository, graph.configRepository)
            .execute(GetConversationUseCase.InParams("post-uc"))
        val reply = create.execute(comment("reply", ReplyCommentInfo(root.id, "sp-uc_post-uc", "guest", "root", null, 1)))
        // Queued main-looper work is run before the local conversation is read.
        idle()

        assertEquals(root.id, reply.parentId)
        val loaded = graph.commentRepository.observeLocalConversation("post-uc").value!!
        assertEquals(listOf(reply.id), loaded.comments.single { it.id == root.id }.replies?.map { it.id })

        // Wraps the real repository so that the server's answer comes back with status rejected;
        // the assertions below expect the use case to mark the comment auto-rejected and keep it
        // out of the local conversation.
        val moderated = object : CommentRepository by graph.commentRepository {
            override suspend fun createComment(postId: String, createCommentRequest: CreateCommentRequest) =
                graph.commentRepository.createComment(postId, createCommentRequest).copy(status = "rejected")
        }
        val rejected = CreateOrReplyCommentUseCase(moderated, graph.prefs).execute(comment("rejected"))
        idle()
        assertTrue(rejected.isAutoRejected)
        assertFalse(graph.commentRepository.observeLocalConversation("post-uc").value!!.comments.any { it.id == rejected.id })
    }

    @Test
    fun theSdkStartsForASpotReportsAGuestAndLogsOutThroughItsScope() {
        // An ad provider that has no ad id to report.
        val adProvider = object : AdProvider { override fun getAdId(): String? = null }
        // One reset use case is shared by logout and the scope, so logging out clears the same
        // prefs and repositories that the assertions read.
        val reset = ResetLocalSessionDataUseCase(graph.prefs, graph.authorizationRepository, graph.userRepository, graph.adsRepository)
        val scope = LandaZoCoroutineScope(
            StartSSOUseCase(graph.authorizationRepository, graph.userRepository, graph.prefs),
            CompleteSSOUseCase(graph.authorizationRepository, graph.userRepository, graph.prefs), getConfig(),
            SendEventUseCase(graph.analyticsRepository, graph.userRepository, ReadingEventHelper(graph.prefs),
                GetAbTestGroupUseCase(graph.abTestGroupRepository), adProvider, getConfig()),
            SendErrorEventUseCase(graph.analyticsRepository),
            ErrorEventCreator(graph.prefs, graph.userRepository, GetUserIdUseCase(graph.userRepository)),
            LogoutUseCase(graph.authorizationRepository, reset), GetUserUseCase(graph.userRepository), graph.prefs,
            LoadAdIdUseCase(adProvider), DispatchersProvider(Dispatchers.Main, Dispatchers.IO), reset
        )
        // Callbacks come from the scope's coroutines, so answers pass through a thread-safe queue
        // while the test pumps the main looper and waits.
        val answers = LinkedBlockingQueue<Any>()
        fun awaitAnswer(): Any {
            // Up to 200 rounds of idling and a 25 ms sleep, about five seconds in all, before
            // failing with no answer.
            repeat(200) { idle(); answers.poll()?.let { return it }; Thread.sleep(25) }
            error("no answer")
        }

        scope.initializeConfig("sp-scope", "default") { answers.add(it) }
        assertTrue(awaitAnswer() is LandaZoResponse.Success<*>)
        // Initialization also sends an app-initialized analytics event, which is found in the
        // request bodies the server recorded.
        assertTrue(graph.server.requests.any { it.path == "/analytics/event" && "app-initialized" in it.body })
        scope.getUserStatus { answers.add(it) }
        assertEquals(LandaZoResponse.Success(UserStatus.GUEST), awaitAnswer())

        // After logout the token is cleared, no user id remains and the login status returns to
        // PENDING_LOGIN.
        scope.logout { answers.add(it) }
        assertEquals(LandaZoResponse.Success(Unit), awaitAnswer())
        assertEquals("", graph.prefs.authToken)
        assertNull(runBlocking { graph.userRepository.getUserId() })
        assertEquals(LoginStatus.PENDING_LOGIN, graph.authorizationRepository.getLoginStatus())
    }
}
