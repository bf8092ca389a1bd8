/*
 * Builds a feed component for a six-video block from a slotter entry and fills its video list once
 * the playlist request succeeds. Loading starts in init, so videos stays empty until the success
 * callback trims the playlist to six and notifies the delegate.
 */
package com.mobile.ign.feed

import com.mobile.ign.tesseract.IgnError
import com.mobile.ign.tesseract.PlaylistModel
import com.mobile.ign.tesseract.SlotterModel
import com.mobile.ign.tesseract.VideoModel

class SixUpFeedComponent(val title: String, playlistSlug: String): FeedComponent() {

    companion object {

        fun fromSlotter(slotter: SlotterModel): SixUpFeedComponent? {
            // Uses only the first slotter item and takes the last non-empty path segment of its
            // URL as the slug, so "videos/playlist/top/" gives "top". It returns null if there is
            // no item, no URL or no such segment.
            return slotter.items.firstOrNull()?.let { item ->
                item.url?.split("/")?.lastOrNull { it.isNotEmpty() }?.let { slug ->
                    SixUpFeedComponent(item.title, slug)
                }
            }
        }
    }

    val videos: MutableList<VideoModel> = mutableListOf()

    init {

        this.blockType = "6-Up"

        PlaylistModel.getBySlug(playlistSlug).success {
            // Keep at most six videos
            val videos = it.videos.toMutableList()
            // For a playlist of nine videos, entries 6 to 8 are cleared, keeping the first six in
            // order.
            if (videos.size > 6) {
                videos.subList(6, videos.size).clear()
            }
            this.videos.addAll(videos)
            this.delegate?.componentLoaded()
        }.fail {
            // On failure the list stays empty and the delegate is not notified.
            IgnError("Playlist failed to load in SixUp - " + playlistSlug, exception = it)
        }

    }
}
