package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** The link that opens a shared comment. */
internal data class ShareLinkRemote(@SerializedName("reference") val reference: String)
