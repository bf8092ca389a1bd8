/*
 * Builds SendEventUseCase from dynamic-proxy fakes of its collaborators, so each test can read
 * back exactly what was passed to sendEvent: the post id and the Event, collected in the sent
 * list. The user fake always reports user u1 as registered, the ad provider gives ad-1, and the
 * A/B groups come back as two entries. The config fake returns whatever the config field holds
 * when the use case asks, so a test sets that field before calling. Each test calls one screen
 * method with an InParam and compares the single recorded event field by field.
 */
package landaZo.core.domain.usecase

import java.lang.reflect.Proxy
import java.util.Locale
import kotlinx.coroutines.runBlocking
import landaZo.core.android.ads.AdProvider
import landaZo.core.data.remote.model.Event
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.AbTestData
import landaZo.core.domain.model.config.Config
import landaZo.core.utils.ReadingEventHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The analytics events the screens send, as SendEventUseCase builds them and hands them on. */
@RunWith(RobolectricTestRunner::class)
class SendEventUseCaseTest {

    /**
     * Every call to the fake sendEvent appends here, and single() in the tests fails if a method
     * sends more or fewer than one event.
     */
    private val sent = mutableListOf<Pair<String, Event>>()
    /**
     * Read by the getLocalConfig fake only when the use case asks for it, so a null here means no
     * saved config, as in the login test.
     */
    private var config: Config? = null
    private lateinit var useCase: SendEventUseCase

    // Answers the named members of an interface; any other call fails the test.
    private inline fun <reified T> fake(vararg answers: Pair<String, (Array<Any?>) -> Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            val answer = answers.toMap()[method.name] ?: error("unexpected ${method.name}")
            // Reflection passes null args for a method that takes none, so the answer receives an
            // empty array instead.
            answer(args ?: emptyArray())
        } as T

    @Before
    fun setUp() {
        // The expected locale string en_US comes from the default locale, so the default is fixed
        // before each test.
        Locale.setDefault(Locale.US)
        // The six constructor arguments go in positional order; fakes given no answers fail on any
        // call, so ReadingEventHelper and the unanswered repositories of GetConfigUseCase must
        // stay untouched on these paths.
        useCase = SendEventUseCase(
            fake("sendEvent" to { args -> sent += args[0] as String to args[1] as Event; LandaZoResponse.Success(Unit) }),
            fake("getUserId" to { _ -> "u1" }, "isUserRegistered" to { _ -> true }),
            ReadingEventHelper(fake()),
            GetAbTestGroupUseCase(fake("getAbTestGroups" to { _ ->
                LandaZoResponse.Success(listOf(AbTestData("12", "A", 0), AbTestData("56", "B", 0)))
            })),
            object : AdProvider { override fun getAdId() = "ad-1" },
            GetConfigUseCase(fake(), fake(), fake("getLocalConfig" to { _ -> config }), fake(), fake(), fake())
        )
    }

    @Test
    fun theConversationViewCarriesTheCountTheSplitAndTheSiteDomain() = runBlocking {
        // Only website_url of the init block reaches the event, as its domain; the split carries
        // only the 56 entry, written as id:group, and not the 12 entry.
        config = Config.fromJson("""{"init":{"website_url":"news.example"},"previous_fetch_time":0}""")
        useCase.viewedConversationScreen(SendEventUseCase.InParam(postId = "p1", totalComments = 7))

        assertEquals(
            "p1" to Event(
                eventName = "main-viewed", source = "conversation", domain = "news.example", locale = "en_US",
                userId = "u1", isRegistered = true, commentCount = 7, splitName = "56:B", adId = "ad-1"
            ),
            sent.single()
        )
    }

    @Test
    fun aLoginEventFromTheLoginPageHasNoDomainWithoutAConfig() = runBlocking {
        // With config left null the event has no domain, while the user, the split and the login
        // item type are filled in as usual.
        useCase.loginScreenClicked(SendEventUseCase.InParam(postId = "p1", targetType = "facebook"))

        val (postId, event) = sent.single()
        assertEquals("p1", postId)
        assertEquals("registration-screen-clicked", event.eventName)
        assertEquals("login-page", event.source)
        assertEquals("login", event.itemType)
        assertEquals("facebook", event.targetType)
        assertEquals("56:B", event.splitName)
        assertNull(event.domain)
    }

    @Test
    fun anEngineEventNamesTheAdAndItsVendor() = runBlocking {
        // The engine event carries uiType into inView and adVendorName into engineVendorName, with
        // engine-initialized as its type name; unlike the view event, the expected event sets no
        // split name.
        useCase.engineInitialized(
            SendEventUseCase.InParam(postId = "p1", targetType = "banner", uiType = "320x50 banner", adVendorName = "aniview")
        )

        assertEquals(
            "p1" to Event(
                eventName = "engine_status", source = "conversation", eventTypeName = "engine-initialized",
                itemType = "main", targetType = "banner", locale = "en_US", userId = "u1", isRegistered = true,
                adId = "ad-1", inView = "320x50 banner", engineVendorName = "aniview"
            ),
            sent.single()
        )
    }
}
