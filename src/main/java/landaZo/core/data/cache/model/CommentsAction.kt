package landaZo.core.data.cache.model

import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Comment

/** What the user did to a comment in a list. */
internal data class CommentsAction(val comment: Comment, val commentsActionType: CommentsActionType)
