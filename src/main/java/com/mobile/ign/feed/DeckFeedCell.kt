/*
 * Renders a horizontally paging deck of feed items inside one feed row. DeckFeedCell sets up a
 * nested horizontal RecyclerView that snaps one page at a time. On each populate it installs a
 * fresh Adapter over the DeckFeedComponent's items and restores the scroll position and offset
 * stored on that component. The scroll listener writes those two fields back as the user swipes,
 * so the component, not the view, carries the scroll state across view recycling. Each page is a
 * DeckItemCell that loads an image, tints the title background and shows a history progress
 * overlay when progress is found.
 */
package com.mobile.ign.feed

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.mobile.ign.AnalyticsManager
import com.mobile.ign.FontHelper
import com.mobile.ign.LinearLayoutManagerFixed
import com.mobile.ign.NavigationController
import com.mobile.ign.R
import com.mobile.ign.RoundedCornersTransform
import com.mobile.ign.dp
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.history.DatabaseHelper
import com.mobile.ign.tesseract.ImageModel
import com.mobile.ign.tesseract.WeakGetSet
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import kotlinx.android.synthetic.main.cell_deck.view.*
import kotlinx.android.synthetic.main.cell_deck_item.view.*

class DeckFeedCell(itemView: View) : FeedController.FeedAdapter.ViewHolder(itemView)
{
    companion object
    {
        val viewType: Int = 88678
        val viewResource: Int = R.layout.cell_deck
    }

    // Set in populate and null before the first bind, which the null checks in the scroll listener
    // allow for.
    var feedComponent by WeakGetSet<DeckFeedComponent>(null)

    val itemCellHeight: Int

