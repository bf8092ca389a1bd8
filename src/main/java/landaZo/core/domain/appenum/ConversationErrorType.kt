package landaZo.core.domain.appenum

/**
 * Why a conversation failed to load: no network, or anything else.
 */
enum class ConversationErrorType {
    NETWORK_ERROR,
    ANOTHER_ERROR
}
