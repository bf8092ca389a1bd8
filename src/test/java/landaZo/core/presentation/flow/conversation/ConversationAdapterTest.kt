package landaZo.core.presentation.flow.conversation

import android.os.Looper
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.domain.model.Comment
import landaZo.core.presentation.flow.conversation.ConversationAdapter.Companion.TYPE_COMMENT
import landaZo.core.presentation.flow.conversation.ConversationAdapter.Companion.TYPE_LOADER
import landaZo.core.presentation.flow.conversation.ConversationAdapter.Companion.TYPE_REPLY
import landaZo.core.presentation.flow.conversation.ConversationAdapter.Companion.TYPE_VIEW_MORE
import landaZo.core.utils.RepliesIndentHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rows the conversation and the pre-conversation show for the comments they are given. */
@RunWith(RobolectricTestRunner::class)
class ConversationAdapterTest {

    private fun adapter() = ConversationAdapter({}, RepliesIndentHelper(RuntimeEnvironment.getApplication()),
        LandaZoThemeParams.DEFAULT_THEME_PARAMS, {})

    private fun ConversationAdapter.types() = (0 until itemCount).map { getItemViewType(it) }

    private fun replies(parent: String, n: Int) = (1..n).map { Comment(id = "$parent-r$it", parentId = parent, depth = 1) }

    private val comments = listOf(
        // all three replies loaded: each shown, then a row to hide those beyond the first two
        Comment(id = "a", replies = replies("a", 3), commentRepliesSize = 3),
        // replies hidden by the user: the first two stay, then a row to show the rest
        Comment(id = "b", replies = replies("b", 3), commentRepliesSize = 3, wasSomeRepliesHidden = true),
        // more replies on the server: a row to load them
        Comment(id = "c", replies = replies("c", 1), commentRepliesSize = 1, hasNext = true),
        Comment(id = "d")
    )

    @Test
    fun conversationRowsAndNextPageLoader() {
        val adapter = adapter()
        adapter.updateCommentsData(comments)
        val rows = listOf(TYPE_COMMENT, TYPE_REPLY, TYPE_REPLY, TYPE_REPLY, TYPE_VIEW_MORE,
            TYPE_COMMENT, TYPE_REPLY, TYPE_REPLY, TYPE_VIEW_MORE,
            TYPE_COMMENT, TYPE_REPLY, TYPE_VIEW_MORE,
            TYPE_COMMENT)
        assertEquals(rows, adapter.types())

        // the loader row is diffed in off the main thread and appears at the end
        adapter.showNextPageLoader()
        awaitCount(adapter, rows.size + 1)
        assertEquals(rows + TYPE_LOADER, adapter.types())
        adapter.hideNextPageLoader()
        awaitCount(adapter, rows.size)
        assertEquals(rows, adapter.types())
    }

    @Test
    fun preConversationShowsRootCommentsOnly() {
        val adapter = adapter()
        adapter.addCommentsForPreConversation(comments)
        assertEquals(List(4) { TYPE_COMMENT }, adapter.types())
    }

    private fun awaitCount(adapter: ConversationAdapter, count: Int) {
        val end = System.currentTimeMillis() + 5_000
        while (adapter.itemCount != count && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
