/*
 * Turns a slotter into a schedule block. The first item is an announcement that supplies the
 * titles, the schedule body and a video URL, and the remaining items become schedule entries.
 * Among them, the first future-dated entry is marked next and the one before it now. The
 * constructor takes a slug from the video URL and fetches the video asynchronously, then notifies
 * the delegate.
 */
package com.mobile.ign.feed

import com.mobile.ign.feed.models.ScheduleFeedComponentItem
import com.mobile.ign.slugFromUrl
import com.mobile.ign.tesseract.SlotterModel
import com.mobile.ign.tesseract.VideoModel

class ScheduleFeedComponent(val scheduleTitle: String?, val scheduleItems: List<ScheduleFeedComponentItem>, val scheduleUrlString: String?, val videoTitle: String?, videoUrlString: String?) : FeedComponent() {
    companion object {
        fun fromSlotter(slotter: SlotterModel): ScheduleFeedComponent? {
            val items = arrayListOf<ScheduleFeedComponentItem>()

            val slotterItems = slotter.items.toMutableList()

            if (slotterItems.isEmpty()) {
                return null
            }

            val announcement = slotterItems.removeAt(0)
            val scheduleTitle = announcement.description
            // An empty body becomes null, so no schedule URL string is passed on.
            var scheduleString = if (announcement.body.isNotEmpty()) announcement.body else null
            val videoTitle = announcement.title
            val videoUrlString = announcement.url

            slotterItems.forEach { item ->
                val scheduleItem = ScheduleFeedComponentItem.fromSlotterItem(item)

                if (scheduleItem != null) {
                    items.add(scheduleItem)
                }
            }

            // The block is dropped when no remaining item converts, even though the announcement
            // exists.
            if (items.isEmpty()) {
                return null
            }

            var activeItem : Int? = null

            // determine the active one
            for ((index, item) in items.withIndex()) {
                // With dates past, past, future, future, index 2 becomes next and index 1 becomes
                // now. A future first entry gets no now, entries without a date are skipped, and
                // with no future entry neither flag is set.
                if (item.date?.isAfterNow == true) {
                    activeItem = index
                    item.isNext = true
                    break
                }
            }

            activeItem?.let {
                if (it > 0) {
                    items[it - 1].isNow = true
                }
            }

            return ScheduleFeedComponent(scheduleTitle, items, scheduleString, videoTitle, videoUrlString)
        }
    }

    var video : VideoModel? = null

    init {
        blockType = "The Schedule"

        // The fetch runs only when a URL exists and a slug can be taken from it; otherwise video
        // stays null.
        if (videoUrlString != null) {
            videoUrlString.slugFromUrl()?.let {

                VideoModel.getVideoBySlug(it).success {
                    this.video = it

                    this.delegate?.componentLoaded()
                }
            }
        }
    }
}
