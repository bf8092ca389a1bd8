package landaZo.core.domain.model

/**
 * One entry of a profile's posts: a comment or a reply the user wrote, with its article.
 * time is in seconds since the epoch.
 */
abstract class Post(
    val time: Long,
    val comment: String,
    val articleDescription: String?,
    val articleImageUrl: String?
)
