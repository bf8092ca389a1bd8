package landaZo.core.data.remote.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The comment a reply answers: replyToId is the root of its thread, parentId the replied reply
 * (null when the reply answers the root itself), depth the level the reply will sit at.
 * Parcelable so it can travel in an Intent.
 */
data class ReplyCommentInfo(
    val replyToId: String,
    val spotId: String,
    val commentCreatorName: String,
    val replyBody: String,
    val parentId: String?,
    val depth: Int
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString() as String,
        parcel.readString() as String,
        parcel.readString() as String,
        parcel.readString() as String,
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(replyToId)
        parcel.writeString(spotId)
        parcel.writeString(commentCreatorName)
        parcel.writeString(replyBody)
        parcel.writeString(parentId)
        parcel.writeInt(depth)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReplyCommentInfo> =
            object : Parcelable.Creator<ReplyCommentInfo> {
                override fun createFromParcel(parcel: Parcel): ReplyCommentInfo = ReplyCommentInfo(parcel)

                override fun newArray(size: Int): Array<ReplyCommentInfo?> = arrayOfNulls(size)
            }
    }
}
