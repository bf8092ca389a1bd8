package landaZo.core.domain.model.config

import com.google.gson.annotations.SerializedName

/**
 * How comments are voted on.
 */
enum class VoteType {
    @SerializedName("like")
    LIKE
}
