package landaZo.core.domain.model.config

import com.google.gson.annotations.SerializedName

/**
 * The web view ad for each group (A-D) of the web view ads A/B test.
 */
data class AdsWebViewConfig(
    @SerializedName("A")
    val adsWebViewA: AdsWebViewData? = null,
    @SerializedName("B")
    val adsWebViewB: AdsWebViewData? = null,
    @SerializedName("C")
    val adsWebViewC: AdsWebViewData? = null,
    @SerializedName("D")
    val adsWebViewD: AdsWebViewData? = null
)
