/*
 * Gson model for the init section, carrying branding, language, monetization, sorting, website and
 * login settings.
 */
package landaZo.core.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class InitRemote(
    @SerializedName("brand_color") val brandColor: String,
    @SerializedName("id") val id: String,
    @SerializedName("main_language") val mainLanguage: String,
    @SerializedName("monetized") val monetized: Boolean,
    @SerializedName("name") val name: String,
    @SerializedName("policy.force_register") val policyForceRegister: Boolean,
    @SerializedName("sort_by") val sortBy: String,
    @SerializedName("website_url") val websiteUrl: String,
    @SerializedName("connect_networks") val connectNetworks: List<String>?,
    @SerializedName("sso_enabled") val ssoEnabled: Boolean,
    @SerializedName("giphy_level") val giphyLevel: String
)
