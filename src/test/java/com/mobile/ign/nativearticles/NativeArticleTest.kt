/*
 * Opens native articles by URL, from a list of review-tagged articles or from a history entry, and
 * checks them through their views and stored state. The checks cover block views, share and inline
 * video, YouTube, playlist and ranking taps, next-story paging and the top bar's comment count,
 * save and comments. They also cover album paging, follow, read history, parsing a block whose
 * label holds a percent sign, and an article the server lacks. The helpers go from the top
 * ContentPagerController to its ViewPager adapter's current NAController, then to that
 * controller's RecyclerView and NAAdapter. An article counts as loaded once its nativeArticle has
 * more than one component.
 */
package com.mobile.ign.nativearticles

import android.app.ProgressDialog
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import android.widget.ToggleButton
import com.mobile.ign.CommentHelper
import com.mobile.ign.ContentPagerController
import com.mobile.ign.NavigationController
import com.mobile.ign.R
import com.mobile.ign.ServerAppTest
import com.mobile.ign.WebViewController
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.history.DatabaseHelper
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleObjectRanking
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleObjectRelation
import com.mobile.ign.nativearticles.ComponentModels.NativeArticlePlaylist
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleRecirc
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleSubHeader
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleYouTubeModel
import com.mobile.ign.nativearticles.ComponentViews.NativeArticleImageGalleryView
import com.mobile.ign.nativearticles.utils.DataSetListener
import com.mobile.ign.tesseract.AlbumModel
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.video.VideoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Native articles opened and read the way a user does, against the content stand-in server. */
@RunWith(RobolectricTestRunner::class)
class NativeArticleTest : ServerAppTest() {

    private fun pagerAdapter() = (top() as ContentPagerController).view!!.findViewById<ViewPager>(R.id.contentViewPager).adapter as ContentPagerController.ViewPagerAdapter

    private fun article() = pagerAdapter().currentController as NAController

    private fun list(nac: NAController = article()) = nac.view!!.findViewById<RecyclerView>(R.id.nativeArticleRecyclerView)

    /**
     * Opens through the URL handler, then waits for both the pager controller and the article's
     * blocks.
     */
    private fun openUrl(slug: String): NAController {
        NavigationController.requestOpenUrl("https://www.gamesite.example/articles/$slug")
        waitFor("the article") { top() is ContentPagerController && article().nativeArticle!!.components.size > 1 }
        return article()
    }

    /** The view kinds of the article's rows, once its related objects have come in. */
    private fun rowKinds(nac: NAController, related: Boolean = true): Set<String> {
        // Lays out the list before waiting, so the rows are bound.
        rows(list(nac))
        // Waits only when asked to, until section 2 of the adapter's data holds an object
        // relation.
        if (related) waitFor("related objects") { (list(nac).adapter as NAAdapter).dataSource[2].any { it is NativeArticleObjectRelation } }
        // A set of class names holds one entry per view kind, which suits the containsAll checks.
        return rows(list(nac)).map { it.javaClass.simpleName }.toSet()
    }

    @Test
    fun aReviewFromALinkShowsItsHeadlineAndOneViewPerBlockKind() {
        val nac = openUrl("stellar-drift-review")
        val kinds = rowKinds(nac)
        assertEquals("Stellar Drift Review", list(nac).findViewById<TextView>(R.id.headlineTextView).text.toString())
        assertTrue(kinds.toString(), kinds.containsAll(listOf("NativeArticleIntroductionView", "NativeArticleParagraphView",
            "NativeArticleSubHeaderView", "NativeArticleHtmlImageView", "NativeArticleVideoEmbedView", "NativeArticleHiddenView",
            "NativeArticleVerdictView", "NativeArticleReviewBreakdownView", "NativeArticleObjectRelationView")))
    }

    @Test
    fun everyOtherBlockKindRenders() {
        val nac = openUrl("robot-garden-preview")
        val kinds = rowKinds(nac, related = false)
        assertTrue(kinds.toString(), kinds.containsAll(listOf("NativeArticleCommerceDisclosureView", "NativeArticleAccentDividerView",
            "NativeArticleQuoteBoxView", "NativeArticleObjectRankingView", "NativeArticleRecircView", "NativeArticleWebViewView")))

        // the related-articles grid, bound anew on each refresh, passes a history change on once
        val recirc = (list(nac).adapter as NAAdapter).dataSource.flatten().filterIsInstance<NativeArticleRecirc>().single()
        // Rebinds the grid three times before a listener is attached; the save below must still
        // fire the counter once, not once per bind.
        repeat(3) { list(nac).adapter!!.notifyDataSetChanged(); rows(list(nac)) }
        val counter = object : DataSetListener { var changes = 0; override fun onDataSetChange() { changes++ } }
        recirc.listener = counter
        // Saving the article itself changes history, which the grid's listener must pass on.
        ContentHistoryManager.setSaved(nac.nativeArticle!!.contentModel, true)
        idle()
        assertEquals(1, counter.changes)
    }

