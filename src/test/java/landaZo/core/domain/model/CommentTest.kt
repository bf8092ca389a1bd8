/*
 * Checks two rules the comment model exposes: whether a comment counts as a root or a reply, and
 * whether moderation hides it from a given viewer. It then writes a root that holds a reply into a
 * platform Parcel and reads it back through CREATOR. The Robolectric runner is needed because
 * Parcel is an Android class. Equality of the whole object after the round trip is the main check.
 * The extra assertions look into the user, the reply's content and the values that must stay null.
 */
package landaZo.core.domain.model

import android.os.Parcel
import landaZo.core.domain.appenum.CommentType
import landaZo.core.domain.appenum.ContentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the conversation screens read off a comment, and the comment as they pass it on. */
@RunWith(RobolectricTestRunner::class)
class CommentTest {

    @Test
    fun rootReplyAndModerationRules() {
        // A comment built with only an id and a user has no parent, and the first assertion treats
        // it as a root; the reply sets parentId, rootComment and depth 1.
        val root = Comment(id = "c1", userId = "ann")
        val reply = Comment(id = "r1", parentId = "c1", rootComment = "c1", userId = "bob", depth = 1)
        assertTrue(root.isRootComment)
        assertFalse(reply.isRootComment)

        // A comment under moderation is hidden from everyone but its author.
        val pending = Comment(id = "c2", userId = "bob", status = "pending")
        val rejected = Comment(id = "c3", userId = "bob", status = "rejected")
        // Pending and rejected both count as moderation states: another viewer, or a null viewer
        // id, gets true, while the author gets false.
        assertTrue(pending.isNotOwnCommentWithModerationStatus("ann"))
        assertTrue(rejected.isNotOwnCommentWithModerationStatus(null))
        assertFalse(pending.isNotOwnCommentWithModerationStatus("bob"))
        // Deleted is not treated as a moderation status, and a comment with no status is hidden
        // from nobody, so both give false even for a viewer who is not the author.
        assertFalse(Comment(id = "c4", userId = "bob", status = "deleted").isNotOwnCommentWithModerationStatus("ann"))
        assertFalse(root.isNotOwnCommentWithModerationStatus("bob"))
    }

    @Test
    fun aRootWithItsRepliesSurvivesTheParcelAnIntentCarriesItIn() {
        val user = User.DEFAULT_USER.copy(id = "ann", displayName = "Ann")
        val reply = Comment(
            id = "r1", parentId = "c1", rootComment = "c1", userId = "bob", depth = 1,
            content = listOf(Content(ContentType.ANIMATION, originalWidth = 200, originalHeight = 100, originalUrl = "gif.example/1"))
        )
        val root = Comment(
            id = "c1", userId = "ann", commentUser = user, status = "pending", commentType = CommentType.TEXT_AND_IMAGE,
            content = listOf(Content(ContentType.TEXT, text = "Hello"), Content(ContentType.IMAGE, imageId = "img1")),
            replies = listOf(reply), offset = 1, hasNext = true, totalInnerRepliesCount = 3, commentRepliesSize = 1,
            isAutoRejected = true
        )

        // The order is write, rewind to position 0, then read; without setDataPosition(0) the
        // reader would start at the end of the data just written.
        val parcel = Parcel.obtain()
        root.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val read = Comment.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals(root, read)
        assertEquals("Ann", read.commentUser?.displayName)
        // The reply's animation content keeps its height of 100, its own replies read back as null
        // rather than as a list, and the text content, which never set a width, reads back a null
        // width.
        assertEquals(100, read.replies!![0].content[0].originalHeight)
        assertNull(read.replies!![0].replies)
        assertNull(read.content[0].originalWidth)
    }
}
