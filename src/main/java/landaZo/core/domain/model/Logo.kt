package landaZo.core.domain.model

import android.graphics.drawable.Drawable

/**
 * The provider's logo and the "powered by" text shown under the pre-conversation.
 */
data class Logo(
    val logoIcon: Drawable?,
    val poweredByText: String
)
