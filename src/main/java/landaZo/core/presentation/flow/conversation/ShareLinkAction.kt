/*
 * Deferred action that asks the activity's view model for the paired comment's share link.
 */
package landaZo.core.presentation.flow.conversation

import kotlin.Pair
import landaZo.core.domain.model.Comment

internal class ShareLinkAction(
  private val handler: CommentActionHandler,
  private val data: Pair<Comment, Boolean>
) : () -> Unit {
  override fun invoke() {
    handler.activity.viewModel.getShareLink(data.first)
  }
}
