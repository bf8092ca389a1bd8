package landaZo.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import landaZo.core.domain.appenum.ContentType

/**
 * One part of a comment: its text, or its image or animation with the original size. Parcelable
 * so comments can travel in an Intent.
 */
data class Content(
    val type: ContentType,
    val text: String? = null,
    val imageId: String? = null,
    val originalWidth: Int? = null,
    val originalHeight: Int? = null,
    val originalUrl: String? = null,
    val previewUrl: String? = null
) : Parcelable {

    // Reads in the order writeToParcel writes; the sizes are nullable, so they travel boxed.
    constructor(parcel: Parcel) : this(
        ContentType.valueOf(parcel.readString() as String),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(text)
        parcel.writeString(imageId)
        parcel.writeValue(originalWidth)
        parcel.writeValue(originalHeight)
        parcel.writeString(originalUrl)
        parcel.writeString(previewUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Content> = object : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel): Content = Content(parcel)

            override fun newArray(size: Int): Array<Content?> = arrayOfNulls(size)
        }
    }
}
