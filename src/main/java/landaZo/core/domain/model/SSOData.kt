/*
 * Parcelable holder of one subscriber flag, written to the parcel as a single byte.
 */
package landaZo.core.domain.model

import android.os.Parcel
import android.os.Parcelable

internal data class SSOData(
    val isSubscriber: Boolean
) : Parcelable {

    /**
     * Reads the byte that writeToParcel wrote, so reads and writes must stay in the same order;
     * any nonzero byte means subscriber.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isSubscriber) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SSOData> {
        override fun createFromParcel(parcel: Parcel): SSOData {
            return SSOData(parcel)
        }

        override fun newArray(size: Int): Array<SSOData?> {
            return arrayOfNulls(size)
        }
    }
}
