/*
 * Shows a titled horizontal carousel made of one deck card followed by three pages of three items,
 * all built from a TenUpFeedComponent. The outer cell sets up the RecyclerView once, with a
 * horizontal layout, page snapping, spacing and a dot indicator. It also sizes each page from the
 * screen width. populate creates a fresh Adapter for each component, and the adapter maps position
 * 0 to item 0 and positions 1 to 3 to items 1–3, 4–6 and 7–9. A tap on any card logs the block
 * type, the block position and a 0–9 index, then asks NavigationController to open that item's
 * content URL. The component is held through WeakGetSet, and whenever that reference reads null,
 * binds and taps do nothing.
 */
package com.mobile.ign.feed

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.mobile.ign.AnalyticsManager
import com.mobile.ign.FontHelper
import com.mobile.ign.LinearLayoutManagerFixed
import com.mobile.ign.NavigationController
import com.mobile.ign.R
import com.mobile.ign.dp
import com.mobile.ign.tesseract.WeakGetSet
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class TenUpFeedCell(itemView: View) : FeedController.FeedAdapter.ViewHolder(itemView) {

	class TenUpTripleItemCell(itemView: View) : FeedController.FeedAdapter.ViewHolder(itemView) {
		companion object {
			val viewType = 27166804
			val viewResource = R.layout.cell_ten_up_triple_item
		}

		/**
		 * Page number set by populate; the click listener turns it into the base tracking index
		 * for this page.
		 */
		var page: Int = 1
		var feedComponent by WeakGetSet<TenUpFeedComponent>(null)

		override fun populate(obj: Any) {
		}

		init {

			val listener = object: View.OnClickListener {
				override fun onClick(v: View?) {

					val item: FeedComponent.FeedComponentItemModel?
					var index: Int

					val targetCell = v as? TenUpItemCompound ?: return
					item = targetCell.feedComponentItem

					// The tap is tracked only when both the tapped card's item and the component
					// are present.
					if (item != null && feedComponent != null) {
						val feedComponent = feedComponent!!
						// Base index of the page's first slot, matching the adapter's item ranges.
						// For example, a tap on the second slot of page 2 gives 4 + 1 = 5, which
						// is the adapter's item 5.
						index = when (page) {
							1 -> 1
							2 -> 4
							3 -> 7
							else -> 1
						}

						// A view that matches neither the second nor the third slot keeps the base
						// index, so the first slot counts as the base.
						when (v) {
							itemView.findViewById(R.id.secondTenUpItem) -> index += 1
							itemView.findViewById(R.id.thirdTenUpItem) -> index += 2
						}

						AnalyticsManager.trackBlockClick(feedComponent.blockType, feedComponent.blockPosition, index, item.contentUrl )
						NavigationController.requestOpenUrl(item.contentUrl)
					}
				}
			}

			(itemView.findViewById(R.id.firstTenUpItem) as TenUpItemCompound).setOnClickListener(listener)
			(itemView.findViewById(R.id.secondTenUpItem) as TenUpItemCompound).setOnClickListener(listener)
			(itemView.findViewById(R.id.thirdTenUpItem) as TenUpItemCompound).setOnClickListener(listener)
		}

		/**
		 * The list must hold exactly three slots. Any other size returns before page, component or
		 * views change.
		 */
		fun populate(items: List<FeedComponent.FeedComponentItemModel?>, page: Int, feedComponent: TenUpFeedComponent) {
			if (items.size != 3) return

			this.page = page
			this.feedComponent = feedComponent

			// A null slot hides its cell, so nothing from a previous page shows or takes a tap.
			(itemView.findViewById(R.id.firstTenUpItem) as TenUpItemCompound).visibility = if (items[0] == null) View.INVISIBLE else View.VISIBLE
			items[0]?.let {
				val cell = itemView.findViewById(R.id.firstTenUpItem) as TenUpItemCompound
				cell.populate(it)
			}

			(itemView.findViewById(R.id.secondTenUpItem) as TenUpItemCompound).visibility = if (items[1] == null) View.INVISIBLE else View.VISIBLE
			items[1]?.let {
				val cell = itemView.findViewById(R.id.secondTenUpItem) as TenUpItemCompound
				cell.populate(it)
			}

			(itemView.findViewById(R.id.thirdTenUpItem) as TenUpItemCompound).visibility = if (items[2] == null) View.INVISIBLE else View.VISIBLE
			items[2]?.let {
				val cell = itemView.findViewById(R.id.thirdTenUpItem) as TenUpItemCompound
				cell.populate(it)
			}
		}
	}

	companion object {
		val viewType = 112388
		val viewResource = R.layout.cell_ten_up
	}

	/**
	 * cellSize is the side of each square page and the height of the deck card.
	 */
	class Adapter(val cellSize: Int, feedComponent: TenUpFeedComponent) : RecyclerView.Adapter<FeedController.FeedAdapter.ViewHolder>() {
		var feedComponent by WeakGetSet(feedComponent)

		/**
		 * Position 0 is the deck card and every other position is a triple page.
		 */
		override fun getItemViewType(position: Int): Int {
			when (position) {
				0 -> return DeckFeedCell.viewType
				else -> return TenUpTripleItemCell.viewType
			}
		}

		override fun onBindViewHolder(holder: FeedController.FeedAdapter.ViewHolder, position: Int) {
			val feedComponent = feedComponent
			if (feedComponent == null) return

			when (position) {
				0 -> (holder as? DeckFeedCell.DeckItemCell)?.populate(feedComponent.items[position])
				// The position doubles as the page number. getOrNull turns indexes past the end of
				// a short list into null slots, which the cell hides.
				1 -> (holder as? TenUpTripleItemCell)?.populate(listOf(feedComponent.items.getOrNull(1), feedComponent.items.getOrNull(2), feedComponent.items.getOrNull(3)), position, feedComponent)
				2 -> (holder as? TenUpTripleItemCell)?.populate(listOf(feedComponent.items.getOrNull(4), feedComponent.items.getOrNull(5), feedComponent.items.getOrNull(6)), position, feedComponent)
				3 -> (holder as? TenUpTripleItemCell)?.populate(listOf(feedComponent.items.getOrNull(7), feedComponent.items.getOrNull(8), feedComponent.items.getOrNull(9)), position, feedComponent)
			}
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedController.FeedAdapter.ViewHolder {
			if (viewType == DeckFeedCell.viewType) {
				val cell = DeckFeedCell.DeckItemCell(LayoutInflater.from(parent.context).inflate(DeckFeedCell.DeckItemCell.viewResource, parent, false), true)

				val params = cell.itemView.layoutParams
				params.height = cellSize
				cell.itemView.layoutParams = params

				cell.itemView.setOnClickListener(object: View.OnClickListener {
					override fun onClick(v: View?) {
						// The item is read at tap time, so the tap follows whatever component the
						// adapter holds then.
						val item = feedComponent?.items?.firstOrNull() ?: return

						AnalyticsManager.trackBlockClick(feedComponent!!.blockType, feedComponent!!.blockPosition, 0, item.contentUrl)
						NavigationController.requestOpenUrl(item.contentUrl)
					}
				})

				return cell
			}

			val cell = TenUpTripleItemCell(LayoutInflater.from(parent.context).inflate(TenUpTripleItemCell.viewResource, parent, false))

			val params = cell.itemView.layoutParams
			params.width = cellSize
			params.height = cellSize
			cell.itemView.layoutParams = params


			return cell
		}

		/**
		 * The count is fixed at one deck card plus three pages, whatever the number of items.
		 */
		override fun getItemCount(): Int {
			return 4
		}
	}

	/**
	 * Computed once at construction from the display width and reused for every adapter.
	 */
	val itemCellSize: Int

	init {
		(itemView.findViewById(R.id.tenUpTitleTextView) as TextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_BLACK)

		(itemView.findViewById(R.id.recyclerView) as RecyclerView).layoutManager = LinearLayoutManagerFixed(itemView.context, LinearLayoutManager.HORIZONTAL, false)
		(itemView.findViewById(R.id.recyclerView) as RecyclerView).setHasFixedSize(true)
		(itemView.findViewById(R.id.recyclerView) as RecyclerView).isNestedScrollingEnabled = false
		(itemView.findViewById(R.id.recyclerView) as RecyclerView).addItemDecoration(SpacingDecoration(24.dp, 0, 0))

		// Makes each swipe settle on a single page.
		val pagerSnapHelper = PagerSnapHelper()
		pagerSnapHelper.attachToRecyclerView(itemView.findViewById(R.id.recyclerView) as RecyclerView)

		var lightColor: Int? = null
		var darkColor: Int? = null

		// If parsing fails, the colour stays null and the indicator keeps its own default.
		try {
			lightColor = Color.parseColor("#CCD1D5DB")
		} catch (e: IllegalArgumentException) {}

		try {
			darkColor = Color.parseColor("#CC7F8898")
		} catch (e: IllegalArgumentException) {}

		lightColor?.let { (itemView.findViewById(R.id.pagingIndicator) as ScrollingPagerIndicator).dotColor = it }
		darkColor?.let { (itemView.findViewById(R.id.pagingIndicator) as ScrollingPagerIndicator).selectedDotColor = it }

		val itemPercent = 0.7
		val size = Point()
		val wm = itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
		wm.defaultDisplay.getSize(size)

		// For example, a display 1080 px wide gives pages of 756 px.
		itemCellSize = (size.x * itemPercent).toInt()
	}

	override fun populate(obj: Any) {
		@Suppress("NAME_SHADOWING")
		val obj = obj as? TenUpFeedComponent ?: return

		// A new adapter is created on every bind, so the pages show only the current component.
		val adapter = Adapter(itemCellSize, obj)
		val recyclerView = itemView.findViewById(R.id.recyclerView) as RecyclerView

		(itemView.findViewById(R.id.tenUpTitleTextView) as TextView).text = obj.title
		recyclerView.adapter = adapter

		(itemView.findViewById(R.id.pagingIndicator) as ScrollingPagerIndicator).attachToRecyclerView(itemView.findViewById(R.id.recyclerView) as RecyclerView)

	}

}
