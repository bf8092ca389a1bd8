/*
 * Builds an embedded-video component from raw embed markup and fetches its VideoModel in the
 * background. The constructor URL-decodes the markup, pulls out the url attribute, takes a slug
 * from the URL path and looks the video up by that slug. When the lookup succeeds, the video is
 * stored and every registered DataSetListener is told to refresh. Until then, video stays null.
 */
package com.mobile.ign.nativearticles.ComponentModels

import android.net.Uri
import com.mobile.ign.nativearticles.NAAdapter
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.nativearticles.utils.DataSetListener
import com.mobile.ign.tesseract.RegexHelper
import com.mobile.ign.tesseract.VideoModel
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class NativeArticleVideoEmbed @Throws(UnsupportedEncodingException::class) constructor(rawString: String, listener: DataSetListener): NativeArticleComponent(rawString) {
    override fun getViewType(): Int = NAAdapter.VIDEO_EMBED_TYPE

    var video: VideoModel? = null

    private val dataSetListeners: MutableList<DataSetListener> = mutableListOf()

    init {
        // The listener is registered before the lookup starts, so it is in the list when the
        // success callback runs. Listeners added later are notified only if they join before the
        // lookup finishes.
        addListener(listener)
        // Malformed percent escapes make decode throw IllegalArgumentException; the raw markup is
        // then parsed undecoded.
        val decode = try { URLDecoder.decode(rawString,"UTF-8") } catch (e: IllegalArgumentException) { rawString }
        // Extracts the value of the url attribute from the embed markup
        val url = RegexHelper.replaceMatchesWithTemplate("(.*)(url=\\\"|url=)(.*?)(\\\"\\]|\\])(.*)($)", decode, "$3")
        val videoUrl = Uri.parse(url)
        videoUrl?.let {
            val path: String = videoUrl.path
            val components = path.split("/")
            // The slug is the last path segment, or the one before it when the last is a "loops" segment
            val videoSlug = if (components.isNotEmpty()) {
                if (components.last().contains("loops") && components.size > 1) {
                    components.dropLast(1).last()
                } else {
                    components.last()
                }
            } else {
                null
            }
            videoSlug?.let {
                VideoModel.getVideoBySlug(it).success{
                    // The video is set before listeners are notified, so a refresh already sees
                    // it.
                    this.video = it
                    notifyListeners()
                }.fail {
                    println("")
                }
            }
        }
    }

    fun addListener(l: DataSetListener){
        dataSetListeners.add(l)
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    fun removeListener(l: DataSetListener){
        if(dataSetListeners.contains(l))
            dataSetListeners.remove(l)
    }

    fun notifyListeners(){
        dataSetListeners.forEach {
            it.onDataSetChange()
        }
    }
}
