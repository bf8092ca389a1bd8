/*
 * Wraps one ad slot in an article list as a serializable component that builds a single
 * medium-rectangle ad view on demand. Its targeting extras come either from fixed feed defaults or
 * from the optional article's tags, categories, ids and year, plus an optional special value read
 * from preferences. The init block turns those extras into a request once, and requestAd reuses
 * that request for every view it creates. Deserialization replaces the instance with a fresh one
 * built from the ad unit alone, so article targeting is not carried over.
 */
package com.mobile.ign

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.tesseract.IgnError
import com.mobile.ign.tesseract.WeakGetSet
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

class AdModel(private val adUnit: AdUnit, articleModel: ArticleModel? = null) : NativeArticleComponent(""), Serializable {

    /**
     * The article is read through the WeakGetSet delegate; the delegate is transient, so it is
     * never written out.
     */
    @delegate:Transient
    private val article: ArticleModel? by WeakGetSet(articleModel)

    enum class AdUnit(val id: String) {
        FRONT_PAGE("/5691/IGN/AndroidApp/front_page"),
        ARTICLE("/5691/IGN/AndroidApp/article"),
        INDEX("/5691/IGN/AndroidApp/index")
    }

    enum class PageType(val literal: String) {
        IGN_FEED("ignfeed"),
        ARTICLE("article")
    }

    override fun getViewType(): Int = AdCell.viewType

    @Transient
    private var adView: PublisherAdView? = null

    /**
     * Not transient, but readObject resets it to false.
     */
    private var hasRequested = false

    /**
     * Declared before the init block, so it is already built when the getter runs there.
     */
    @Transient
    private val baseExtras =
        BundleBuilder(Bundle()).run {
            putString("pageType", PageType.IGN_FEED.literal)
            putString("template", "${PageType.IGN_FEED.literal}-android-01")
            putString("pos", "top")
            putString("rfr", "false")
            build()
        }

    @Transient
    private var adRequest: PublisherAdRequest

    /**
     * Recomputed on each read. With no article this returns the baseExtras object itself, so the
     * Special key at 77 is written into that shared bundle.
     */
    private val extras: Bundle
        get() {
            var extras = baseExtras
            if (article != null) {
                extras = BundleBuilder(Bundle())
                    .putString("pageType", PageType.ARTICLE.literal)
                    .putString("template", "${PageType.ARTICLE.literal}-android-01")
                    .putStringArray("tags", article!!.tags.map { it.slug }.toTypedArray())
                    .putStringArray("platforms", article!!.tags.tagSlugs("platform").toTypedArray())
                    .putStringArray("genre", article!!.tags.tagSlugs("genre").toTypedArray())
                    .putStringArray("event", article!!.tags.tagSlugs("event").toTypedArray())
                    .putIntArray("object1_id", article!!.objectRelationIds.toIntArray())
                    .putStringArray("categories", article!!.categories.mapNotNull { it["slug"] as String? }.toTypedArray())
                    .putString("article_id", article!!.id)
                    .putString("article_types", article!!.articleType)
                    .putString("pos", "top")
                    .putInt("year", article!!.publishDate.year)
                    .build()
            }
            // getBool may return null; only an explicit true enables the special, and a missing
            // special string is sent as an empty value.
            if (SharedPreferencesManager.getBool(SharedPreferencesManager.Key.USE_AD_SPECIALS) == true) {
                val special = SharedPreferencesManager.getString(SharedPreferencesManager.Key.DISPLAY_AD_SPECIAL)
                extras.putString("Special", special ?: "")
            }
            return extras
        }

    /**
     * Runs after the property initializers above. Extras are read only here, so preference changes
     * made later do not reach this model's request.
     */
    init {
        val builder = PublisherAdRequest.Builder()
        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        if (article != null) {
            builder.setContentUrl(article!!.contentUrlString)
        }
        adRequest = builder.build()
    }

    fun requestAd(context: Context): PublisherAdView {
        // Builds a view on the first call, or again once adView is null, as after deserialization.
        // Later calls return the same view and ignore their context.
        if (!hasRequested || adView == null) {
            adView = PublisherAdView(context)
            adView!!.setAdSizes(AdSize.MEDIUM_RECTANGLE)
            adView!!.adUnitId = adUnit.id
            adView!!.loadAd(adRequest)
            adView!!.layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            adView!!.adListener =
                object : AdListener() {
                    // On a failed load this constructs an IgnError carrying the error code, and it
                    // does nothing else.
                    override fun onAdFailedToLoad(error: Int) {
                        IgnError(
                            "Ad Failed to load",
                            "Ad Failed to load",
                            error
                        )
                    }
                }
        }
        hasRequested = true
        return adView!!
    }

    /**
     * Writes only the non-transient fields, so the view and request are not carried through serialization.
     */
    private fun writeObject(out: ObjectOutputStream) {
        out.defaultWriteObject()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun readObject(`in`: ObjectInputStream) {
        `in`.defaultReadObject()
        // The new view is then built on the next requestAd call.
        hasRequested = false
    }

    /**
     * The deserialized object is replaced by AdModel(adUnit) with no article, so its init rebuilds
     * the request with the feed extras.
     */
    private fun readResolve(): Any = AdModel(adUnit)
}
