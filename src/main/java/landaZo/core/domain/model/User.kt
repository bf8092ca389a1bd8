/*
 * Holds a user's profile, role flags and token expiry, and moves them through an Android Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order. Identity, through equals and hashCode, rests on id alone. equalsContent
 * compares every other field, so two users can be equal yet differ in content. The companion
 * doubles as the Parcelable CREATOR and lazily supplies DEFAULT_USER.
 */
package landaZo.core.domain.model

import android.os.Parcel
import android.os.Parcelable

data class User(
    val displayName: String?,
    val id: String?,
    val imageId: String?,
    val isAdmin: Boolean,
    val isJournalist: Boolean,
    val isModerator: Boolean,
    val isSuperAdmin: Boolean,
    val registered: Boolean,
    val userName: String?,
    val badgeType: String?,
    var online: Boolean,
    val tokenExpiration: Long?
    ) : Parcelable {

    /**
     * Reads must match writeToParcel's order exactly. Booleans arrive as bytes, and any nonzero
     * byte means true. A null tokenExpiration was written as 0, so after a round trip it comes
     * back as 0, not null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        parcel.writeString(id)
        parcel.writeString(imageId)
        parcel.writeByte(if (isAdmin) 1 else 0)
        parcel.writeByte(if (isJournalist) 1 else 0)
        parcel.writeByte(if (isModerator) 1 else 0)
        parcel.writeByte(if (isSuperAdmin) 1 else 0)
        parcel.writeByte(if (registered) 1 else 0)
        parcel.writeString(userName)
        parcel.writeString(badgeType)
        parcel.writeByte(if (online) 1 else 0)
        // Writing 0 for null keeps the Long slot present. expired() still reports true for 0,
        // because 0 * 1000 is never later than the current time.
        parcel.writeLong(tokenExpiration ?: 0)
    }

    fun isStaff(): Boolean {
        return isAdmin || isJournalist || isModerator || isSuperAdmin
    }

    // tokenExpiration is in seconds; a missing value counts as expired
    fun expired(): Boolean {
        val expiration = tokenExpiration
        return when {
            expiration == null -> true
            // Seconds become milliseconds before the comparison. For example, expiration 100 gives
            // 100000 ms, long past, so the result is expired. A value equal to now also counts as
            // expired.
            expiration * 1000 > System.currentTimeMillis() -> false
            else -> true
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // Only id is compared, so users with the same id but different flags are equal. Two users
        // with null ids are also equal, consistent with hashCode.
        return id == (other as User).id
    }

    override fun hashCode(): Int = id?.hashCode() ?: 0


    /**
     * Complements equals by checking every field except id. A null argument yields false.
     */
    fun equalsContent(other: User?): Boolean {
        val otherValue = other ?: return false
        return this.displayName == otherValue.displayName &&
            this.imageId == otherValue.imageId &&
            this.isAdmin == otherValue.isAdmin &&
            this.isJournalist == otherValue.isJournalist &&
            this.isModerator == otherValue.isModerator &&
            this.isSuperAdmin == otherValue.isSuperAdmin &&
            this.registered == otherValue.registered &&
            this.userName == otherValue.userName &&
            this.badgeType == otherValue.badgeType &&
            this.online == otherValue.online &&
            this.tokenExpiration == otherValue.tokenExpiration
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<User> {
        private const val DEFAULT_USER_NAME = "Unknown name"
        override fun createFromParcel(parcel: Parcel): User = User(parcel)
        override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
        /**
         * Built once, on first access. Its tokenExpiration of 0 means expired() returns true for
         * it.
         */
        val DEFAULT_USER by lazy {
            User(
                displayName = DEFAULT_USER_NAME,
                id = "",
                imageId = "",
                isAdmin = false,
                isJournalist = false,
                isModerator = false,
                isSuperAdmin = false,
                registered = false,
                userName = "",
                badgeType = "newbie",
                online = true,
                tokenExpiration = 0
            )
        }
    }
}
