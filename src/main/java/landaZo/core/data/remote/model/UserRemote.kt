package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The user as the server sends it; the fields of the domain User, under their JSON names.
 */
data class UserRemote(
    @SerializedName("display_name") val displayName: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("image_id") val imageId: String?,
    @SerializedName("is_admin") val isAdmin: Boolean,
    @SerializedName("is_journalist") val isJournalist: Boolean,
    @SerializedName("is_moderator") val isModerator: Boolean,
    @SerializedName("is_super_admin") val isSuperAdmin: Boolean,
    @SerializedName("registered") val registered: Boolean,
    @SerializedName("user_name") val userName: String?,
    @SerializedName("badge_type") val badgeType: String?,
    @SerializedName("online") val online: Boolean,
    @SerializedName("token_expiration") val tokenExpiration: Long?
)
