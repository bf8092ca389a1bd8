package landaZo.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.appenum.CommentType

/**
 * A comment or a reply. A root comment has an empty parentId; a reply names its parent and, in
 * rootComment, the root of its thread, and sits depth levels below it. replies holds the loaded
 * replies, offset where the next page of them starts and hasNext whether there is one;
 * totalInnerRepliesCount counts all of them on the server, commentRepliesSize the loaded ones,
 * and wasSomeRepliesHidden tells that the user collapsed some. Parcelable so it can travel in an
 * Intent.
 */
data class Comment internal constructor(
    val id: String,
    val parentId: String = "",
    val rootComment: String? = null,
    val userId: String? = null,
    val depth: Int = 0,
    val content: List<Content> = emptyList(),
    val commentUser: User? = null,
    val status: String? = null,
    internal val commentType: CommentType = CommentType.TEXT,
    val replies: List<Comment>? = null,
    val offset: Int = 0,
    val hasNext: Boolean = false,
    val totalInnerRepliesCount: Int = 0,
    val commentRepliesSize: Int = 0,
    val wasSomeRepliesHidden: Boolean = false,
    val isAutoRejected: Boolean = false
) : Parcelable {

    val isRootComment: Boolean
        get() = parentId.isEmpty()

    /**
     * True for a comment that waits for or failed moderation and is not the current user's own:
     * such a comment is shown to its author only.
     */
    fun isNotOwnCommentWithModerationStatus(currentUserId: String?): Boolean =
        userId != currentUserId &&
            (CommentStatus.PENDING.isEquals(status) || CommentStatus.REJECTED.isEquals(status))

    // Reads in the order writeToParcel writes; lists travel as a count followed by their items.
    constructor(parcel: Parcel) : this(
        id = parcel.readString() as String,
        parentId = parcel.readString() as String,
        rootComment = parcel.readString(),
        userId = parcel.readString(),
        depth = parcel.readInt(),
        content = List(parcel.readInt()) {
            parcel.readParcelable<Content>(Content::class.java.classLoader) as Content
        },
        commentUser = parcel.readParcelable(User::class.java.classLoader),
        status = parcel.readString(),
        commentType = CommentType.valueOf(parcel.readString() as String),
        replies = parcel.readInt().let { size ->
            if (size < 0) null else List(size) {
                parcel.readParcelable<Comment>(Comment::class.java.classLoader) as Comment
            }
        },
        offset = parcel.readInt(),
        hasNext = parcel.readByte() != 0.toByte(),
        totalInnerRepliesCount = parcel.readInt(),
        commentRepliesSize = parcel.readInt(),
        wasSomeRepliesHidden = parcel.readByte() != 0.toByte(),
        isAutoRejected = parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(parentId)
        parcel.writeString(rootComment)
        parcel.writeString(userId)
        parcel.writeInt(depth)
        parcel.writeInt(content.size)
        content.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeParcelable(commentUser, flags)
        parcel.writeString(status)
        parcel.writeString(commentType.name)
        // A null list is written as the count -1, so it reads back as null, not empty.
        parcel.writeInt(replies?.size ?: -1)
        replies?.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeInt(offset)
        parcel.writeByte(if (hasNext) 1 else 0)
        parcel.writeInt(totalInnerRepliesCount)
        parcel.writeInt(commentRepliesSize)
        parcel.writeByte(if (wasSomeRepliesHidden) 1 else 0)
        parcel.writeByte(if (isAutoRejected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Comment> = object : Parcelable.Creator<Comment> {
            override fun createFromParcel(parcel: Parcel): Comment = Comment(parcel)

            override fun newArray(size: Int): Array<Comment?> = arrayOfNulls(size)
        }
    }
}
