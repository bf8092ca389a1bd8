/*
 * Describes one comment label read from JSON and derives an Android colour int and an icon image
 * URL from its raw strings.
 */
package landaZo.core.domain.model

import android.graphics.Color
import com.google.gson.annotations.SerializedName

internal data class CommentLabelConfig(
    @SerializedName("id") val id: String,
    @SerializedName("text") val text: String,
    @SerializedName("color") val color: String,
    @SerializedName("icon_name") val iconName: String,
    @SerializedName("icon_type") val iconType: String,
) {
    // color is given as "r, g, b"
    val colorInt: Int
        get() = color.replace(" ", "").split(",").map { c -> c.toInt() }.run {
            // For "12, 34, 56" this yields Color.rgb(12, 34, 56); fewer than three parts or
            // non-numeric text throws.
            Color.rgb(this[0], this[1], this[2])
        }
    val imageUrlString: String
        get() = "https://images.widget-cdn.example/image/upload/f_png/font-awesome/${iconType}-${iconName}.png"
}
