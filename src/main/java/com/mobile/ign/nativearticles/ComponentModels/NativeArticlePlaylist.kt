/*
 * Pulls a playlist id or slug out of an optionally URL-encoded tag and fetches the playlist,
 * trying the id first. A successful fetch stores the playlist and notifies the delegate, and a
 * failed fetch is ignored.
 */
package com.mobile.ign.nativearticles.ComponentModels

import com.mobile.ign.nativearticles.NAAdapter
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.nativearticles.utils.DataSetListener
import com.mobile.ign.tesseract.PlaylistModel
import com.mobile.ign.tesseract.RegexHelper
import com.mobile.ign.tesseract.WeakGetSet
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class NativeArticlePlaylist @Throws(UnsupportedEncodingException::class) constructor(
        rawString: String,
        listener: DataSetListener?
): NativeArticleComponent(rawString) {

    override fun getViewType(): Int = NAAdapter.PLAYLIST_TYPE

    var playlist: PlaylistModel? = null
    var delegate: DataSetListener? by WeakGetSet(listener)

    init {
        // A malformed escape falls back to the undecoded string, while an unsupported charset
        // propagates to the caller, as the constructor declares.
        val playlistString = try { URLDecoder.decode(rawString, "UTF-8") } catch (e: IllegalArgumentException) { rawString }
        // Id and slug values may also end at a space, besides &amp;, a quote or ].
        val playlistId = RegexHelper.replaceMatchesWithTemplate("(.*)(id=\"|id=)(.*?)( |&amp;|\"|])(.*$)", playlistString, "$3", false)
        val playlistSlug = RegexHelper.replaceMatchesWithTemplate("(.*)(slug=\"|slug=)(.*?)(]|&amp;|\"| )(.*$)", playlistString, "$3", false)
        if (!playlistId.isNullOrEmpty()) {
            PlaylistModel.getById(playlistId).success {
                this.playlist = it
                this.delegate?.onDataSetChange()
            }
        } else if (!playlistSlug.isNullOrEmpty()) {
            PlaylistModel.getBySlug(playlistSlug).success {
                this.playlist = it
                this.delegate?.onDataSetChange()
            }
        }
    }
}
