/*
 * Shows a swipeable pager of articles and videos, one NAController per page, built from content
 * models passed in through the arguments bundle and opened at a start index. The nested
 * ViewPagerAdapter holds the filtered list and the current position. The controller, its top-nav
 * delegate and its broadcast handlers all reach the visible page through that adapter. Entering
 * the screen and selecting a page post SCREEN_CHANGED and UPDATE_TOP_NAV notifications, and the
 * leaving page's reading progress is stored before a swipe or a back press. Subscriptions are made
 * in onCreateView and removed in onDestroyView.
 */
package com.mobile.ign

import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Bundle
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
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.nativearticles.NAAdapter
import com.mobile.ign.nativearticles.NAController
import com.mobile.ign.nativearticles.NativeArticle
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.VideoModel
import com.mobile.ign.video.VideoManager
import java.util.ArrayList

class ContentPagerController : IgnController {
    companion object {
        /**
         * Bundle keys shared by the list constructor, which writes them, and the Bundle
         * constructor, which reads them back.
         */
        val KEY_CONTENT_MODELS = "KEY_CONTENT_MODELS"
        val KEY_START_INDEX = "KEY_START_INDEX"
    }

    //region Variables

    private var subscribers: MutableList<BroadcastReceiver> = mutableListOf()
    /**
     * Raw list from the arguments, before the adapter drops unsupported types; the adapter keeps
     * its own filtered copy.
     */
    private var contentModels: ArrayList<IgnContentModel> = arrayListOf()
    private var startIndex: Int = 0

    override val navType = IgnCoordinatorView.ViewType.ARTICLE

    /**
     * Both right-hand buttons act on whatever NAController the pager currently shows and do
     * nothing if the page has no controller or model yet.
     */
    override val topNavDelegate = object : IgnCoordinatorView.TopNavigationDelegate {
        override fun leftNavPressed() {
            parentController?.handleBack()
        }

        override fun rightNavPressed() {
            val pager = view?.findViewById<ViewPager>(R.id.contentViewPager)
            val vpa = pager?.adapter as? ViewPagerAdapter
            val controller = vpa?.currentController as? NAController
            // Flips the saved state and posts only the new flag, so the top nav updates its save
            // button without a comment count.
            controller?.nativeArticle?.contentModel?.let {
                val isSaved = ContentHistoryManager.isSaved(it)
                ContentHistoryManager.setSaved(it, !isSaved)
                val extras = Intent()
                extras.putExtra(IgnCoordinatorView.KEY_IS_SAVED, !isSaved)
                NotificationHelper.post(NotificationHelper.Name.UPDATE_TOP_NAV, extras)
            }
        }

        override fun secondaryRightNavPressed() {
            val pager = view?.findViewById<ViewPager>(R.id.contentViewPager)
            val vpa = pager?.adapter as? ViewPagerAdapter
            val controller = vpa?.currentController as? NAController
            // Opens comments only when the model has a comment URL and convertToIGN yields a URI;
            // otherwise the press is ignored.
            controller?.nativeArticle?.contentModel?.commentUrl?.let {
                it.convertToIGN()?.let { uri ->
                    NavigationController.requestOpenWebview(uri.toString())
                }
            }
        }
    }

    /**
     * Created once in the constructor, so the same adapter and its current position outlive view
     * destruction and recreation.
     */
    private val adapter: ViewPagerAdapter

    //endregion

    //region Initialization

    constructor(contentModels: ArrayList<IgnContentModel>, startIndex: Int) : this(
            BundleBuilder(Bundle())
                    .putSerializable(KEY_CONTENT_MODELS, contentModels)
                    .putInt(KEY_START_INDEX, startIndex)
                    .build())

    constructor(args: Bundle) : super(args) {
        // A missing or wrongly typed list becomes empty and a missing index becomes 0, so the
        // adapter always gets a usable list; a negative index is raised to 0 below.
        contentModels = args.getSerializable(KEY_CONTENT_MODELS) as? ArrayList<IgnContentModel> ?: arrayListOf()
        startIndex = args.getInt(KEY_START_INDEX, 0)

        if (startIndex < 0) {
            startIndex = 0
        }

        adapter = ViewPagerAdapter(this, contentModels, startIndex)
    }

    private fun setupSubscribers() {
        // Removing old receivers first keeps a second onCreateView from registering duplicate
        // handlers.
        teardownSubscribers()

        subscribers = NotificationHelper.subscribe(
                Pair(NotificationHelper.Name.REQUEST_CONTENT_PAGE_FORWARD, { _: Intent ->
                    if (adapter.currentPosition < adapter.contentModels.size - 1) {
                        view?.findViewById<ViewPager>(R.id.contentViewPager)?.currentItem = adapter.currentPosition + 1
                    }
                }),
                Pair(NotificationHelper.Name.REQUEST_CONTENT_PAGE_BACK, { _: Intent ->
                    if (adapter.currentPosition > 0) {
                        view?.findViewById<ViewPager>(R.id.contentViewPager)?.currentItem = adapter.currentPosition - 1
                    }
                })
        )
    }

    private fun setupViewPager(v: View) {
        // preset the pager's restored position so it opens at the adapter's start position
        val mRestoredCurItem = v.findViewById<ViewPager>(R.id.contentViewPager).javaClass.getDeclaredField("mRestoredCurItem")
        // The field is private on ViewPager, so access must be opened before it can be set; this
        // has to happen before the adapter is attached below.
        mRestoredCurItem.isAccessible = true
        mRestoredCurItem.set(v.findViewById<ViewPager>(R.id.contentViewPager), adapter.currentPosition)
        v.findViewById<ViewPager>(R.id.contentViewPager).pageMargin = 10.dp

        // The adapter also listens for page changes so it can track the current position, and the
        // video listener is added so playback reacts when a page is swiped away.
        v.findViewById<ViewPager>(R.id.contentViewPager).adapter = adapter
        v.findViewById<ViewPager>(R.id.contentViewPager).addOnPageChangeListener(adapter)
        v.findViewById<ViewPager>(R.id.contentViewPager).addOnPageChangeListener(VideoManager.videoPagedOffscreenListener)
    }

