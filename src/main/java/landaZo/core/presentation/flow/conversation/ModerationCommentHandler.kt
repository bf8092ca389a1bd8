/*
 * Invoked with a comment, it offers a single moderation option whose action opens the activity's
 * delete dialog for that comment.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.domain.model.Comment
import landaZo.core.utils.showModerationCommentAction

internal class ModerationCommentHandler(
  val activity: ConversationActivity
) : (Comment) -> Unit {
  override fun invoke(data: Comment) {
    activity.showModerationCommentAction(ModerationDeleteAction(this, data))
  }
}
