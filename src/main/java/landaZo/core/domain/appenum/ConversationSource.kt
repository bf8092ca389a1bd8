package landaZo.core.domain.appenum

/**
 * The screen a conversation screen was opened from.
 */
enum class ConversationSource {
    NONE
}
