package landaZo.core.domain.appenum

/**
 * The kind of one part of a comment's content.
 */
enum class ContentType {
    TEXT,
    IMAGE,
    ANIMATION
}
