/*
 * Invoked with a comment and a flag, it offers share, report and delete actions through
 * showCommentAction, passing the flag first. Each action keeps this handler to reach the activity.
 */
package landaZo.core.presentation.flow.conversation

import kotlin.Pair
import landaZo.core.domain.model.Comment
import landaZo.core.utils.showCommentAction

internal class CommentActionHandler(
  val activity: ConversationActivity
) : (Pair<Comment, Boolean>) -> Unit {
  override fun invoke(data: Pair<Comment, Boolean>) {
    activity.showCommentAction(
      data.second,
      ShareLinkAction(this, data),
      ReportCommentAction(this, data),
      DeleteCommentAction(this, data)
    )
  }
}
