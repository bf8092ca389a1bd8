/*
 * Holds the items of one deck row together with its horizontal scroll state. fromSlotter keeps
 * only the items that convert successfully and returns null when none do.
 */
package com.mobile.ign.feed

import com.mobile.ign.tesseract.SlotterModel

class DeckFeedComponent(val items: List<FeedComponent.FeedComponentItemModel>) : FeedComponent() {

    init {
        blockType = "The Deck"
    }

    /**
     * Scroll state written by the scroll listener in DeckFeedCell and read back on bind.
     */
    var position: Int = 0
    var offset: Int = 0

    companion object {
        fun fromSlotter(slotter: SlotterModel): DeckFeedComponent?
        {
            val decks = ArrayList<FeedComponentItemModel>()

            slotter.items.forEach {
                FeedComponentItemModel.fromSlotterItem(it)?.let { decks.add(it) }
            }

            return if (decks.isEmpty()) null else DeckFeedComponent(decks)
        }
    }
}