    @Test
    fun theIntroductionSharesTheArticleAndPlaysItsWatchReadVideoInline() {
        val intro = rows(list(openUrl("harbor-lights-trailer-breakdown"))).first().itemView
        intro.findViewById<android.view.View>(R.id.shareHitbox).performClick()
        // Sharing goes through a chooser, so the real share intent sits in EXTRA_INTENT.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(android.content.Intent.EXTRA_TEXT)!!.endsWith("/harbor-lights-trailer-breakdown"))
        // Tapping the intro image's gradient starts the watch-read video in the inline player.
        intro.findViewById<android.view.View>(R.id.imageGradient).performClick()
        waitFor("the inline video") { VideoManager.currentPlayerContext.viewType == VideoManager.PlayerContext.ViewType.INLINE }
        assertEquals("vid-2002", VideoManager.player.currentVideo!!.id)
    }

    @Test
    fun aYouTubeEmbedOpensTheAppAPlaylistPlaysInlineAndARankingOpensItsObjectsPage() {
        val nac = openUrl("robot-garden-preview")
        // Flattens the adapter's sections; tap() treats an index into this list as an adapter
        // position.
        fun data() = (list(nac).adapter as NAAdapter).dataSource.flatten()
        waitFor("the clip's info") { data().filterIsInstance<NativeArticleYouTubeModel>().single().info != null }
        fun tap(kind: Class<*>) {
            rows(list(nac))
            // Binds the list first so a holder exists at that position.
            list(nac).findViewHolderForAdapterPosition(data().indexOfFirst { kind.isInstance(it) })!!.itemView.performClick()
            idle()
        }
        tap(NativeArticleYouTubeModel::class.java)
        // The YouTube block opens a vnd.youtube: URI carrying the clip's id.
        assertEquals("vnd.youtube:rg-clip", shadowOf(activity).nextStartedActivity.dataString)
        // the playlist plays its first video inline and queues the rest
        waitFor("the playlist") { data().filterIsInstance<NativeArticlePlaylist>().single().playlist != null }
        val videos = data().filterIsInstance<NativeArticlePlaylist>().single().playlist!!.videos.map { it.id }
        tap(NativeArticlePlaylist::class.java)
        // (the player's own refill of an empty queue may append the site's latest videos after them)
        assertEquals(videos, (listOf(VideoManager.player.currentVideo!!.id) + VideoManager.player.queue.map { it.id }).take(videos.size))
        // a ranking with only its object's URL offers that page
        rows(list(nac))
        // findViewById returns the first infoTextView in the list, which belongs to the ranking
        // row.
        assertEquals("SEE MORE ABOUT IT HERE", list(nac).findViewById<TextView>(R.id.infoTextView).text.toString())
        tap(NativeArticleObjectRanking::class.java)
        assertTrue(top() is WebViewController)
    }

    @Test
    fun nextStoryPagesToTheFollowingArticleAndBack() {
        // Fetches review-tagged articles, and the whole list opens in the pager, so next and
        // previous move between them.
        val feed = ArticleModel.getArticlesByTags(listOf("review"))
        waitFor("the feed") { feed.isDone() }
        NavigationController.requestOpenNativeArticle(feed.get())
        waitFor("the article") { top() is ContentPagerController && article().nativeArticle!!.components.size > 1 }
        val first = rows(list())
        // The article's last row holds the next and previous controls.
        val nextPrev = first.last().itemView
        assertEquals("Midnight City", nextPrev.findViewById<TextView>(R.id.nextTitleTextView).text.toString())
        nextPrev.findViewById<android.view.View>(R.id.nextView).performClick()
        // Position 1 in the pager is the following article, once its blocks have loaded.
        waitFor("the next article") { pagerAdapter().currentPosition == 1 && article().nativeArticle!!.components.size > 1 }
        rows(list())
        assertEquals("Midnight City Review", list().findViewById<TextView>(R.id.headlineTextView).text.toString())
        rows(list()).last().itemView.findViewById<android.view.View>(R.id.previousView).performClick()
        waitFor("the first article again") { pagerAdapter().currentPosition == 0 }
    }

