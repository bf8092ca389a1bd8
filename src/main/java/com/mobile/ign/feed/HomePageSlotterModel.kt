/*
 * Fetches a homepage layout from a remote API and turns it into an ordered list of feed
 * components. get() builds the request from stored locale, slug and staging preferences, sends it
 * with the nested Deserializer, and forwards success or failure to the returned promise. The
 * Deserializer parses the body as JSON and hands it to fromJson, which reads at most the first
 * MAX_HOMEPAGE_BLOCKS slotter entries and passes the parsed ones to the constructor. The init
 * block maps each slotter's block type to a component, drops unknown types, and numbers the rest
 * by position.
 */
package com.mobile.ign.feed

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.mobile.ign.SharedPreferencesManager
import com.mobile.ign.tesseract.ApiHelper
import com.mobile.ign.tesseract.SlotterModel
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred
import org.json.JSONObject
import java.io.Serializable

class HomePageSlotterModel(slotters: List<SlotterModel>) : Serializable {
    /**
     * Get all feed components for the homepage
     */
    val feedComponents = mutableListOf<FeedComponent>()

    init {
        slotters.forEach {
            // Unrecognised block types map to null and are dropped, so feedComponents can be
            // shorter than slotters.
            val feedComponent: FeedComponent? = when (it.blockType) {
                "great_big_story" -> OneUpFeedComponent.fromSlotter(it)
                "headlines" -> FourUpFeedComponent.fromSlotter(it)
                "videos" -> SixUpFeedComponent.fromSlotter(it)
                "the_deck" -> DeckFeedComponent.fromSlotter(it)
                "schedule" -> ScheduleFeedComponent.fromSlotter(it)
                "10_up" -> TenUpFeedComponent.fromSlotter(it)
                "live_video" -> OneUpFeedComponent.liveVideoFromSlotter(it)
                else -> null
            }

            if (feedComponent != null) {
                feedComponents += feedComponent
            }
        }

        // Positions are set after filtering, so they run from 0 with no gaps; for example, types
        // [headlines, unknown, videos] get positions 0 and 1.
        feedComponents.forEachIndexed { index, item -> item.blockPosition = index }
    }

    companion object {
        private var MAX_HOMEPAGE_BLOCKS = 6

        /**
         * Returns null when "slotters" is missing or empty, or when none of the read entries
         * parse.
         */
        private fun fromJson(json: JSONObject): HomePageSlotterModel? {
            val list = json.optJSONArray("slotters")
            if (list == null) {
                return null
            }

            var slotterCount = list.length()
            if (slotterCount == 0) {
                return null
            }

            // Only the first MAX_HOMEPAGE_BLOCKS slotters are used
            slotterCount = Math.min(slotterCount, MAX_HOMEPAGE_BLOCKS)

            val slotters = mutableListOf<SlotterModel>()
            // The cap applies before skipping, so with eight entries and a non-object at index 2,
            // at most five models result.
            for (i in 0 until slotterCount) {
                val slotter = list.optJSONObject(i)

                if (slotter == null) {
                    // Skip entries that aren't objects
                    continue
                }

                val model = SlotterModel.fromJson(slotter)

                if (model != null) {
                    slotters += model
                }
            }

            if (slotters.isEmpty()) {
                return null
            }

            return HomePageSlotterModel(slotters)
        }

        fun get(): Promise<HomePageSlotterModel, Exception> {
            // Cancellation is ignored
            val deferred = deferred<HomePageSlotterModel, Exception> { }

            val region = SharedPreferencesManager.getString(SharedPreferencesManager.Key.LOCALE_SETTING) ?: "us"
            // The {{region}} placeholder is filled in on the request line; region "uk" gives
            // endpoint "homepage/homepage-uk".
            val slug = SharedPreferencesManager.getString(SharedPreferencesManager.Key.HOMEPAGE_SLOTTER_SLUG)
                    ?: "homepage-{{region}}"
            // Comparing with true makes a null result count as false.
            val useStaging = SharedPreferencesManager.getBool(SharedPreferencesManager.Key.USE_STAGING_HOMEPAGE_SLOTTER) == true

            val request = ApiHelper(SlotterModel.apiUrl).endpoint("homepage/" + slug.replace("{{region}}", region))

            if (useStaging) {
                request.domain("api-staging.example/").secure(false)
            }

            request.get(Deserializer())
                    .success { deferred.resolve(it) }
                    .fail { deferred.reject(it) }
            return deferred.promise
        }
    }

    private class Deserializer : ResponseDeserializable<HomePageSlotterModel> {
        override fun deserialize(content: String) = fromJson(JSONObject(content))
    }
}
