/*
 * Turns a comment and flag pair from the pre-conversation screen into an action menu on the
 * fragment's context, wiring its share, report and delete choices to the fragment's view model and
 * dialogs.
 */
package landaZo.core.presentation.flow.preconversation

import landaZo.core.domain.model.Comment
import landaZo.core.utils.getThemeId
import landaZo.core.utils.showCommentAction

internal class CommentActionListener(private val fragment: PreConversationFragment) : (Pair<Comment, Boolean>) -> Unit {
    override fun invoke(data: Pair<Comment, Boolean>) {
        fragment.run {
            // The menu is skipped while the fragment has no context.
            context?.also {
                it.showCommentAction(
                    data.second,
                    { viewModel.getShareLink(data.first) },
                    { showReportDialog(data.first) },
                    { showDeleteDialog(data.first) },
                    themeParams.getThemeId(it)
                )
            }
        }
    }
}
