package com.mobile.ign.imagegallery

import android.os.Handler
import android.os.Looper
import android.support.v4.view.ViewPager

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.support.RouterPagerAdapter
import com.mobile.ign.AnalyticsManager
import com.mobile.ign.tesseract.AlbumModel
import com.mobile.ign.tesseract.ImageCollection

import java.io.Serializable

import nl.komponents.kovenant.then

class ImagePagerAdapter(host: Controller, val imageCollection: ImageCollection, val delegate: ImagePagerAdapter.Delegate): RouterPagerAdapter(host), ViewPager.OnPageChangeListener {

    interface Delegate: Serializable {
        fun isUiHidden(): Boolean
    }

    init {
        // No page states are kept once pages leave the pager.
        setMaxPagesToStateSave(0)
    }

    // The images the pager was last told about: a page of images appended before the posted
    // notifyDataSetChanged runs must not change the count a layout pass sees in between.
    private var shownCount = imageCollection.images.size

    override fun getCount(): Int {
        return shownCount
    }

    override fun notifyDataSetChanged() {
        shownCount = imageCollection.images.size
        super.notifyDataSetChanged()
    }

    private fun resetAllZoom() {
        (0 until count).map {
            getRouter(it)?.backstack?.firstOrNull()?.controller() as? ImageController
        }.filterNotNull().forEach {
            it.resetZoom()
        }
    }

    override fun configureRouter(router: Router, position: Int) {
        if (!router.hasRootController()) {
            // The position is below the count of loaded images, so it indexes the loaded list. The
            // pair carries the position and the total.
            router.setRoot(RouterTransaction.with(ImageController(imageCollection.images[position], Pair(position, imageCollection.totalImageCount), delegate.isUiHidden())))
        }
        // Also runs for routers that already have a root, so pages built earlier pick up the
        // current UI visibility.
        router.backstack.firstOrNull()?.controller()?.let { controller ->
            (controller as? ImageController)?.setUi(delegate.isUiHidden())
        }
        // With 20 shown, positions 16 to 19 start a load, and each of them starts another one.
        if (position > count - 5) {
            if (imageCollection is AlbumModel) {
                imageCollection.loadMoreImages()
                        .then {
                            Handler(Looper.getMainLooper()).post {
                                notifyDataSetChanged()
                            }
                        }
            }
        }
    }

    private var curIndex = 0
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Going from 3 to 4 counts as forward. Going back, or a difference of zero such as first
        // selecting 0 while curIndex is 0, counts as backward.
        if (position - curIndex > 0) {
            AnalyticsManager.track(AnalyticsManager.AnalyticsEvent.CONTENT_SLIDESHOW_FORWARD_SLIDE)
        } else {
            AnalyticsManager.track(AnalyticsManager.AnalyticsEvent.CONTENT_SLIDESHOW_BACKWARD_SLIDE)
        }
        curIndex = position
        resetAllZoom()
    }
}
