/*
 * Holds the number of online viewing users, read from the JSON key count.
 */
package landaZo.core.data.remote.model.realtime

import com.google.gson.annotations.SerializedName

internal data class RealtimeOnlineViewingUsersRemote(
  @SerializedName("count")
  val count: Int
)
