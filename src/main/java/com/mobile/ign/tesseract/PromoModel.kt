package com.mobile.ign.tesseract

import android.net.Uri
import com.mobile.ign.IgnContentModel
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred
import org.json.JSONObject
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

//
// Represents a "promo" article.  A promo is typically used to promote other content
//
// This underlying promoModel type could be a [VideoModel], [WikiModel] or a [ArticleModel] ("sub-promo")
//


class PromoModel(promoUrl:String?) : Serializable {

    var model:IgnContentModel? = null
    var promoUrl:String? = promoUrl
    var promoType:PromoType
    var promoSlug:String? = null
    var _promoModelPromise:Promise<IgnContentModel, Exception>? = null

    init
    {
        // Get the promo slug if this is a promo
        var _pt = PromoType.NONE

        if (promoUrl != null) {
            // Any non-null URL starts as OTHER, and only a recognised path shape changes it to a
            // specific type.
            _pt = PromoType.OTHER
            val url = Uri.parse(promoUrl)
            val path = url.path
            val pathComponents = path.split('/')

            val cnt = pathComponents.size
            // The leading "/" gives an empty first component, so "/videos/232423652" splits into 3
            // components and index 2 is the slug. Only 3, 4 or 6 components set a slug.
            if (cnt == 3 || cnt == 4) {
                promoSlug = pathComponents[2]

                // Eg. /wikis/metal-gear-2/articles/GBZ02Dxyz
                // Eg. /videos/232423652
                when (pathComponents[1]) {
                    "wikis" -> _pt = PromoType.WIKI
                }
            }
            else if (cnt == 6) {
                // Pathcomps for a sub-promo look like this:
                // """0 /  1       /   2   /3/4/      5           """
                // """ /articles/games/final-fantasy-vii-xyz/articles/final-fantasy-vii-xyz"""
                // """ /videos   /games/elder-scrolls-v-xyz/promo/elder-scrolls-v-xyz"""

                promoSlug = pathComponents[5]

                // For a 6-component path, the slug comes from the last component, index 5, not
                // index 2.
                when (pathComponents[1]) {
                    "articles" -> _pt = PromoType.ARTICLE
                    "videos" -> _pt = PromoType.VIDEO
                }
            }
        }

        promoType = _pt
    }

    //region Nested Class PromoType

    enum class PromoType: Serializable {
        ARTICLE,
        VIDEO,
        WIKI,
        NONE,
        OTHER
    }

    //endregion

    //region Get Actual Promo Model

        fun getPromoModel(articleModel:ArticleModel):Promise<IgnContentModel, Exception> {

            // Return existing promise
            val existingPromise = _promoModelPromise
            // Only the network path stores its promise, so a failed load is returned again on
            // later calls and is not retried.
            if (existingPromise != null) {
                return existingPromise
            }

            // Create a new promise
            val deferred = deferred<IgnContentModel, Exception> { }

            // Return cached model if we have it
            val _model = model
            // The cached-model and non-promo paths return before the promise is stored, so they
            // are rebuilt on every call.
            if (_model != null) {
                deferred.resolve(_model)
                return deferred.promise
            }
            // Can't go any further if it's not a proper "promo"
            if (promoType == PromoType.OTHER || promoType == PromoType.NONE) {
                deferred.reject(Exception("cannot get promoModel for non-promo article"))
                return deferred.promise
            }

            // Load the promo models for the article, then check whether our model was filled in
            ArticleModel.getPromoModels(listOf(articleModel))
                    .success {
                        // Resolve or reject based on promoModel existing
                        val m = model
                        if (m != null) {
                            deferred.resolve(m)
                        } else {
                            deferred.reject(Exception("cannot get promoModel for promo article ${articleModel.slug}"))
                        }
                    }
                    .fail { deferred.reject(Exception("cannot get promoModel for promo article ${articleModel.slug}")) }

            // Hold on to promise
            _promoModelPromise = deferred.promise

            // Return promise
            return deferred.promise
        }

    //endregion

    //region Helpers

        fun isPromo():Boolean {
            // This is true for any non-null URL, including OTHER, which getPromoModel still
            // rejects.
            return this.promoUrl != null
        }

    //endregion

    //region Serializable

        private fun writeObject(out: ObjectOutputStream) {

            // Attempt to write model if available
            var m = model
            if (m == null) {
                // Attempt to write model if available on the promise
                var promise = _promoModelPromise
                // Only a promise that has already succeeded is read, so serialising never waits on
                // a pending load.
                if (promise != null && promise.isSuccess()) {
                    m = promise.get()
                }
            }

            // The write order must match the read order in readObject: model first, then promoUrl.
            out.writeObject(m)
            out.writeObject(promoUrl)
        }

        @Throws(IOException::class, ClassNotFoundException::class)
        private fun readObject(inputStream: ObjectInputStream) {
            model = (inputStream.readObject() as IgnContentModel?)
            promoUrl = (inputStream.readObject() as String?)

            // promoType and promoSlug are not serialised. They are rebuilt by parsing promoUrl
            // again, and _promoModelPromise stays null after reading.
            val p = PromoModel(promoUrl)
            promoType = p.promoType
            promoSlug = p.promoSlug
        }

    //endregion

    companion object {

        //region Tesseract JSON Deserialization

            fun fromJson(obj: JSONObject?):PromoModel {
                if (obj != null) {
                    var promoUrl = obj.optString("url")
                    // A missing "url" comes back as an empty string and yields a NONE promo, so
                    // fromJson never returns null.
                    if (!promoUrl.isNullOrEmpty()) {
                        return PromoModel(promoUrl)
                    }
                }
                // no promo url, return an empty promomodel
                return PromoModel(null)
            }

        //endregion
    }
}
