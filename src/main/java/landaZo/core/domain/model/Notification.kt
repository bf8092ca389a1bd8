package landaZo.core.domain.model

/**
 * A reply notification: userName replied under the article articleTitle.
 */
data class Notification(
    val id: String,
    val userName: String,
    val articleTitle: String
)