    init
    {
        with (itemView.recyclerView) {
            layoutManager = LinearLayoutManagerFixed(itemView.context, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            addItemDecoration(SpacingDecoration(15.dp, 0, 0))
        }

        // Makes a fling stop with one page aligned, so the first visible position saved below
        // names the page the user is looking at.
        PagerSnapHelper().attachToRecyclerView(itemView.recyclerView)

        // Remember the scroll state so it can be restored when the cell is rebound
        itemView.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                feedComponent?.let {
                    // Falls back to 0 when the layout manager is not a LinearLayoutManager.
                    it.position = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
                }

                feedComponent?.let {
                    // Left edge of the first attached child, which is zero or negative once that
                    // child is partly scrolled off; together with position it lets
                    // scrollToPositionWithOffset put the row back at the same pixel.
                    it.offset = recyclerView.getChildAt(0)?.left ?: 0
                }
            }
        })

        val size = Point()
        (itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(size)

        // Screen height less 260.dp, measured once per holder and shared by every page; a display
        // shorter than 260.dp gives a negative value that is still passed on as the layout height.
        itemCellHeight = size.y - 260.dp
    }

    override fun populate(obj: Any)
    {
        (obj as? DeckFeedComponent)?.let {
            feedComponent = it

            // A new Adapter on every bind, so the row shows the items of the component just bound;
            // the scroll restore comes after it so the saved position refers to these items.
            itemView.recyclerView.adapter = Adapter(it, itemCellHeight)
            (itemView.recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(it.position, it.offset)
        }
    }

    class Adapter(feedComponent: DeckFeedComponent, val cellHeight: Int) : RecyclerView.Adapter<DeckItemCell>()
    {
        var feedComponent by WeakGetSet<DeckFeedComponent>(feedComponent)

        /**
         * Reports zero items when the component is no longer set, so nothing is bound from it.
         */
        override fun getItemCount(): Int = feedComponent?.items?.size ?: 0

        override fun onBindViewHolder(holder: DeckItemCell, position: Int) {
            feedComponent?.let { holder.populate(it.items[position]) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeckItemCell
        {
            val viewHolder = DeckItemCell(LayoutInflater.from(parent.context).inflate(DeckItemCell.viewResource, parent, false))
            // Overrides the inflated height with the shared page height; the width stays as the
            // layout defines it.
            viewHolder.itemView.layoutParams = viewHolder.itemView.layoutParams.apply {
                height = cellHeight
            }

            viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    with (viewHolder) {
                        // adapterPosition is NO_POSITION while the item is being removed or the
                        // adapter is changing; returning here avoids indexing items with -1.
                        if (adapterPosition == RecyclerView.NO_POSITION) return

                        feedComponent?.let { c ->
                            c.items[adapterPosition].let { d ->
                                AnalyticsManager.trackBlockClick(c.blockType, c.blockPosition, adapterPosition, d.contentUrl)
                                // Analytics is recorded before navigation, with the page index
                                // passed as the position inside the block.
                                NavigationController.requestOpenUrl(d.contentUrl)
                            }
                        }
                    }
                }
            })

            return viewHolder
        }
    }

    // isSquare is fixed at construction; the Adapter above builds every page with the default
    // false.
    class DeckItemCell(itemView: View, val isSquare: Boolean = false) : FeedController.FeedAdapter.ViewHolder(itemView) {

        companion object
        {
            val viewType: Int = 886776511
            val viewResource: Int = R.layout.cell_deck_item
        }

        init {
            itemView.titleTextView.typeface = FontHelper[FontHelper.Font.ARSMAQUETTE_BLACK]
            itemView.progressTextView.typeface = FontHelper[FontHelper.Font.DINROUND_BOLD]

            if (isSquare) {
                with (itemView.dimensionRatioConstraintLayout) {
                    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                        // Forces a 1:1 aspect ratio; the params are reassigned so the change is
                        // applied.
                        it.dimensionRatio = "1:1"
                        layoutParams = it
                    }
                }
            }
        }

        override fun populate(obj: Any) {
            (obj as? FeedComponent.FeedComponentItemModel)?.let {
                // Objects of any other type are ignored, and the cell keeps its previous content.
                populate(it)
            }
        }

        fun populate(deckItem: FeedComponent.FeedComponentItemModel)
        {
            val creator: RequestCreator = Picasso.get()
                .load(deckItem.image?.urlForSize(ImageModel.ImageSize.W480))

            if (isSquare) {
                // Square cells crop the image to 480 by 480; otherwise the image keeps its own
                // aspect ratio.
                creator.resize(480, 480).centerCrop()
            }

            creator
                .transform(RoundedCornersTransform(4F.dp))
                .placeholder(R.drawable.image_placeholder)
                .into(itemView.imageView)

            itemView.titleTextView.text = deckItem.title

            (itemView.titleTextView.background as? GradientDrawable)?.let {
                val colorHex = deckItem.hexColor?.replace("#", "")?.replace(" ", "")
                // Prefixes alpha CC, about 80% opacity, to the item's hex, so "#4E 6187" becomes
                // "#CC4E6187". A null color yields "#CCnull", and any string Color.parseColor
                // rejects, such as one with eight digits, falls back to the default tint.
                it.setColor(try{ Color.parseColor("#CC$colorHex") } catch (e: IllegalArgumentException) { Color.parseColor("#CC4E6187") })
            }

            itemView.videoPlayImageView.visibility = if (deckItem.type == FeedComponent.FeedComponentItemModel.Type.VIDEO) View.VISIBLE else View.GONE

            // Only these three item types have a matching history content type; any other type
            // maps to null and gets no progress.
            val type = when (deckItem.type)
            {
                FeedComponent.FeedComponentItemModel.Type.ARTICLE -> DatabaseHelper.DBContent.ContentType.ARTICLE
                FeedComponent.FeedComponentItemModel.Type.VIDEO -> DatabaseHelper.DBContent.ContentType.VIDEO
                FeedComponent.FeedComponentItemModel.Type.WIKI -> DatabaseHelper.DBContent.ContentType.WIKI
                else -> null
            }

            val progress = deckItem.contentSlug?.let { if (type != null) ContentHistoryManager.getProgressBySlug(it, type) else null }

            // All three overlay views are shown or hidden together, so a recycled cell never keeps
            // the previous item's progress.
            itemView.gradientView.visibility = if (progress == null) View.GONE else View.VISIBLE
            itemView.progressBar.visibility = if (progress == null) View.GONE else View.VISIBLE
            itemView.progressTextView.visibility = if (progress == null) View.GONE else View.VISIBLE

            progress?.let {
                // Progress is scaled by 100 and truncated, so 0.456 shows as 45%.
                val progressInt = (it * 100).toInt()
                itemView.progressBar.progress = progressInt
                itemView.progressTextView.text = "$progressInt%"
            }
        }
    }
}
