/*
 * Calls the app's model and helper functions directly, with no activity, against the shared
 * ContentServer. Setup points ApiHelper.baseUrl at the server and sets up NotificationHelper and
 * SharedPreferencesManager with the Robolectric application. Each call returns a Kovenant promise,
 * and settle waits on it while idling the main looper, so callbacks that run there can finish. The
 * tests check parsing, order, paging, comment counts and the error path.
 */
package com.mobile.ign.tesseract

import android.os.Looper
import com.github.kittinunf.fuel.core.FuelError
import com.mobile.ign.CommentHelper
import com.mobile.ign.SharedPreferencesManager
import nl.komponents.kovenant.Promise
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ContentServer

/** The app's model code against the content stand-in server, reached through ApiHelper.baseUrl. */
@RunWith(RobolectricTestRunner::class)
class ContentServerTest {

    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        server = com.mobile.ign.ServerAppTest.server
        ApiHelper.baseUrl = server.baseUrl
        NotificationHelper.setup(RuntimeEnvironment.getApplication())
        SharedPreferencesManager.setup(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopServer() {
        ApiHelper.baseUrl = null
    }

    /**
     * Stops waiting after 20 seconds without asserting and returns the same promise either way,
     * leaving the outcome to the caller's get or getError.
     */
    private fun <T> Promise<T, Exception>.settle(): Promise<T, Exception> {
        val end = System.currentTimeMillis() + 20_000
        while (!isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return this
    }

    @Test
    fun articleSearchKeepsMatchingArticlesNewestFirstAndPagesByStartIndex() {
        val reviews = ArticleModel.getArticlesByTags(listOf("review")).settle().get()
        assertEquals(listOf("stellar-drift-review", "midnight-city-review"), reviews.map { it.slug })
        assertTrue(reviews.all { article -> article.tags.any { it.slug == "review" } })
        // Comparing with a copy sorted by publish date, newest first, checks the server's order
        // rather than just the members.
        assertEquals(reviews.sortedByDescending { it.publishDate.millis }, reviews)

        // news: harbor-lights (19th), new-phone (15th), watch-stellar-drift (14th); the second page of two
        val page = ArticleModel.getArticlesByTags(listOf("news"), startIndex = 1, count = 2).settle().get()
        assertEquals(listOf("new-phone-hands-on", "watch-stellar-drift-gameplay"), page.map { it.slug })
    }

    @Test
    fun articleBySlugParsesWithItsContentBlocks() {
        val article = ArticleModel.getArticleBySlug("stellar-drift-review").settle().get()
        assertEquals("art-1001", article.id)
        assertEquals("Stellar Drift", article.title)
        assertEquals(DateTime.parse("2024-05-20T16:00:00Z").millis, article.publishDate.millis)
        assertEquals(2, article.content!!.size)
        // The second content block keeps the video embed tag with its URL as text.
        assertTrue(article.content!![1].contains("[ignvideo url=\"https://www.gamesite.example/videos/stellar-drift-gameplay\"]"))
        assertTrue(article.isReview())
        assertEquals(8.5, article.reviewScore!!, 0.0)
        assertEquals("review", article.articleType)
        // Relation ids parse as integers here, while the video's at 510 are strings.
        assertEquals(listOf(9001, 9011), article.objectRelationIds)
        // The single promo image's URL points under the server's media path.
        assertTrue(article.promoImages.single().url.startsWith(server.baseUrl + "media/"))
    }

    @Test
    fun videoBySlugParsesWithItsServedAsset() {
        val video = VideoModel.getVideoBySlug("harbor-lights-trailer").settle().get()
        assertEquals("vid-2002", video.id)
        assertEquals(62L, video.duration)
        // No HLS reference: the 720p MP4 asset is chosen
        assertEquals(server.baseUrl + "media/harbor-lights-trailer-720.mp4", video.assetUrlString)
        // The boolean follows the video's parsed data, which includes its watch-and-read link.
        assertTrue(video.hasWatchRead)
        assertEquals(listOf("9002"), video.objectRelationIds)
    }

    @Test
    fun commentCountsComeBackForTheIdsSent() {
        val counts = CommentHelper.getCommentCountsByIds(listOf("art-1001", "vid-2002", "unknown-id")).settle().get()
        // An id the server does not know comes back with a count of 0 instead of being left out.
        assertEquals(hashMapOf("art-1001" to 42, "vid-2002" to 1, "unknown-id" to 0), counts)
    }

    @Test
    fun missingSlugRejectsIntoTheIgnErrorPath() {
        val error = ArticleModel.getArticleBySlug("no-such-article").settle().getError()
        // Rejection carries the FuelError, whose response holds the 404 status.
        assertEquals(404, (error as FuelError).response.statusCode)
        val ignError = IgnError("Article failed to load", exception = error)
        // IgnError's details include the failing request's path; the details are also the
        // assertion message, so a failure shows them.
        assertTrue(ignError.details, ignError.details.contains("apis.example/article/v3/articles/slug/no-such-article"))
    }
}
