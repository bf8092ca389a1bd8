package landaZo.core.domain.model

/**
 * A reply; replyToUserName is the author of the comment it answers.
 */
class PostReply(
    time: Long,
    comment: String,
    articleDescription: String?,
    articleImageUrl: String?,
    val replyToUserName: String
) : Post(time, comment, articleDescription, articleImageUrl)
