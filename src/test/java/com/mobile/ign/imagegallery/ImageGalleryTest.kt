/*
 * Opens the image gallery from a native article's image block and from an album posted through
 * NotificationHelper. It then checks page captions and counts, album paging, the grid and the tap
 * that toggles the info overlay. Each test uses nav, waitFor, idle and rows inherited from
 * ServerAppTest. The gallery is the last controller on the fullscreen router's backstack. Each
 * gallery page lives in its own router held by ImagePagerAdapter, so page() reaches the visible
 * page's view through that router.
 */
package com.mobile.ign.imagegallery

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.github.chrisbanes.photoview.PhotoView
import com.mobile.ign.NavigationController
import com.mobile.ign.R
import com.mobile.ign.ServerAppTest
import com.mobile.ign.nativearticles.NAController
import com.mobile.ign.nativearticles.ComponentViews.NativeArticleHtmlImageView
import com.mobile.ign.tesseract.AlbumModel
import com.mobile.ign.tesseract.NotificationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The image gallery, opened from articles and albums served by the content stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ImageGalleryTest : ServerAppTest() {

    /**
     * Returns null while the gallery is not on top, which lets waitFor poll gallery()?.view
     * safely.
     */
    private fun gallery() = nav.fullscreenRouter.backstack.lastOrNull()?.controller() as? ImageGalleryController

    private fun page(): View {
        val pager = gallery()!!.view!!.findViewById<ViewPagerFixed>(R.id.imageGalleryPager)
        // Takes the router for the pager's current item, then the view of the first controller on
        // that router's backstack.
        return (pager.adapter as ImagePagerAdapter).getRouter(pager.currentItem)!!.backstack.first().controller()!!.view!!
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Opens the album the way the article's album block does. */
    private fun openAlbum(startIndex: Int = 0): AlbumModel {
        // The album arrives as a future; the test waits for it to finish before posting it.
        val album = AlbumModel.getAlbumBySlug("co-op-gallery")
        waitFor("the album") { album.isDone() }
        NotificationHelper.post(NotificationHelper.Name.OPEN_IMAGE_GALLERY, Intent()
            .putExtra(ImageGalleryController.KEY_IMAGE_COLLECTION, album.get()).putExtra(ImageGalleryController.KEY_START_INDEX, startIndex))
        waitFor("the gallery") { gallery()?.view != null }
        // Returns the collection the gallery itself holds, so later checks see paging applied to
        // that instance rather than to the fetched copy.
        return gallery()!!.imageCollection as AlbumModel
    }

    @Test
    fun anArticlesHtmlImageOpensTheGalleryOnThatImageWithItsCaption() {
        NavigationController.requestOpenUrl("https://www.gamesite.example/articles/stellar-drift-review")
        // The article opens asynchronously inside a ContentPagerController; the poll waits until
        // that controller has a view.
        waitFor("the article") { (nav.mainRouter.backstack.last().controller() as? com.mobile.ign.ContentPagerController)?.view != null }
        val pager = nav.mainRouter.backstack.last().controller()!!.view!!.findViewById<android.support.v4.view.ViewPager>(R.id.contentViewPager)
        val nac = (pager.adapter as com.mobile.ign.ContentPagerController.ViewPagerAdapter).currentController as NAController
        // More than one component means the article's blocks have loaded beyond the first.
        waitFor("the blocks") { nac.nativeArticle!!.components.size > 1 }
        val image = rows(nac.view!!.findViewById(R.id.nativeArticleRecyclerView)).filterIsInstance<NativeArticleHtmlImageView>().single().itemView
        assertEquals("The cockpit at full boost.", text(image, R.id.html_image_caption).trim())
        assertEquals(View.GONE, image.findViewById<View>(R.id.html_image_link).visibility)

        image.performClick()
        waitFor("the gallery") { gallery()?.view != null }
        assertEquals("The cockpit at full boost.", text(page(), R.id.imageCaptionTextView).trim())
        // "01 OF 01" is a one-based index and a total, each two digits, for an article holding one
        // image.
        assertEquals("01 OF 01", text(page(), R.id.imageCountTextView))
        // The image loads asynchronously, so the test polls until the PhotoView has a drawable.
        waitFor("the image") { page().findViewById<PhotoView>(R.id.photoView).drawable != null }
    }

    @Test
    fun swipingPagesToTheNextImageAndTheEndLoadsTheAlbumsNextPage() {
        val album = openAlbum()
        // The count already reads 05 while images is still filling, so the total shown is not the
        // number of images loaded.
        assertEquals("01 OF 05", text(page(), R.id.imageCountTextView))
        waitFor("the album's next page") { album.images.size == 5 }
        val pager = gallery()!!.view!!.findViewById<ViewPagerFixed>(R.id.imageGalleryPager)
        // Waits until the pager's adapter count has grown to 5, so page 4 exists before the jump.
        waitFor("the pager told of them") { pager.adapter!!.count == 5 }
        pager.currentItem = 4
        idle()
        assertEquals("05 OF 05", text(page(), R.id.imageCountTextView))
        assertEquals("co-op-5", text(page(), R.id.imageCaptionTextView))
    }

    @Test
    fun theGridShowsEveryImageAndATapReturnsToThatImage() {
        openAlbum()
        gallery()!!.view!!.findViewById<View>(R.id.allImagesTextView).performClick()
        waitFor("the grid") { (nav.fullscreenRouter.backstack.last().controller() as? ImageGalleryGridController)?.view != null }
        val grid = nav.fullscreenRouter.backstack.last().controller()!!.view!!
        assertEquals("5 IMAGES", text(grid, R.id.galleryGridNumImagesTextView))
        val cells = rows(grid.findViewById<RecyclerView>(R.id.galleryGridRecyclerView))
        assertEquals(5, cells.size)
        // Grid cell 3 is zero-based; the gallery then shows "04 OF 05".
        cells[3].itemView.performClick()
        waitFor("the gallery") { gallery()?.view != null }
        assertEquals("04 OF 05", text(page(), R.id.imageCountTextView))
    }

    @Test
    fun aTapTogglesTheGallerysInformation() {
        openAlbum()
        val top = gallery()!!.view!!.findViewById<View>(R.id.imageGalleryTopInfoContainer)
        val bottom = page().findViewById<View>(R.id.imageGalleryItemBottomInfoContainer)
        page().findViewById<PhotoView>(R.id.photoView).performClick()
        // Advances the main looper by 500 ms so the overlay's visibility change can finish before
        // it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(listOf(View.GONE, View.GONE), listOf(top.visibility, bottom.visibility))
        page().findViewById<PhotoView>(R.id.photoView).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(top.visibility, bottom.visibility))
        // After showing again, the top container is fully opaque, not left partly faded.
        assertTrue(top.alpha == 1f)
    }
}
