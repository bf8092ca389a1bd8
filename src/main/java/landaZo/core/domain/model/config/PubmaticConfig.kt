package landaZo.core.domain.model.config

import com.google.gson.annotations.SerializedName

/**
 * The publisher's PubMatic OpenWrap account: publisher id, profile id and ad unit.
 */
data class PubmaticConfig(
    @SerializedName("pub_id")
    val pubId: String,
    @SerializedName("profile_id")
    val profileId: Int,
    @SerializedName("ad_unit_id")
    val adUnitId: String
)
