/*
 * Success callback that resolves the wrapped Kovenant Deferred with the VideoModel it receives.
 */
package com.mobile.ign.tesseract

import nl.komponents.kovenant.Deferred

internal class ArticleModelGetWatchRead1 (private val deferred: Deferred<VideoModel, Exception>): (VideoModel) -> Unit {
    override fun invoke(model: VideoModel) {
        deferred.resolve(model)
    }
}
