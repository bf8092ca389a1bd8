/*
 * Builds a 4-Up block from a slotter model. The first slotter item supplies only the title, and
 * the rest become feed items. Returns null when there is no first item, its title is null, or no
 * item converts.
 */
package com.mobile.ign.feed

import com.mobile.ign.tesseract.SlotterItemModel
import com.mobile.ign.tesseract.SlotterModel

class FourUpFeedComponent(val title: String, val items: List<FeedComponent.FeedComponentItemModel>) : FeedComponent() {

    init {
        blockType = "4-Up"
    }

    companion object {

        fun fromSlotter(slotter: SlotterModel): FourUpFeedComponent? {
            val items = ArrayList<FeedComponent.FeedComponentItemModel>()
            val slotterItems = slotter.items.toMutableList()

            // The first slotter item only carries the block title
            val title = slotterItems.firstOrNull()?.title ?: return null
            slotterItems.removeAt(0)

            for (slotterItem in slotterItems) {
                // Items that fail to convert are skipped, so the block can hold fewer items than
                // the slotter.
                FeedComponent.FeedComponentItemModel.fromSlotterItem(slotterItem)?.let { items.add(it) }
            }
            if (items.isEmpty()) {
                return null
            }
            return FourUpFeedComponent(title, items)
        }

    }

}
