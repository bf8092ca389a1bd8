package landaZo.core.domain.model

/**
 * The article card of a conversation: from the host's Article, or extracted from the page.
 */
data class ExtractData(
    val description: String,
    val height: Int,
    val thumbnailUrl: String,
    val title: String,
    val url: String,
    val width: Int
)
