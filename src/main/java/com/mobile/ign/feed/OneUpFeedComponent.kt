/*
 * Builds the one-up feed block in one of two ways: from the first slotter item, or, for live
 * video, from a slug cut from that item's URL. In the live case the video and title arrive
 * asynchronously, and componentLoaded tells the delegate.
 */
package com.mobile.ign.feed

import com.mobile.ign.tesseract.SlotterModel
import com.mobile.ign.tesseract.VideoModel

class OneUpFeedComponent : FeedComponent {

    companion object {
        fun fromSlotter(slotter: SlotterModel): OneUpFeedComponent? {
            return FeedComponentItemModel.fromSlotterItem(slotter.items.firstOrNull() ?: return null)?.let {
                OneUpFeedComponent(it)
            }
        }

        fun liveVideoFromSlotter(slotter: SlotterModel): OneUpFeedComponent? {
            val itemUrl = slotter.items.firstOrNull()?.url ?: return null
            // For a URL ending "a/b/live-show/", splitting leaves an empty last piece, so the last
            // non-empty piece, "live-show", is the slug.
            val videoSlug = itemUrl.split("/").lastOrNull { it.isNotEmpty() } ?: return null

            return OneUpFeedComponent(videoSlug)
        }
    }

    var item: FeedComponentItemModel? = null
    var video: VideoModel? = null
    var title: String = ""

    constructor() : super()

    constructor(item: FeedComponentItemModel) : this() {
        this.item = item
        this.title = item.title
        blockType = "1-Up"
    }

    constructor(videoSlug: String) : this() {
        blockType = "1-Up Live"

        // Until this succeeds, video is null and title is empty, so isVideo returns false.
        VideoModel.getVideoBySlug(videoSlug).success {
            this.video = it
            this.title = it.displayPromoTitle

            this.delegate?.componentLoaded()
        }
    }

    /**
     * When an item exists, only its type decides; the video is checked only when there is no item.
     */
    fun isVideo() : Boolean {
        if (item != null) {
            if (item?.type != FeedComponentItemModel.Type.VIDEO)
                return false
            return true
        }
        return video != null
    }
}