    private fun teardownSubscribers() {
        NotificationHelper.unsubscribe(subscribers)
        subscribers.clear()
    }

    //endregion

    //region Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val v = inflater.inflate(R.layout.view_content_pager, container, false)

        setupSubscribers()
        setupViewPager(v)

        return v
    }

    // drops the page subscriptions along with the view
    override fun onDestroyView(view: View) {
        teardownSubscribers()

        super.onDestroyView(view)
    }

    // announces the current content when this screen enters
    override fun onChangeStarted(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeStarted(changeHandler, changeType)

        if (changeType.isEnter) {
            adapter.contentModels.getOrNull(adapter.currentPosition)?.let { NotificationHelper.post(NotificationHelper.Name.SCREEN_CHANGED, it) }
        }
    }

    /**
     * Saves the visible page's progress before the parent handles back, since the pager and its
     * pages go away with this controller.
     */
    override fun handleBack(): Boolean {
        val pager = view?.findViewById<ViewPager>(R.id.contentViewPager)
        val vpa = pager?.adapter as? ViewPagerAdapter
        vpa?.storeProgress()

        return super.handleBack()
    }

    // refreshes the top navigation for the current page
    override fun onAttach(view: View) {
        super.onAttach(view)

        adapter.updateNav()
    }

    //endregion

    // region Adapter

    class ViewPagerAdapter(host : Controller, var contentModels : List<IgnContentModel>, startIndex : Int) : RouterPagerAdapter(host), NAAdapter.PagingDelegate, ViewPager.OnPageChangeListener {
        /**
         * Starts as the raw index, then the init block remaps it into the filtered list.
         */
        var currentPosition = startIndex

        init {
            // No destroyed page state is kept, so a page that comes back is rebuilt through
            // configureRouter.
            setMaxPagesToStateSave(0)
            // only articles and videos are supported
            currentPosition = contentModels.take(startIndex).count { it is ArticleModel || it is VideoModel }
            contentModels = contentModels.filter { it is ArticleModel || it is VideoModel }
            currentPosition = minOf(currentPosition, maxOf(contentModels.size - 1, 0))
        }

        override fun configureRouter(router : Router, position : Int) {
            // A router that already has a root keeps its controller, so each page is built only
            // once while its router lives.
            if (!router.hasRootController()) {
                val contentModel = contentModels[position]

                val na = if (contentModel is ArticleModel) {
                    NativeArticle(contentModel)
                } else {
                    // The init filter leaves only articles and videos, so this cast holds for
                    // every position.
                    NativeArticle(contentModel as VideoModel)
                }

                // The adapter is passed as the page's PagingDelegate, which lets the article ask
                // for its neighbouring models.
                val nac = NAController(na, this)

                router.setRoot(RouterTransaction.with(nac))
            }
        }

        override fun getCount() = contentModels.size

        /**
         * Root controller of the visible page's router, or null while that page has not been
         * created.
         */
        val currentController : Controller?
            get() = getRouter(currentPosition)?.backstack?.firstOrNull()?.controller()

        override fun getModelAfter(model: IgnContentModel): IgnContentModel? {
            // indexOf uses equals and gives -1 for an unknown model, which fails the check below
            // and returns null, as it does at the last item.
            val curr = contentModels.indexOf(model)

            if (curr >= 0 && curr+1 < contentModels.size) {
                return contentModels[curr+1]
            }

            return null
        }

        override fun getModelBefore(model: IgnContentModel): IgnContentModel? {
            val curr = contentModels.indexOf(model)

            // Covers both an unknown model (-1) and the first item (0).
            if (curr < 1) {
                return null
            }

            return contentModels[curr-1]
        }

        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            val oldPosition = currentPosition
            // Progress is saved for the page being left before currentPosition moves, because
            // storeProgress defaults to the current position.
            storeProgress(oldPosition)
            currentPosition = position
            updateNav()
            // Selecting the same position again counts as a backward swipe.
            AnalyticsManager.track(if (oldPosition < currentPosition) AnalyticsManager.AnalyticsEvent.CONTENT_SWIPE_SCREEN_FORWARD else AnalyticsManager.AnalyticsEvent.CONTENT_SWIPE_SCREEN_BACKWARD)
            contentModels.getOrNull(position)?.let { NotificationHelper.post(NotificationHelper.Name.SCREEN_CHANGED, it) }
        }

        /**
         * Posts the page's saved flag and comment count; an out-of-range position posts nothing.
         */
        fun updateNav(pos: Int = currentPosition) {
            contentModels.getOrNull(pos)?.let {
                val isSaved = ContentHistoryManager.isSaved(it)
                var extras = Intent()
                extras.putExtra(IgnCoordinatorView.KEY_IS_SAVED, isSaved)
                extras.putExtra(IgnCoordinatorView.KEY_COMMENT_COUNT, it.commentCount)
                NotificationHelper.post(NotificationHelper.Name.UPDATE_TOP_NAV, extras)
            }
        }

        /**
         * Does nothing if the page's router has no NAController at its root.
         */
        fun storeProgress(pos: Int = currentPosition) {
            val router = getRouter(pos)
            val controller = router?.backstack?.firstOrNull()?.controller() as? NAController
            controller?.storeProgress()
        }
    }

    //endregion
}
