/*
 * Bundles what editing a comment needs (optional labels, the content list and the message id) and
 * makes it Parcelable so it can travel through a Parcel. writeToParcel writes labels, the content
 * count, each content item, then messageId. The Parcel constructor reads them back in that same
 * order, so both sides must keep the order in step.
 */
package landaZo.core.data.remote.model

import android.os.Parcel
import android.os.Parcelable
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.Content

internal data class EditCommentInfo(
    val labels: CommentLabels? = null,
    val content: List<Content>,
    val messageId: String
) : Parcelable {

    // Content is read as a count followed by that many parcelables
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<CommentLabels?>(EditCommentInfo::class.java.classLoader),
        List(parcel.readInt()) {
            parcel.readParcelable<Content>(EditCommentInfo::class.java.classLoader)
        } as List<Content>,
        parcel.readString() as String
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(labels, flags)
        // The count goes first so the reading constructor knows how many items to read.
        parcel.writeInt(content.size)
        for (item in content) {
            parcel.writeParcelable(item, flags)
        }
        parcel.writeString(messageId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditCommentInfo> =
            object : Parcelable.Creator<EditCommentInfo> {
                override fun createFromParcel(parcel: Parcel): EditCommentInfo =
                    EditCommentInfo(parcel)

                override fun newArray(size: Int): Array<EditCommentInfo?> = arrayOfNulls(size)
            }
    }
}
