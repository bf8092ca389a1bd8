/*
 * Groups label configs, guideline text, and the maximum and minimum counts of selected labels;
 * minSelected is nullable with Kotlin default 0.
 */
package landaZo.core.domain.model

import com.google.gson.annotations.SerializedName

internal data class CommentLabelsConfig(
    @SerializedName("labels") val labelConfigs: List<CommentLabelConfig>,
    @SerializedName("guideline_text") val guidelineText: String,
    @SerializedName("max_selected") val maxSelected: Int,
    @SerializedName("min_selected") val minSelected: Int? = 0
)
