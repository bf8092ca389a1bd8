package landaZo.core.data.remote.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The article a new comment is written under, shown on the comment screen; Parcelable so it can
 * travel in an Intent.
 */
data class CreateCommentInfo(
    val articleTitle: String? = null,
    val articleImageUrl: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(articleTitle)
        parcel.writeString(articleImageUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateCommentInfo> =
            object : Parcelable.Creator<CreateCommentInfo> {
                override fun createFromParcel(parcel: Parcel): CreateCommentInfo = CreateCommentInfo(parcel)

                override fun newArray(size: Int): Array<CreateCommentInfo?> = arrayOfNulls(size)
            }
    }
}
