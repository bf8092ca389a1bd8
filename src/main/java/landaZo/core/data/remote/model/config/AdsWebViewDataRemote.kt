/*
 * Gson model for an ad shown in a web view; every field is optional and defaults to null.
 */
package landaZo.core.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class AdsWebViewDataRemote(
    @SerializedName("url") val url: String? = null,
    @SerializedName("html") val html: String? = null,
    @SerializedName("displayMode") val displayMode: String? = null
)
