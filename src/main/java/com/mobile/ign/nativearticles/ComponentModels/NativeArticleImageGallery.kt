/*
 * Pulls an album slug out of a URL-encoded gallery tag and loads the album asynchronously. When
 * the load resolves, the album is stored and the listener is told the data set changed, so the
 * adapter can rebind this component.
 */
package com.mobile.ign.nativearticles.ComponentModels

import com.mobile.ign.nativearticles.NAAdapter
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.nativearticles.utils.DataSetListener
import com.mobile.ign.tesseract.AlbumModel
import com.mobile.ign.tesseract.RegexHelper
import com.mobile.ign.tesseract.WeakGetSet
import nl.komponents.kovenant.then
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class NativeArticleImageGallery(
        rawString: String,
        dataSetListener: DataSetListener?
): NativeArticleComponent(rawString) {

    override fun getViewType(): Int = NAAdapter.IMAGE_GALLERY_TYPE

    var album: AlbumModel? = null
    /**
     * Declared before the init block, so the listener is already assigned when init starts the
     * load.
     */
    private var datasetListener: DataSetListener? by WeakGetSet(dataSetListener)

    init {
        try {
            val decodedString = URLDecoder.decode(rawString, "UTF-8")
            val noNewlinesString = RegexHelper.removeNewlines(decodedString)
            // The slug ends at the first &amp;, quote or ]; e.g. albumSlug=e3-photos] gives
            // e3-photos.
            val albumSlug = RegexHelper.replaceMatchesWithTemplate(
                    "(.*)(albumSlug=\"|albumSlug=)(.*?)(&amp;|\"|])(.*)", noNewlinesString, "$3", false)
            if (!albumSlug.isNullOrEmpty()) {
                // The callback runs only if the lookup resolves, and it sets album before
                // notifying so listeners can read it.
                AlbumModel.getAlbumBySlug(albumSlug).then {
                    this.album = it
                    this.datasetListener?.onDataSetChange()
                }
            }
        } catch (ignored: UnsupportedEncodingException) {
        } catch (ignored: IllegalArgumentException) {
        }
    }
}
