/*
 * Keeps one shared registry of in-feed LoopingExoPlayerViewHelpers, a cached in-feed playlist and
 * a cursor into that playlist. Cells register their helper after initializing and unregister it on
 * release. releaseAllInFeedPlayerViewHelpers lets a caller release every helper except its own.
 * getNextInFeedVideo returns null until getInfeedPlaylist succeeds and stores the playlist. Toro
 * cache keys are the player order integers themselves.
 */
package com.mobile.ign.video

import android.support.v4.view.ViewPager

import com.mobile.ign.SharedPreferencesManager
import com.mobile.ign.tesseract.PlaylistModel
import com.mobile.ign.tesseract.VideoModel

import im.ene.toro.CacheManager

import java.io.Serializable

import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.resolve

/**
 * Helper class for infeed videos to prevent more than one infeed video from playing at a time.
 */
object InFeedVideoManager : Serializable, CacheManager {

    /**
     * Adding a helper twice has no effect, and iteration follows insertion order.
     */
    private val inFeedPlayerViewHelpers = LinkedHashSet<LoopingExoPlayerViewHelper>()

    val infeedVideoPagedListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            // While the in-feed context is active, any change in pager scroll state releases every
            // helper and moves VideoManager to none.
            if (VideoManager.currentPlayerContext.viewType == VideoManager.PlayerContext.ViewType.INFEED) {
                releaseAllInFeedPlayerViewHelpers()
                VideoManager.goToNone()
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
        }
    }

    private var playlistPromise: Promise<Unit, Exception>? = null
    var playlist: PlaylistModel? = null

    fun addInFeedPlayerViewHelper(playerViewHelper: LoopingExoPlayerViewHelper) {
        inFeedPlayerViewHelpers.add(playerViewHelper)
    }

    /**
     * Loads the in-feed playlist for the current region once and caches the resulting promise.
     */
    fun getInfeedPlaylist(): Promise<Unit, Exception> {
        // The promise is stored whatever the outcome. Callers during the load share the pending
        // promise, and a failed load keeps returning the same rejected promise.
        playlistPromise?.let { return it }
        val deferred = deferred<Unit, Exception>()

        // With locale "gb" and no stored slug, the slug becomes "infeed-video-gb". A missing
        // locale falls back to "us".
        val region = SharedPreferencesManager.getString(SharedPreferencesManager.Key.LOCALE_SETTING) ?: "us"
        val slug = (SharedPreferencesManager.getString(SharedPreferencesManager.Key.IN_FEED_VIDEO_PLAYLIST_SLUG)
            ?: "infeed-video-{{region}}").replace("{{region}}", region)
        PlaylistModel.getBySlug(slug)
            .success { p ->
                p.videos.forEach { it.isInFeed = true }
                // Every video is marked isInFeed, and only the first one is marked noAds.
                p.videos.firstOrNull()?.noAds = true
                playlist = p
                deferred.resolve()
            }
            .fail {
                deferred.reject(it)
            }
        playlistPromise = deferred.promise
        return playlistPromise!!

    }

    override fun getKeyForOrder(order: Int): Any? = order

    private var inFeedPlaylistIndex = 0

    /**
     * Returns the next in feed videos to play. It cycles through the infeed playlist
     */
    fun getNextInFeedVideo(): VideoModel? {
        playlist?.let {
            if (it.videos.isNotEmpty()) {
                // With 3 videos, calls return videos 0, 1, 2, then 0 again. The counter is never
                // reset, so a new playlist continues from the current count modulo its size.
                val video = it.videos[inFeedPlaylistIndex % it.videos.size]
                inFeedPlaylistIndex++
                return video
            }
        }
        return null
    }

    /**
     * A key that is not an Int maps to null.
     */
    override fun getOrderForKey(key: Any): Int? = key as? Int

    fun releaseAllInFeedPlayerViewHelpers(except: LoopingExoPlayerViewHelper? = null) {
        inFeedPlayerViewHelpers.forEach {
            // With except null, every helper is released. Released helpers stay in the set until
            // removeInFeedPlayerViewHelper is called.
            if (it != except) {
                it.release()
            }
        }
    }

    fun removeInFeedPlayerViewHelper(playerViewHelper: LoopingExoPlayerViewHelper) {
        inFeedPlayerViewHelpers.remove(playerViewHelper)
    }
}
