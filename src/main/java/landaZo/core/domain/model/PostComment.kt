/*
 * A profile's comment entry; only its class sets it apart from Post.
 */
package landaZo.core.domain.model

class PostComment(
    time: Long,
    comment: String,
    articleDescription: String?,
    articleImageUrl: String?
) : Post(time, comment, articleDescription, articleImageUrl)