    @Test
    fun theTopBarShowsTheCommentCountSavesAndOpensTheComments() {
        val feed = ArticleModel.getArticlesByTags(listOf("review"))
        waitFor("the feed") { feed.isDone() }
        // Fetches comment counts for the list before opening it, so the top bar shows "42" at
        // once.
        val counts = CommentHelper.getCommentCounts(feed.get())
        waitFor("its comment counts") { counts.isDone() }
        NavigationController.requestOpenNativeArticle(feed.get())
        waitFor("the article") { top() is ContentPagerController }
        assertEquals("42", activity.findViewById<TextView>(R.id.secondaryRightNavTextView).text.toString())
        // This container holds the save control; after idling, the first article is saved.
        activity.findViewById<android.view.View>(R.id.rightNavImageContainerView).performClick()
        idle()
        assertTrue(ContentHistoryManager.isSaved(feed.get()[0]))
        activity.findViewById<android.view.View>(R.id.secondaryRightNavContainerView).performClick()
        idle()
        assertTrue(top() is WebViewController)
    }

    @Test
    fun theAlbumBlockLoadsItsImagesThroughGraphQLAndThenMore() {
        val nac = openUrl("best-co-op-games")
        val gallery = rows(list(nac)).filterIsInstance<NativeArticleImageGalleryView>().single()
        // The gallery block gets its album asynchronously.
        waitFor("the album") { gallery.gallery?.album != null }
        val album: AlbumModel = gallery.gallery!!.album!!
        // The total is 5, although the first page holds fewer images.
        assertEquals(5, album.totalImageCount)
        // the first page holds three; binding the first of them asks for the rest
        rows(list(nac))
        rows(gallery.itemView.findViewById(R.id.naImageGalleryRecyclerView), 5000, 400)
        waitFor("the album's next page") { album.images.size == 5 }
        // Captions appear in album order, with the next page's images appended after the first
        // page's.
        assertEquals(listOf("co-op-1", "co-op-2", "co-op-3", "co-op-4", "co-op-5"), album.images.map { it.caption })
    }

    @Test
    fun followOnTheObjectRelationCardStoresTheFollow() {
        val nac = openUrl("midnight-city-review")
        // Waits for the related objects, so the relation card exists before it is searched for.
        rowKinds(nac)
        val card = rows(list(nac)).filterIsInstance<com.mobile.ign.nativearticles.ComponentViews.NativeArticleObjectRelationView>().single()
        assertFalse(ContentHistoryManager.isFollowing(card.release!!))
        // The follow is stored at once, so no idle is needed before checking it.
        card.itemView.findViewById<ToggleButton>(R.id.followButton).performClick()
        assertTrue(ContentHistoryManager.isFollowing(card.release!!))
        assertEquals(listOf("Midnight City"), ContentHistoryManager.getAllFollowing().map { it.dbContent!!.title })
    }

    @Test
    fun readingStoresAReadEntryThatOpensTheArticleAgain() {
        val nac = openUrl("stellar-drift-review")
        // Scrolls 400 px so that a reading progress above zero gets recorded.
        list(nac).scrollBy(0, 400)
        idle()
        // Leaving the article with back is what stores the read entry.
        activity.onBackPressed()
        idle()
        // Keeps only article entries whose action is READ.
        val reads = ContentHistoryManager.getAllHistory(DatabaseHelper.DBContent.ContentType.ARTICLE, listOf(DatabaseHelper.DBHistoryEntry.ActionType.READ))
        assertEquals("art-1001", reads.single().dbContent!!.id)
        assertTrue(reads.single().progress!! > 0f)

        // the history entry opens the article again
        NavigationController.requestOpenDbContent(reads.single().dbContent!!)
        waitFor("the article") { top() is ContentPagerController && article().nativeArticle!!.components.size > 1 }
        // Opening the history entry must load the same article id again.
        assertEquals("art-1001", article().nativeArticle!!.contentModel.id)
    }

    @Test
    fun aBlockWithAStrayPercentSignStillBuildsTheArticle() {
        val article = openUrl("stellar-drift-review").nativeArticle!!.contentModel as ArticleModel
        // A single sub-header block whose parameters hold a percent sign, followed by a paragraph.
        val content = "[poilib element=\"articleSubHeader\" parameters=\"label=Up 100% at launch\"]\n<p>Sales rose.</p>"
        // Builds a NativeArticle directly from a copy of the article with only this content, so
        // just the parsing is exercised, not the screen.
        assertTrue(NativeArticle(article.copy(content = listOf(content))).components.any { it is NativeArticleSubHeader })
    }

    @Test
    fun anArticleTheServerLacksOpensNothingAndClosesItsLoadingAlert() {
        NavigationController.requestOpenUrl("https://www.gamesite.example/articles/no-such-article")
        idle()
        // A progress dialog shows while the missing article is being fetched.
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog
        // Waits until the dialog is dismissed, which marks the end of the failed load.
        waitFor("the failure") { !dialog.isShowing }
        // Checks identity: no article was pushed, so the home controller is still on top.
        assertTrue(top() === nav.homeController)
    }
}
