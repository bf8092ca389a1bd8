/*
 * Deferred action that opens the activity's report dialog for the paired comment, reaching the
 * activity through its handler.
 */
package landaZo.core.presentation.flow.conversation

import kotlin.Pair
import landaZo.core.domain.model.Comment

internal class ReportCommentAction(
  private val handler: CommentActionHandler,
  private val data: Pair<Comment, Boolean>
) : () -> Unit {
  override fun invoke() {
    handler.activity.showReportDialog(data.first)
  }
}
