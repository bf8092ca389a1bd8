/*
 * Enumerates comment-list actions, from reply expansion and ranking to menus, copying, navigation
 * and moderation info.
 */
package landaZo.core.domain.appenum

internal enum class CommentsActionType {
    SHOW_MORE_REPLIES,
    SHOW_HIDDEN_REPLIES,
    HIDE_REPLIES,
    RANK_LIKE,
    RANK_DISLIKE,
    REPLY,
    CALL_MENU,
    CALL_USER,
    COPY_MESSAGE_TEXT,
    NAVIGATE_TO_COMMENT,
    MARK_AS_VIEWED,
    SHOW_REJECTED_INFO,
    SHOW_PENDING_INFO,
    CALL_MODERATION_MENU,
}
