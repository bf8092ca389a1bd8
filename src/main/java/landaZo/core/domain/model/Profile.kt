package landaZo.core.domain.model

/**
 * A user's profile, and whether the current user follows them.
 */
data class Profile(
    val user: User,
    val isFollowing: Boolean
)
