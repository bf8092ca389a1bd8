package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.repository.CommentRepository

/**
 * Tells the repository that a screen stopped observing a post's conversation, so comments that no
 * screen shows any more are dropped. The loaded comments are kept by post id.
 */
internal class ConversationObserverWasRemovedUseCase @Inject constructor(
    private val commentRepository: CommentRepository,
    private val sharedPreferencesProvider: SharedPreferencesProvider
) {
    fun execute(postId: String) = commentRepository.observerWasRemoved(postId)
}
