/*
 * Pairs a required access token with a nullable token, serialized by Gson as access_token and
 * open_web_token.
 */
package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName

internal data class SingleUseTokenRequest(
  @SerializedName("access_token")
  val accessToken: String,
  @SerializedName("open_web_token")
  val owToken: String?
)
