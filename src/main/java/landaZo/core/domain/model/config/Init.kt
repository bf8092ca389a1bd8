/*
 * Holds a configuration record that Gson fills from JSON, binding each property to its snake_case
 * key through @SerializedName and mapping connect_networks to a list of LandaZoConnect.
 */
package landaZo.core.domain.model.config

import com.google.gson.annotations.SerializedName
import landaZo.core.domain.model.LandaZoConnect

/**
 * Gson matches policy.force_register as one literal key that contains a dot, not as a field inside
 * a nested policy object.
 */
data class Init(
    @SerializedName("brand_color")
    val brandColor: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("main_language")
    val mainLanguage: String,
    @SerializedName("monetized")
    val monetized: Boolean,
    @SerializedName("name")
    val name: String,
    @SerializedName("policy.force_register")
    val policyForceRegister: Boolean,
    @SerializedName("sort_by")
    val sortBy: String,
    @SerializedName("website_url")
    val websiteUrl: String,
    @SerializedName("connect_networks")
    val connectNetworks: List<LandaZoConnect>,
    @SerializedName("sso_enabled")
    val ssoEnabled: Boolean,
    @SerializedName("giphy_level")
    val giphyLevel: String
)
