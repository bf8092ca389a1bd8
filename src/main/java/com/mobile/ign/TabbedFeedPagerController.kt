/*
 * Hosts a horizontal pager of feeds, with one FeedController per FeedModel and a tab strip whose
 * tabs get custom icon-and-title views. The nested adapter builds each page's child router on
 * demand. As the pager's page-change listener, it posts UPDATE_TOP_NAV and SCREEN_CHANGED through
 * NotificationHelper when a page is selected or when this controller finishes entering. The
 * top-nav delegate maps the left and right buttons to search and settings. A checked
 * secondary-left button opens a filter popup for content feeds, and dismissing that popup posts a
 * nav update that clears the selected state.
 */
package com.mobile.ign

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.support.RouterPagerAdapter
import com.mobile.ign.IgnCoordinatorView.Companion.KEY_SET_SECONDARY_LEFT_SELECTED
import com.mobile.ign.IgnCoordinatorView.Companion.KEY_SHOW_SECONDARY_LEFT
import com.mobile.ign.feed.FeedController
import com.mobile.ign.feed.FeedModel
import com.mobile.ign.feed.FilterPopUpWindow
import com.mobile.ign.feed.models.ContentFeedModel
import com.mobile.ign.feed.models.GameReviewsFeedModel
import com.mobile.ign.feed.models.GamesFeedModel
import com.mobile.ign.feed.models.LatestFeedModel
import com.mobile.ign.feed.models.LatestReviewsFeedModel
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.NotificationHelper.Name.OPEN_SEARCH
import com.mobile.ign.tesseract.NotificationHelper.Name.OPEN_SETTINGS
import com.mobile.ign.tesseract.NotificationHelper.Name.SCREEN_CHANGED
import com.mobile.ign.tesseract.NotificationHelper.Name.UPDATE_TOP_NAV
import com.mobile.ign.video.InFeedVideoManager
import com.mobile.ign.video.VideoManager
import kotlinx.android.synthetic.main.tab.view.*
import kotlinx.android.synthetic.main.view_tabbed_pager.view.*

