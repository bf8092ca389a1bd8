/*
 * Holds a comment's label section and id list and implements Parcelable by hand, writing and
 * reading both fields in matching order.
 */
package landaZo.core.domain.model

import android.os.Parcel
import android.os.Parcelable

internal data class CommentLabels(
    val section: String?,
    val ids: List<String>?,
) : Parcelable {
    /**
     * True only for a non-null argument whose section and id list compare equal, list order
     * included.
     */
    fun equalsContent(labels: CommentLabels?): Boolean {
        if (labels == null) return false
        if (this.section != labels.section || this.ids != labels.ids) return false
        return true
    }

    /**
     * Reads section then ids, mirroring writeToParcel; changing either order scrambles restored
     * values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createStringArrayList(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(section)
            writeStringList(ids)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommentLabels> {
        override fun createFromParcel(parcel: Parcel): CommentLabels {
            return CommentLabels(parcel)
        }

        override fun newArray(size: Int): Array<CommentLabels?> {
            return arrayOfNulls(size)
        }
    }
}
