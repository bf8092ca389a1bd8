/*
 * Shows the content the user follows, headed by a swipe tooltip, or an empty-state message when
 * nothing is followed. refreshData reads the followed entries on the calling thread, then rebuilds
 * the two sections on the main thread and notifies the delegate. Loading starts from configure and
 * runs again on history changes. Tapping an entry opens its object page, and the relation cells
 * call back into requestToUnfollow, which asks for confirmation before clearing the follow and
 * reporting the removed position.
 */
package com.mobile.ign.history

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.mobile.ign.EmptyStateCell
import com.mobile.ign.EmptyStateModel
import com.mobile.ign.NavigationController
import com.mobile.ign.SwipeTooltipCell
import com.mobile.ign.SwipeTooltipModel
import com.mobile.ign.feed.FeedController
import com.mobile.ign.feed.FeedModel
import com.mobile.ign.ignHandleOpen
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleObjectRelation
import com.mobile.ign.nativearticles.ComponentViews.NativeArticleObjectRelationView
import com.mobile.ign.objectPageUrl
import com.mobile.ign.tesseract.ReleaseModel

class FollowingFeedModel : FeedModel() , NativeArticleObjectRelationView.UnfollowDelegate {

    override val tabTitle: String
        get() =  "Following"

    override val tabIcon: String
        get() = "\ue5a2"

    override var screenName:String = "/following"
    override val pagetype = "following"
    override var resource= "following"

    override fun configure(recyclerView: RecyclerView) {
        // Data loads only once a RecyclerView is configured or history changes, since this class
        // has no refresh in an initializer.
        refreshData()
    }

    override fun getViewType(position: Int): Int {

        val model = dataSource.flatten()[position]

        if(model is SwipeTooltipModel) {
            return SwipeTooltipCell.viewType
        } else if(model is EmptyStateModel) {
            return EmptyStateCell.viewType
        }

        // Any item that is neither the tooltip nor the empty state is a followed entry and uses
        // the relation view.
        return NativeArticleObjectRelation.viewType
    }




    override fun getItemCount(): Int {
        return dataSource.flatten().size
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): FeedController.FeedAdapter.ViewHolder {
        if(viewType == SwipeTooltipCell.viewType) {
            val view = LayoutInflater.from(parent.context).inflate(SwipeTooltipCell.viewResource, parent, false)
            return SwipeTooltipCell.FeedViewHolder(view)
        } else if(viewType == EmptyStateCell.viewType) {
            val view = LayoutInflater.from(parent.context).inflate(EmptyStateCell.viewResource, parent, false)
            return EmptyStateCell(view)
        }
        val view = LayoutInflater.from(parent.context).inflate(NativeArticleObjectRelationView.viewResource, parent, false)
        // Passing this as the unfollow delegate routes the cell's unfollow action to
        // requestToUnfollow.
        return NativeArticleObjectRelationView.FeedViewHolder(view, this)
    }

    override fun onHistoryChanged() {
        refreshData()
    }

    override fun loadMore() {
    }

    override fun refreshData() {
        // The followed list is read before posting, so the main-thread step shows that snapshot.
        val followed = ContentHistoryManager.getAllFollowing()

        Handler(Looper.getMainLooper()).post {
            // Clearing first keeps repeated refreshes from stacking sections; the count is 2 when
            // nothing is followed and 1 + n for n followed entries.
            dataSource.clear()
            dataSource.add(mutableListOf<SwipeTooltipModel>(SwipeTooltipModel("Swipe Between Sections", true)))

            if(followed.isEmpty()) {
                dataSource.add(mutableListOf<EmptyStateModel>(EmptyStateModel("You Haven't Followed\n Any Game or Movie Releases Yet", "You can follow them at the bottom of any article")))
            } else {
                dataSource.add(followed.toMutableList())
            }

            delegate?.datasetChanged()
        }
    }

    override fun selectedItem(position: Int, viewHolder: FeedController.FeedAdapter.ViewHolder?) {
        // The safe cast makes taps on the tooltip or empty-state rows return without doing
        // anything.
        val dbHistory = dataSource.flatten()[position] as? DatabaseHelper.DBHistoryEntry
        val dbContent = dbHistory?.dbContent ?: return
        // Open the object's page in a webview unless the app handles the link itself
        ReleaseModel.objectPageUrl(dbContent)?.let { Uri.parse(it) }?.let {
            if (!it.ignHandleOpen) {
                NavigationController.requestOpenWebview(it.toString())
            }
        }
    }

    override fun requestToUnfollow(dbContent: DatabaseHelper.DBContent, fromViewHolder: RecyclerView.ViewHolder) {

        val context = fromViewHolder.itemView.context
        val alert = AlertDialog.Builder(context)
        .setTitle("Unfollow " + dbContent.title)
        .setMessage("Are you sure?")
        .setPositiveButton("Ok") {_, _ ->

            ContentHistoryManager.setFollowing(dbContent, false, null)

            // adapterPosition is read when Ok is tapped, not when the dialog opened, so it
            // reflects any shift in between.
            delegate?.itemRemoved(fromViewHolder.adapterPosition)
        }
        .setNegativeButton("Cancel") { _, _ ->

        }
        .create()

        alert.show()
    }

}
