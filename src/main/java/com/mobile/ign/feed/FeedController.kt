/*
 * Shows one feed as a Conductor controller. The FeedModel travels in the args Bundle as a
 * Serializable, and the controller registers itself as the model's FeedDelegate so the model can
 * call datasetChanged, itemRemoved and filterChanged. onCreateView hands the list a FeedAdapter,
 * which asks the model for counts, view types, holders and rows. Pull-to-refresh goes to the
 * model's refreshData, and datasetChanged can stop the spinner once new data has arrived.
 * SCREEN_CHANGED is posted with the model when the controller finishes entering, and again from
 * willShow.
 */
package com.mobile.ign.feed

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.mobile.ign.BundleBuilder
import com.mobile.ign.IgnController
import com.mobile.ign.IgnCoordinatorView
import com.mobile.ign.R
import com.mobile.ign.feed.models.ContentFeedModel
import com.mobile.ign.post
import com.mobile.ign.tesseract.NotificationHelper
import im.ene.toro.widget.Container

/** One feed on screen: a pull-to-refresh list of the cells its [FeedModel] gives. */
open class FeedController(args: Bundle) : IgnController(args), FeedDelegate {
    companion object {
        const val KEY_FEED_MODEL = "KEY_FEED_MODEL"
    }

    /**
     * Builds the args Bundle and sets the delegate. A controller rebuilt from the Bundle alone
     * skips this, which is why onCreateView sets the delegate again.
     */
    constructor(feedModel: FeedModel) : this(BundleBuilder(Bundle()).putSerializable(KEY_FEED_MODEL, feedModel).build()) {
        feedModel.delegate = this
    }

    /**
     * Read from args on every access; a Bundle without the key makes this cast fail.
     */
    val feedModel: FeedModel get() = args.getSerializable(KEY_FEED_MODEL) as FeedModel

    override val navType = IgnCoordinatorView.ViewType.HOME

    override val topNavDelegate: IgnCoordinatorView.TopNavigationDelegate? = null

    /**
     * Null while no view exists (before onCreateView or after the view is destroyed), so scrolls
     * and adapter notifications then do nothing.
     */
    private val recyclerView: Container? get() = view?.findViewById(R.id.recyclerView)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.view_feed, container, false)
        // Sets the delegate on whatever model the args yield, so callbacks reach this controller
        // whichever constructor built it.
        feedModel.delegate = this
        val recyclerView = view.findViewById<Container>(R.id.recyclerView)
        recyclerView.adapter = FeedAdapter(feedModel)
        recyclerView.itemAnimator = FeedAdapter.FeedItemAnimator()
        feedModel.configure(recyclerView)
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { feedModel.refreshData() }
        // Change handlers such as VerticalHideTabBarChangeHandler check this tag to hide the tab
        // bar when leaving this view and show it on return.
        if (shouldShowTabBar) view.tag = TAG_SHOW_TAB_BAR
        return view
    }

    override fun onChangeEnded(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeEnded(changeHandler, changeType)
        if (changeType.isEnter) NotificationHelper.post(NotificationHelper.Name.SCREEN_CHANGED, feedModel)
    }

    fun scrollToTop() {
        recyclerView?.smoothScrollToPosition(0)
    }

    /** The pager shows this feed again: its screen is announced once more. */
    fun willShow() {
        NotificationHelper.post(NotificationHelper.Name.SCREEN_CHANGED, feedModel)
    }

    override fun datasetChanged(stopRefresh: Boolean) {
        // Reads recyclerView and view when it runs, not when it is built; a posted runnable whose
        // view has since gone does nothing.
        val notify = Runnable {
            recyclerView?.adapter?.notifyDataSetChanged()
            if (stopRefresh) view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        }
        // A change made on the main thread reaches the adapter in the same message, before a scroll frame reads it
        if (Looper.myLooper() == Looper.getMainLooper()) notify.run() else Handler(Looper.getMainLooper()).post(notify)
    }

    override fun itemRemoved(position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        // Always posted, even from the main thread, so the removal reaches the adapter after the
        // current message finishes.
        Handler(Looper.getMainLooper()).post { recyclerView?.adapter?.notifyItemRemoved(position) }
    }

    /**
     * Asks the top navigation to show its secondary left item unselected, then returns the list to
     * its top.
     */
    override fun filterChanged(filter: ContentFeedModel.Filter?) {
        val extra = Intent()
        extra.putExtra(IgnCoordinatorView.KEY_SHOW_SECONDARY_LEFT, true)
        extra.putExtra(IgnCoordinatorView.KEY_SET_SECONDARY_LEFT_SELECTED, false)
        NotificationHelper.post(NotificationHelper.Name.UPDATE_TOP_NAV, extra)
        scrollToTop()
    }

    /** Binds the model's flattened rows to the cells it makes; a tap goes back to the model. */
    class FeedAdapter(val feedModel: FeedModel) : RecyclerView.Adapter<FeedAdapter.ViewHolder>() {

        abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            abstract fun populate(obj: Any)
        }

        /**
         * Applies to every change animation this animator runs on the feed list.
         */
        class FeedItemAnimator : DefaultItemAnimator() {
            // Cells are redrawn in place on a change, without the cross-fade.
            override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder) = true
        }

        override fun getItemCount() = feedModel.getItemCount()

        override fun getItemViewType(position: Int) = feedModel.getViewType(position)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = feedModel.getViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The position indexes the model's flattened rows, so that flattened list must stay in
            // step with getItemCount.
            holder.populate(feedModel.dataSource.flatten()[position])
            holder.itemView.setOnClickListener {
                // Reads the position when the tap happens, not when the row was bound, so a row
                // that has moved reports its current index. A row pending removal reports
                // NO_POSITION and the tap is ignored.
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) feedModel.selectedItem(pos, holder)
            }
        }
    }
}
