/*
 * Drives the pre-conversation ad flow end to end under Robolectric. Each test stores a spot's ad
 * settings on the comment server, lets Dagger inject a PreConversationFragment, then works its
 * AdvertisementManager and PreConversationViewModel together. The view model decides what to show
 * through LiveData: the banner provider and sizes, the interstitial provider, and navigation. The
 * test passes those values to the manager, which adds views to a FrameLayout or calls back on load
 * and navigation. Results arrive asynchronously, so helpers pump the main Looper and poll. open
 * must run first because it sets the lateinit ads and viewModel.
 */
package landaZo.core.presentation.flow.ads

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import java.util.UUID
import kotlinx.coroutines.runBlocking
import landaZo.core.android.di.AndroidModule
import landaZo.core.data.DataGraph
import landaZo.core.di.DaggerCoreComponent
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.presentation.flow.preconversation.PreConversationFragment
import landaZo.core.presentation.flow.preconversation.PreConversationViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.comments.CommentServer

/**
 * The pre-conversation's ads as the SDK's component joins them (the fragment's AdvertisementManager
 * and view model), against the stand-in comment server and the ad stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * One DataGraph per test instance supplies the server, prefs and config repository that open
     * uses; JUnit builds a new instance for each test.
     */
    private val data = DataGraph()
    private val server = data.server
    /**
     * A random suffix keeps each test's key in server.spotAds distinct.
     */
    private val spot = "sp-ads-" + UUID.randomUUID()
    /**
     * setup() takes the activity to resumed, so its context can host the container and the ad
     * views the manager adds.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val container = FrameLayout(activity)
    /**
     * Both lateinit fields are set only by open; calling showBanner before open throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ads: AdvertisementManager
    private lateinit var viewModel: PreConversationViewModel

    /**
     * adServerFills is a static flag on PublisherAdView, so a value set in one test would leak
     * into the next. Resetting it here means a test that never sets it, like the failed-load test,
     * gets no fill.
     */
    @After
    fun adServerEmpty() {
        PublisherAdView.adServerFills = false
    }

    /** Opens the post's pre-conversation ads for a monetized spot in the given "55" group. */
    private fun open(postId: String, group: String, setup: CommentServer.SpotAds.() -> Unit = {}) {
        // The defaults are applied before setup() runs, so a caller's lambda can override them,
        // e.g. monetized = false in noAdsWhenTheConfigDisablesThem. They are stored before the
        // config fetch and the ad config load below.
        server.spotAds[spot] = CommentServer.SpotAds(monetized = true, bannerEnabled = true, interstitialEnabled = true).apply {
            tags["sdk_banner"] = "/banner/$spot"
            tags["sdk_interstitial"] = "/interstitial/$spot"
            abGroups["55"] = group
            pubmatic = mapOf("pub_id" to "pub-1", "profile_id" to 7, "ad_unit_id" to "unit-1")
            setup()
        }
        // The spot is saved and its config fetched with runBlocking, so that request has finished
        // before the fragment and its components are built.
        data.prefs.saveSpotId(spot)
        runBlocking { data.configRepository.getConfig(spot, "default") }
        val fragment = PreConversationFragment()
        // Injection only fills the fragment's advertisementManager and viewModelFactory. The
        // fragment is never attached to an activity or taken through its lifecycle.
        DaggerCoreComponent.builder().androidModule(AndroidModule(activity.applicationContext)).build().injectFragment(fragment)
        ads = fragment.advertisementManager
        viewModel = fragment.viewModelFactory.create(PreConversationViewModel::class.java)
        viewModel.setupPostId(postId)
        // loadConfiguration answers asynchronously. The await waits until the server logs an
        // /ads/config request carrying this post's x-post-id header, then settle gives the
        // response time to be applied.
        ads.loadConfiguration(postId, "https://news.example/$postId")
        await { server.requests.any { it.path == "/ads/config" && it.headers["x-post-id"] == postId } }
        settle()
    }

    /**
     * Polls up to 250 times, draining the main Looper and sleeping 20 ms between tries (at least 5
     * s in all). It returns the first value that is neither null nor false. For example, a Boolean
     * lambda that keeps returning false goes on polling until the AssertionError.
     */
    private fun <T> await(value: () -> T?): T {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.takeIf { it != false }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * A fixed pause of about 200 ms, spread over ten Looper drains, for background work that
     * leaves no signal to poll on.
     */
    private fun settle() = repeat(10) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each server event pairs a post id with a JSON object. Only this post's events are kept, and
     * events without an engine_status_type are dropped.
     */
    private fun engineEvents(postId: String) = server.events.filter { it.first == postId }
        .mapNotNull { it.second.get("engine_status_type")?.asString }

    /** Shows the banner the view model asks for; true once it reports loaded. */
    private fun showBanner(): () -> Boolean {
        viewModel.setupCurrentBannerAds(true)
        val banner = await { viewModel.showBannerLiveData.value }
        var loaded = false
        ads.showBannerAd(activity, container, banner.adProviderType, banner.adSizes) { loaded = true }
        return { loaded }
    }

    @Test
    fun groupAWithAdsOnGetsALoadedGoogleBanner() {
        PublisherAdView.adServerFills = true
        open("p-a", "A")
        val loaded = showBanner()
        await(loaded)

        // With fill on, the manager's first child is the Google view, and its unit id comes from
        // the spot's sdk_banner tag.
        val banner = container.getChildAt(0) as PublisherAdView
        assertEquals("/banner/$spot", banner.adUnitId)
        assertNotNull(banner.adSize)
        // The events are compared as a set because their order is not checked. takeIf on size 2
        // keeps await polling until both have arrived.
        assertEquals(setOf("engine-monetization-load", "engine-will-initialize"), await { engineEvents("p-a").toSet().takeIf { it.size == 2 } })
    }

    @Test
    fun groupCLoadsItsBannerThroughPubMatic() {
        PublisherAdView.adServerFills = true
        // Only the "55" group differs from the Google test, and with "C" the container holds a
        // POBBannerView, so the provider follows that group.
        open("p-c", "C")
        val loaded = showBanner()
        await(loaded)

        assertTrue(container.getChildAt(0) is POBBannerView)
    }

    @Test
    fun theInterstitialShowsOnceAConversation() {
        PublisherAdView.adServerFills = true
        open("p-i", "A")
        var shown = 0
        var navigations = 0
        viewModel.onLoadInterstitial("p-i")
        val provider = await { viewModel.loadInterstitialLiveData.value }
        // The navigation callback is counted here as well as at the show call, so navigations
        // counts every navigation from either path.
        ads.loadInterstitialAdIfNeed(activity, "p-i", provider) { navigations++ }
        // The interstitial is taken as loaded once the server has the engine-will-initialize event
        // for this post.
        await { "engine-will-initialize" in engineEvents("p-i") }
        settle()

        viewModel.onShowMoreButtonClicked("p-i")
        // The first show-more click yields the provider to show; the ad shows once, and navigation
        // follows.
        ads.showInterstitialAdIdNeed(await { viewModel.showInterstitialViewLiveData.value }, { shown++ }) { navigations++ }
        await { navigations == 1 }
        settle()
        assertEquals(1, shown)

        // A second click in the same conversation only navigates: shown stays at 1, so the
        // interstitial is shown at most once per conversation.
        viewModel.onShowMoreButtonClicked("p-i")
        await { viewModel.navigateToConversationLiveData.value }
        assertEquals(1, shown)
    }

    @Test
    fun aFailedAdLoadLeavesTheScreenWorkingAndSendsTheError() {
        // adServerFills is false here after the @After reset, so every ad load fails.
        open("p-f", "A")
        val loaded = showBanner()
        await { server.requests.any { it.path == "/analytics/error" && it.headers["x-post-id"] == "p-f" } }

        // The banner never reports loaded, while the error reaches /analytics/error and the
        // engine-initialize-error event is recorded.
        assertFalse(loaded())
        assertTrue("engine-initialize-error" in engineEvents("p-f"))
        var navigated = false
        // With nothing loaded, asking for an interstitial from either provider goes straight to
        // navigation.
        ads.showInterstitialAdIdNeed(AdProviderType.GOOGLE_ADS, {}) { navigated = true }
        assertTrue(navigated)
        navigated = false
        // The throwing show callback proves no ad is shown for a provider that never loaded.
        ads.showInterstitialAdIdNeed(AdProviderType.PUBMATIC_ADS, { throw AssertionError("no ad loaded, none shows") }) { navigated = true }
        assertTrue(navigated)
    }

    @Test
    fun noAdsWhenTheConfigDisablesThem() {
        PublisherAdView.adServerFills = true
        // monetized = false overrides the default even though the server would fill.
        open("p-off", "A") { monetized = false }
        var loaded = false
        // The banner is requested directly, not through the view model, so the manager itself must
        // refuse it: no child view and no loaded callback.
        ads.showBannerAd(activity, container, AdProviderType.GOOGLE_ADS, arrayOf(AdSize.BANNER)) { loaded = true }
        settle()

        assertEquals(0, container.childCount)
        assertFalse(loaded)
        var navigated = false
        // The interstitial request is refused too, yet navigation still happens, so the screen
        // keeps working without ads.
        ads.showInterstitialAdIdNeed(AdProviderType.GOOGLE_ADS, { throw AssertionError("an ad showed") }) { navigated = true }
        assertTrue(navigated)
    }
}
