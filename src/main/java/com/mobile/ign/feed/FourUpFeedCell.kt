/*
 * Shows a titled block of content items as a two-column grid inside one row of the feed. The outer
 * holder sets up the grid once, when it is built. populate then gives the grid a new inner Adapter
 * for each FourUpFeedComponent it binds. The inner Adapter builds one item holder per item and
 * fills in its image, title, video badge and reading progress. A tap on an item sends the click to
 * analytics and opens the item's content URL. Every read of feedComponent goes through the
 * WeakGetSet delegate and is null-checked, so a null component gives zero items and tap handlers
 * that do nothing.
 */
package com.mobile.ign.feed

import android.annotation.SuppressLint
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.mobile.ign.AnalyticsManager
import com.mobile.ign.FontHelper
import com.mobile.ign.NavigationController
import com.mobile.ign.R
import com.mobile.ign.RoundedCornersTransform
import com.mobile.ign.dp
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.history.DatabaseHelper
import com.mobile.ign.tesseract.ImageModel
import com.mobile.ign.tesseract.WeakGetSet
import com.squareup.picasso.Picasso

class FourUpFeedCell(itemView: View) : FeedController.FeedAdapter.ViewHolder(itemView) {

    companion object {
        val viewType = 663690
        val viewResource = R.layout.cell_four_up
    }

    init {
        // The font is set once here because holders are reused, and populate only changes the
        // text.
        itemView.findViewById<TextView>(R.id.fourUpTitleTextView).setTypeface(FontHelper.get(FontHelper.Font.ARSMAQUETTE_BLACK))

        itemView.findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Two spans laid out vertically, so four items fill two rows of two.
            layoutManager = GridLayoutManager(itemView.context, 2, GridLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            addItemDecoration(SpacingDecoration(30.dp, 15.dp, 1))
            // Turning off nested scrolling leaves scroll gestures to the outer feed list instead
            // of this grid.
            isNestedScrollingEnabled = false
        }
    }

    override fun populate(item: Any) {

        (item as? FourUpFeedComponent)?.let {
            itemView.findViewById<TextView>(R.id.fourUpTitleTextView).text = it.title
            // A new adapter on each bind makes the grid show this component's items, not those of
            // a recycled row.
            val adapter = FourUpFeedCell.Adapter(it)
            itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.findViewById<TextView>(R.id.titleTextView).apply {
                setTypeface(FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG))
            }
            itemView.findViewById<TextView>(R.id.progressTextView).apply {
                setTypeface(FontHelper.get(FontHelper.Font.DINROUND_BOLD))
            }
        }

        @SuppressLint("SetTextI18n")
        fun populate(item: FeedComponent.FeedComponentItemModel) {
            Picasso.get().load(item.image?.urlForSize(ImageModel.ImageSize.W480))
                    .transform(RoundedCornersTransform(2f.dp))
                    .placeholder(R.drawable.image_placeholder)
                    .into(itemView.findViewById<ImageView>(R.id.imageView))

            itemView.findViewById<TextView>(R.id.titleTextView).text = item.title

            // Only VIDEO items show the play icon.
            itemView.findViewById<ImageView>(R.id.videoPlayImageView).visibility = if (item.type == FeedComponent.FeedComponentItemModel.Type.VIDEO) View.VISIBLE else View.GONE

            // Maps the feed type to the history content type; any other type becomes null, so the
            // item never shows progress.
            val contentType = when (item.type) {
                FeedComponent.FeedComponentItemModel.Type.ARTICLE -> DatabaseHelper.DBContent.ContentType.ARTICLE
                FeedComponent.FeedComponentItemModel.Type.VIDEO -> DatabaseHelper.DBContent.ContentType.VIDEO
                FeedComponent.FeedComponentItemModel.Type.WIKI -> DatabaseHelper.DBContent.ContentType.WIKI
                else -> null
            }
            // Progress is looked up only when both the content type and the slug are non-null; a
            // null at any step hides the progress overlay.
            val progress = contentType?.let { item.contentSlug?.let { slug -> ContentHistoryManager.getProgressBySlug(slug, it) } }

            // The gradient, bar and label are shown or hidden together, so a recycled holder never
            // keeps the previous item's progress.
            itemView.findViewById<View>(R.id.gradientView).visibility = if (progress != null) View.VISIBLE else View.GONE
            itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = if (progress != null) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(R.id.progressTextView).visibility = if (progress != null) View.VISIBLE else View.GONE

            progress?.let {
                // Progress is a fraction: 0.456 becomes 45.6, toInt truncates it to 45, and the
                // label reads "45%".
                val progressPercent = (it * 100).toInt()
                itemView.findViewById<ProgressBar>(R.id.progressBar).progress = progressPercent
                itemView.findViewById<TextView>(R.id.progressTextView).text = "$progressPercent%"
            }
        }

    }

    class Adapter(feedComponent: FourUpFeedComponent) : RecyclerView.Adapter<FourUpFeedCell.ViewHolder>() {

        var feedComponent by WeakGetSet(feedComponent)

        override fun getItemCount(): Int {
            // A null component gives an empty grid.
            return feedComponent?.items?.size ?: 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            feedComponent?.let { holder.populate(it.items[position]) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FourUpFeedCell.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.cell_four_up_item, parent, false)
            val holder = FourUpFeedCell.ViewHolder(view)
            // The listener is attached once, when the holder is created, and reads the position at
            // click time, so it follows whatever item the holder is bound to.
            holder.itemView.setOnClickListener {
                val position = holder.adapterPosition
                // Clicks arriving while the holder has no adapter position are ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return@setOnClickListener
                }
                feedComponent?.let {
                    val item = it.items[position]
                    // The click is tracked with the block's type and position and the item's index
                    // and URL, before navigation starts.
                    AnalyticsManager.trackBlockClick(it.blockType, it.blockPosition, position, item.contentUrl)
                    NavigationController.requestOpenUrl(item.contentUrl)
                }
            }
            return holder
        }

    }

}
