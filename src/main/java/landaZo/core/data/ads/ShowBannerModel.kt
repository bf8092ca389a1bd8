package landaZo.core.data.ads

import com.google.android.gms.ads.AdSize
import landaZo.core.domain.appenum.AdProviderType

/**
 * A banner for the pre-conversation screen to show: its provider, the sizes it may take, and what
 * runs once it has loaded.
 */
data class ShowBannerModel(
    val adProviderType: AdProviderType,
    val adSizes: Array<AdSize>,
    val adLoadedCallback: () -> Unit
)
