/*
 * Builds a 10-Up component from slotter data. The first slotter item supplies only the title. Each
 * of the next ten becomes a feed item, and any item that fails conversion is skipped.
 */
package com.mobile.ign.feed

import com.mobile.ign.tesseract.SlotterItemModel
import com.mobile.ign.tesseract.SlotterModel

class TenUpFeedComponent(val title: String, val items: List<FeedComponent.FeedComponentItemModel>) : FeedComponent() {

	companion object {
		fun fromSlotter(slotter: SlotterModel): TenUpFeedComponent? {
			val slotterItems = slotter.items.toMutableList()
			// The title plus ten items need at least eleven entries.
			if (slotterItems.count() < 11) return null

			val title = slotterItems.removeAt(0).title
			val items = mutableListOf<FeedComponent.FeedComponentItemModel>()

			for (i in 0..9) {
				FeedComponent.FeedComponentItemModel.fromSlotterItem(slotterItems[i])?.let { items.add(it) }
			}

			return TenUpFeedComponent(title, items)
		}
	}
	init {
		blockType = "10-Up"
	}
}
