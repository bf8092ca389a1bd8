/*
 * Builds video ad tag URIs and talks to an opt-out service about interest-based ads. getAdTag
 * copies a base builder created once when the object is initialised, then adds custom params and
 * an optional video id. The two opt-in/out methods look up the advertising id inside
 * AsyncTask.execute and settle a Kovenant deferred from the ApiHelper success and fail callbacks,
 * so callers only see the returned promise. shouldShowAds combines a preference flag with the
 * current user's prime status.
 */
package com.mobile.ign

import android.content.Context
import android.net.Uri
import android.os.AsyncTask

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.mobile.ign.tesseract.ApiHelper
import com.mobile.ign.tesseract.UserModel
import com.mobile.ign.tesseract.VideoModel

import java.util.concurrent.ThreadLocalRandom

import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred

object AdHelper {
    // Default parameters shared by every ad tag request.
    private val baseVastTag = Uri.Builder()
            .scheme("https").encodedAuthority("pubads.g.doubleclick.net").path("/gampad/ads")
            .appendQueryParameter("env", "vp")
            .appendQueryParameter("gdfp_req", "1")
            .appendQueryParameter("impl", "s")
            .appendQueryParameter("output", "vast")
            .appendQueryParameter("iu", "/YOUR_NETWORK_CODE/YOUR_AD_UNIT")
            .appendQueryParameter("sz", "640x360")
            .appendQueryParameter("correlator", "[timestamp]")
            .appendQueryParameter("scor", ThreadLocalRandom.current().nextInt(0, 100).toString())
            .appendQueryParameter("url", "[referrer_url]")
            .appendQueryParameter("cmsid", "YOUR_CMS_ID")!!

    /**
     * The scor value in the base tag was drawn once at object init, so every tag built in this
     * process carries the same number.
     */
    fun getAdTag(video: VideoModel? = null): Uri? {
        // Work on a copy so the shared base tag is not changed between calls.
        val adTag = baseVastTag.build().buildUpon()

        // Custom parameters.
        val params = mutableMapOf("player" to "androidnative", "pagetype" to AnalyticsManager.curPageType)

        // Comparing with true treats an unset preference as false, and a missing special string is
        // sent as an empty value.
        if (SharedPreferencesManager.getBool(SharedPreferencesManager.Key.USE_AD_SPECIALS) == true)
            params.put("special", SharedPreferencesManager.getString(SharedPreferencesManager.Key.VIDEO_AD_SPECIAL) ?: "")

        // Add the custom params to the vast tag.
        val paramsList: MutableList<String> = params.entries.fold(mutableListOf(), { list, param -> list.add("${param.key}=${param.value}"); list })
        // mutableMapOf keeps insertion order, so pairs join as
        // player=androidnative&pagetype=X[&special=Y] into one value; appendQueryParameter then
        // percent-encodes the = and & so they stay inside cust_params.
        adTag.appendQueryParameter("cust_params", paramsList.joinToString("&"))

        // Adds the video id if a video is given
        if (video != null) adTag.appendQueryParameter("vid", video.id)

        // Build the url
        return adTag.build()
    }

    //region OPT OUT/IN
    private fun getAdvertisingId(context: Context): String? {
        var id: String? = null

        try{
            // This call blocks, which is why both callers run it inside AsyncTask.execute; any
            // exception is swallowed and gives null, which callers reject.
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            id = adInfo.id
        }
        catch(e: Exception){}

        return id
    }

    /**
     * Resolves with Unit once the request succeeds and rejects when no advertising id is available
     * or the request fails; enabled picks the opt-in or opt-out path, and the raw id is appended
     * as the query string.
     */
    fun setInterestBasedAdsEnabled(context: Context, enabled: Boolean): Promise<Unit, Exception> {
        val deferred = deferred<Unit, Exception>()

        AsyncTask.execute {
            val adId = getAdvertisingId(context)

            if (adId == null || adId.isEmpty())
                deferred.reject(Exception("AdvertisingId is null or empty"))
            else {
                ApiHelper("${if (enabled) "mobile_optin?" else "mobile_optout?" }$adId")
                        .domain("r.optout.example/")
                        .secure(true)
                        .json
                        .success { deferred.resolve(Unit) }
                        .fail { deferred.reject(it) }
            }
        }

        return deferred.promise
    }

    /**
     * Resolves false when the first array item has opt_out true, true when that item is missing or
     * opt_out is false, and null for an empty array; rejects when the response has no array.
     */
    fun getInterestBasedAdsEnabled(context: Context): Promise<Boolean?, Exception> {
        val deferred = deferred<Boolean?, Exception>()

        AsyncTask.execute {
            val adId = getAdvertisingId(context)

            if (adId == null || adId.isEmpty())
                deferred.reject(Exception("AdvertisingId is null or empty"))
            else {
                ApiHelper("mobile_check?$adId")
                    .domain("r.optout.example/")
                    .secure(true)
                    .json
                    .success {
                        val arr = it.optJSONArray(ApiHelper.KEY_JSON_ARRAY)
                        if (arr == null) {
                            deferred.reject(Exception("Opt-out service mobile interest based ads enabled check failed"))
                        }
                        else if (arr.length() > 0) {
                            val item = arr.optJSONObject(0)
                            // optBoolean defaults to false, so an item without opt_out counts as
                            // enabled.
                            if (item != null && item.optBoolean("opt_out"))
                                deferred.resolve(false)
                            else
                                deferred.resolve(true)
                        }
                        else {
                            deferred.resolve(null)
                        }
                    }
                    .fail { deferred.reject(it) }
            }
        }

        return deferred.promise
    }
    //endregion

    //region Properties
    val shouldShowAds: Boolean get()
        = if (SharedPreferencesManager.getBool(SharedPreferencesManager.Key.DISABLE_ADS) == true)
            /**
             * A null user or a null isPrime still shows ads; only a confirmed prime user or the
             * DISABLE_ADS preference hides them.
             */
            false else UserModel.current?.isPrime != true
    //endregion
}
