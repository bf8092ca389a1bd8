/*
 * Deferred action that opens the activity's delete dialog for its comment through the moderation
 * handler.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.domain.model.Comment

internal class ModerationDeleteAction(
  private val handler: ModerationCommentHandler,
  private val comment: Comment
) : () -> Unit {
  override fun invoke() {
    handler.activity.showDeleteDialog(comment)
  }
}
