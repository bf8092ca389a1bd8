/*
 * Renders a feed block as a titled, horizontally scrolling three-row grid of video tiles. The
 * cell's init sets up the inner RecyclerView once, with a grid manager, spacing decoration and
 * start-gravity snapping, and computes a tile width from the display size. populate then attaches
 * a new Adapter built from the component and that width. The Adapter inflates and sizes tiles,
 * binds each VideoModel through the nested ViewHolder, and sends taps to analytics and playback.
 * ItemDecoration assumes six slots in a horizontal grid that fills columns top to bottom.
 */
package com.mobile.ign.feed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.mobile.ign.AnalyticsManager
import com.mobile.ign.FontHelper
import com.mobile.ign.R
import com.mobile.ign.RoundedCornersTransform
import com.mobile.ign.dp
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.tesseract.ImageModel
import com.mobile.ign.tesseract.VideoModel
import com.mobile.ign.tesseract.WeakGetSet
import com.mobile.ign.video.VideoManager
import com.squareup.picasso.Picasso

class SixUpFeedCell(itemView: View): FeedController.FeedAdapter.ViewHolder(itemView) {

    override fun populate(obj: Any) {
        // Any other object leaves the cell's views unchanged.
        val component = obj as? SixUpFeedComponent ?: return

        /* Common FeedCell views */
        itemView.findViewById<TextView>(R.id.sixUpTitleTextView).text = component.title

        /* 6-Up specific views */
        val adapter = Adapter(component, itemCellWidth)
        // A new Adapter is set on every populate, so a recycled cell drops the previous
        // component's tiles.
        itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    class Adapter(feedComponent: SixUpFeedComponent, val cellWidth: Int) : RecyclerView.Adapter<ViewHolder>() {

        /**
         * The value is nullable, and every use below goes through ?., so a null component yields
         * zero items, no binding and no click handling.
         */
        var feedComponent by WeakGetSet(feedComponent)

        override fun getItemCount(): Int {
            return this.feedComponent?.videos?.size ?: 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            this.feedComponent?.let {
                holder.populate(it.videos[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val context = parent.context
            val view = LayoutInflater.from(context).inflate(R.layout.cell_six_up_item, parent, false)
            val holder = ViewHolder(view)

            // Fixes each tile's width to cellWidth, whatever width the inflated layout declares.
            holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
                width = cellWidth
            }

            holder.itemView.setOnClickListener {
                // The position is read at tap time rather than captured at creation, because the
                // holder is reused for other positions. NO_POSITION occurs while the item is being
                // removed or laid out.
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION) { return@setOnClickListener }
                // Logs the click with the block's type and position and the tile index before
                // playback starts.
                this.feedComponent?.let { feed ->
                    feed.videos[position].let { video ->
                        AnalyticsManager.trackBlockClick(feed.blockType, feed.blockPosition, position, video.contentUrlString)
                        VideoManager.goToTheatreAndPlay(video)
                    }
                }
            }
            return holder
        }

    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        init {
            itemView.findViewById<TextView>(R.id.titleTextView).typeface = FontHelper[FontHelper.Font.ARSMAQUETTE_REG]
            itemView.findViewById<TextView>(R.id.progressTextView).typeface = FontHelper[FontHelper.Font.DINROUND_BOLD]
        }

        fun populate(video: VideoModel) {
            // Loads the 480-wide rendition with 4 dp rounded corners, showing the placeholder
            // until it arrives.
            Picasso.get().load(video.displayImage?.urlForSize(ImageModel.ImageSize.W480))
                    .transform(RoundedCornersTransform(4f.dp.toFloat()))
                    .placeholder(R.drawable.image_placeholder)
                    .into(itemView.findViewById<ImageView>(R.id.imageView))

            itemView.findViewById<TextView>(R.id.titleTextView).text = video.displayPromoTitle
            val progress = ContentHistoryManager.getProgress(video)
            // The gradient, bar and percentage label are shown only when the history manager
            // reports progress for this video, and are hidden again on rebinding otherwise.
            itemView.findViewById<View>(R.id.gradientView).visibility = if (progress == null) View.GONE else View.VISIBLE
            itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = if (progress == null) View.GONE else View.VISIBLE
            itemView.findViewById<TextView>(R.id.progressTextView).visibility = if (progress == null) View.GONE else View.VISIBLE

            if (progress != null) {
                // Progress is treated as a fraction, and toInt truncates, so 0.457 becomes 45 and
                // is shown as "45%".
                val percent = (progress * 100).toInt()
                itemView.findViewById<ProgressBar>(R.id.progressBar).progress = percent
                itemView.findViewById<TextView>(R.id.progressTextView).text = "${percent.toString()}%"
            }
        }
    }

    class ItemDecoration(context: Context, val horizontalSpacing: Int, val verticalSpacing: Int) : RecyclerView.ItemDecoration() {

        private val mDivider: Drawable? = ContextCompat.getDrawable(context, R.drawable.divider_feed)
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) { return }

            // With three rows filled column by column, positions 0–2 form the first column, which
            // gets no left gap. Later columns are spaced from the one before them.
            outRect.left = when {
                position < 3 -> 0
                else -> horizontalSpacing
            }

            // Positions 2 and 5 are the bottom row. The others get double spacing below, so 18 dp
            // of spacing gives a 36 dp gap with room for the divider.
            outRect.bottom = when {
                setOf(0, 1, 3, 4).contains(position) -> verticalSpacing * 2
                else -> 0
            }
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            if (mDivider == null) {
                return
            }
            val range = (0..parent.childCount - 1)
            for (i in range) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                // Bottom-row items get no divider, which matches their zero bottom offset.
                if (position == RecyclerView.NO_POSITION || setOf(2, 5).contains(position)) { continue }
                val left = child.x.toInt()
                // First-column dividers are extended by horizontalSpacing so the line spans the
                // gap into the next column.
                val right = (child.x.toInt() + child.width) + when {
                    position < 3 -> horizontalSpacing
                    else -> 0
                }
                val params = child.layoutParams as RecyclerView.LayoutParams
                // Places the divider verticalSpacing below the item, at the middle of its doubled
                // bottom gap.
                val top = (child.bottom + params.bottomMargin) + verticalSpacing
                val bottom = top + mDivider.intrinsicHeight
                mDivider.setBounds(left, top, right, bottom)
                mDivider.draw(c)
            }
        }
    }

    companion object {
        val viewResource = R.layout.cell_six_up
        val viewType = 112321
    }

    /**
     * Assigned in init from the display width and passed to each Adapter that populate creates.
     */
    private val itemCellWidth: Int

    init {

        itemView.findViewById<TextView>(R.id.sixUpTitleTextView).typeface = FontHelper[FontHelper.Font.ARSMAQUETTE_BLACK]

        // Three rows scrolling horizontally, so positions fill a column of three before moving
        // right, which is the order ItemDecoration relies on.
        itemView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(itemView.context, 3, GridLayoutManager.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        itemView.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(ItemDecoration(itemView.context, 10.dp, 18.dp))
        // Turning nested scrolling off stops the inner list's scrolls from being passed to an
        // enclosing scrolling parent.
        itemView.findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false

        val snapHelper = GravitySnapHelper(Gravity.START)
        snapHelper.attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.recyclerView))
        val point = Point()
        (itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(point)
        // Each tile is the screen width less 50 dp. On a 1080 px wide screen where 50.dp is 150
        // px, tiles are 930 px wide.
        itemCellWidth =  point.x - 50.dp
    }

}