class TabbedFeedPagerController(
        val feedModels: List<FeedModel> = emptyList()
) : IgnController() {

    // Applied only while firstLoad is true, so later recreations of the view keep the pager's own
    // current page.
    var startingIndex: Int = 0
    override val navType = IgnCoordinatorView.ViewType.HOME

    // Created once per controller rather than per view, so its child routers and their feeds
    // survive view recreation.
    private val viewPagerAdapter: ViewPagerAdapter = ViewPagerAdapter(this, feedModels)
    var firstLoad = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val v = inflater.inflate(R.layout.view_tabbed_pager, container, false)
        setupViewPager(v)
        if (shouldShowTabBar) { v.tag = TAG_SHOW_TAB_BAR }
        return v
    }

    override fun onChangeEnded(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeEnded(changeHandler, changeType)
        // Re-sends the nav state for the page already shown, because entering this controller
        // again does not fire onPageSelected.
        if (changeType.isEnter) {
            view?.viewPager?.currentItem?.let { index ->
                viewPagerAdapter.updateNav(index)
            }
        }
    }

    private fun setupViewPager(v: View) {

        v.viewPager.adapter = viewPagerAdapter
        v.viewPager.addOnPageChangeListener(InFeedVideoManager.infeedVideoPagedListener)
        v.viewPager.addOnPageChangeListener(VideoManager.videoPagedOffscreenListener)
        // The adapter listens to its own pager, so it can update the nav on selection and call
        // willShow once scrolling stops.
        v.viewPager.addOnPageChangeListener(viewPagerAdapter)
        v.tabs.setupWithViewPager(v.viewPager)


        // setupWithViewPager creates one tab per adapter page, so tab i matches feedModels[i]; a
        // null tab is skipped.
        feedModels.indices.forEach { index ->
            val tab = feedModels[index]
            v.tabs.getTabAt(index)?.let { tabView ->
                val tabHolder = LayoutInflater.from(v.context).inflate(R.layout.tab, null)
                tabHolder.tabIconTextView.typeface = FontHelper.get(FontHelper.Font.FLATICONS)
                tabHolder.tabNameTextView.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
                tabHolder.tabIconTextView.text = tab.tabIcon.toUpperCase()
                tabHolder.tabNameTextView.text = tab.tabTitle.toUpperCase()
                tabView.customView = tabHolder
            }
        }

        if (firstLoad){
            firstLoad = false
            // Moving to a nonzero startingIndex fires onPageSelected through the listener added
            // above.
            v.viewPager.currentItem = startingIndex
        }

        // Page 0 is reported by hand after layout, because a pager already showing page 0 does not
        // call onPageSelected for it.
        v.viewPager.post {
            v.viewPager.currentItem.let {
                if (it == 0) { viewPagerAdapter.onPageSelected(it) }
            }
        }
    }

    // Only the root controller of the current page's router is scrolled; controllers pushed above
    // it are not touched.
    fun scrollCurrentFeedToTop() {
        view?.viewPager?.currentItem?.let { position ->
            viewPagerAdapter.getRouter(position)?.backstack?.firstOrNull()?.controller()?.let { con ->
                (con as? FeedController)?.scrollToTop()
            }
        }
    }

    // The nav is marked selected before any popup is built. If the current feed is not a
    // ContentFeedModel, no popup appears and nothing clears that state.
    fun showFilterPopUp() {
        val extra = Intent()
        extra.putExtra(KEY_SET_SECONDARY_LEFT_SELECTED, true)
        extra.putExtra(KEY_SHOW_SECONDARY_LEFT, true)
        NotificationHelper.post(UPDATE_TOP_NAV, extra)

        view?.let { view ->
            view.context?.let { context ->
                (view.viewPager.adapter as? ViewPagerAdapter)?.feedModels?.get(view.viewPager.currentItem)?.let { content ->
                    (content as? ContentFeedModel)?.let { contentFeedModel ->
                        val popup = FilterPopUpWindow(context, contentFeedModel)
                        // Anchored under the tab strip, shifted 10dp right and 40dp up.
                        popup.showAsDropDown(view.tabs, 10.dp, (-40).dp)
                        popup.setOnDismissListener {
                            val extra = Intent()
                            extra.putExtra(KEY_SET_SECONDARY_LEFT_SELECTED, false)
                            extra.putExtra(KEY_SHOW_SECONDARY_LEFT, true)
                            NotificationHelper.post(UPDATE_TOP_NAV, extra)
                        }
                    }
                }
            }
        }
    }

    override val topNavDelegate: IgnCoordinatorView.TopNavigationDelegate =
        object : IgnCoordinatorView.TopNavigationDelegate{
            override fun leftNavPressed() {
                NotificationHelper.post(OPEN_SEARCH)
            }

            override fun rightNavPressed() {
                NotificationHelper.post(OPEN_SETTINGS)
            }

            // Unchecking does nothing here; the popup's dismiss listener resets the selection
            // instead.
            override fun secondaryLeftNavCheckChanged(isChecked: Boolean) {
                if (!isChecked) return
                showFilterPopUp()
            }
        }


    class ViewPagerAdapter(host: Controller, val feedModels: List<FeedModel>): RouterPagerAdapter(host), ViewPager.OnPageChangeListener {

        init{
            // No state is kept for pages removed from the pager, so returning to a page builds a
            // fresh FeedController.
            setMaxPagesToStateSave(0)
        }

        override fun configureRouter(router: Router, position:Int) {
            // The root check stops a router restored with a controller from getting a second root.
            if (!router.hasRootController()) { router.setRoot(RouterTransaction.with(FeedController(feedModels[position])))}
        }

        override fun getCount(): Int { return feedModels.size }

        /**
         * Stays null until the first page selection, so willShow is never called before a page is
         * chosen.
         */
        var currentPosition: Int? = null

        override fun onPageScrollStateChanged(state: Int) {
            // 0 is ViewPager.SCROLL_STATE_IDLE, so willShow fires once the pager settles on the
            // last selected page.
            if (state == 0) {
                currentPosition?.let { position ->
                    (getRouter(position)?.backstack?.firstOrNull()?.controller() as? FeedController)?.willShow()
                }
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            // The nav is updated before the position is recorded and before SCREEN_CHANGED goes
            // out.
            updateNav(position);
            currentPosition = position
            (feedModels.getOrNull(position))?.let { NotificationHelper.post(SCREEN_CHANGED, it) }
        }

        /**
         * pos must be a valid index, because feedModels[pos] is read directly rather than through
         * getOrNull.
         */
        fun updateNav(pos:Int) {
            (feedModels[pos])?.let { model ->
                val extra = Intent()
                // Only these four feed types show the secondary-left button. For any other feed,
                // the Intent is posted with no extra, leaving that key unset.
                if (model is LatestFeedModel
                || model is GamesFeedModel
                || model is LatestReviewsFeedModel
                || model is GameReviewsFeedModel) {
                    extra.putExtra(KEY_SHOW_SECONDARY_LEFT, true)
                }

                NotificationHelper.post(UPDATE_TOP_NAV, extra)
            }
        }
    }
}
