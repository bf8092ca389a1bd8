/*
 * Shows the moderation action menu for a comment on the fragment's context, where the delete
 * choice opens the fragment's delete dialog; nothing happens while the fragment has no context.
 */
package landaZo.core.presentation.flow.preconversation

import landaZo.core.domain.model.Comment
import landaZo.core.utils.getThemeId
import landaZo.core.utils.showModerationCommentAction

internal class ModerationActionListener(private val fragment: PreConversationFragment) : (Comment) -> Unit {
    override fun invoke(data: Comment) {
        fragment.run {
            context?.also {
                it.showModerationCommentAction({ showDeleteDialog(data) }, themeParams.getThemeId(it))
            }
        }
    }
}
