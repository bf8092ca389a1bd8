/*
 * Checks the data layer's plumbing on one DataGraph: config caching by validity time, delivery of
 * HTTP errors to listeners, the limit interceptor, and the request headers. The server records
 * each request's path and headers. The tests count or inspect those records to tell whether a call
 * reached the network and what it carried.
 */
package landaZo.core.data

import kotlinx.coroutines.runBlocking
import landaZo.core.data.remote.NetworkErrorListener
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.exceptions.SdkDisabledException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** The SDK's repositories against the stand-in comment server, through Retrofit and the interceptors. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    private val graph = DataGraph()
    private val server = graph.server

    /**
     * Counts the recorded requests to /config/<spotId>. A cached answer adds nothing to this
     * count.
     */
    private fun configFetches(spotId: String) = server.requests.count { it.path == "/config/$spotId" }

    @Test
    fun theConfigIsFetchedSavedAndFetchedAgainWhenItsValidityTimePasses() = runBlocking {
        server.configValiditySeconds = 1
        val first = graph.configRepository.getConfig("sp-valid", "default") as LandaZoResponse.Success
        assertEquals("Spot sp-valid", first.data.init?.name)
        assertEquals(first.data, graph.configRepository.getLocalConfig())
        // This call comes within the 1-second validity, so it is answered from the saved config
        // and the fetch count stays 1.
        graph.configRepository.getConfig("sp-valid", "default")
        assertEquals(1, configFetches("sp-valid"))

        // Sleeping 1.1 s lets the 1-second validity lapse, so the next getConfig fetches again and
        // the count becomes 2.
        Thread.sleep(1100)
        graph.configRepository.getConfig("sp-valid", "default")
        assertEquals(2, configFetches("sp-valid"))
    }

    @Test
    fun anHttpErrorReachesTheNetworkErrorListeners() = runBlocking {
        val errors = mutableListOf<Exception>()
        graph.errorHandler.addNetworkErrorListener(object : NetworkErrorListener {
            override fun onErrorOccurs(exception: Exception) { errors += exception }
            override fun onErrorHasGone() {}
        })
        // The server does not accept a token it never issued, so /user answers 401. getUser
        // returns an Error rather than throwing, and the listener receives the HttpException.
        graph.prefs.saveAuthToken("a-token-the-server-never-gave")

        assertTrue(graph.userRepository.getUser("p1") is LandaZoResponse.Error)
        assertEquals(401, (errors.single() as HttpException).code())
    }

    @Test
    fun theLimitInterceptorRefusesOnceTheConfigDisablesTheSdk() = runBlocking {
        server.configValiditySeconds = 1
        graph.configRepository.getConfig("sp-off", "default")
        // With the config still enabling the SDK, the ad request goes through.
        assertTrue(graph.adsRepository.getAdConfigData("p-on") is LandaZoResponse.Success)

        server.disabledSpots += "sp-off"
        Thread.sleep(1100)
        // After the validity lapses, this fetch picks up the disabled flag. The limit interceptor
        // then refuses the next request locally, and no /ads/config request for p-off is recorded.
        graph.configRepository.getConfig("sp-off", "default")
        val refused = graph.adsRepository.getAdConfigData("p-off") as LandaZoResponse.Error
        assertTrue(refused.error is SdkDisabledException)
        assertFalse(server.requests.any { it.path == "/ads/config" && it.headers["x-post-id"] == "p-off" })
    }

    @Test
    fun theHeaderInterceptorSendsTheSpotTheGuidAndTheTokenTheServerGave() = runBlocking {
        graph.prefs.saveSpotId("sp-headers")
        graph.prefs.saveGuid("guid-1")
        graph.configRepository.getConfig("sp-headers", "default")
        // The token is read after the config fetch. It must be non-empty so that the equality with
        // the sent header actually proves something.
        val token = graph.prefs.authToken

        graph.userRepository.getUser("p-headers")
        val sent = server.requests.last { it.path == "/user" }.headers
        assertEquals("sp-headers", sent["x-spot-id"])
        assertEquals("guid-1", sent["x-guid"])
        assertTrue(token.isNotEmpty())
        assertEquals(token, sent["authorization"])
    }
}
