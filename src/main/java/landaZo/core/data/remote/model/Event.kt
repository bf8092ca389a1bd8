package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * One analytics event, sent as the request body. Only eventName is required; Gson leaves every
 * null field out of the JSON. The order of the parameters is part of the API: some callers pass
 * the leading ones by position.
 */
data class Event(
    @SerializedName("type")
    val eventName: String,
    @SerializedName("source")
    val source: String? = null,
    @SerializedName("engine_status_type")
    val eventTypeName: String? = null,
    @SerializedName("item_type")
    val itemType: String? = null,
    @SerializedName("target_type")
    val targetType: String? = null,
    @SerializedName("message_id")
    val messageId: String? = null,
    @SerializedName("related_message_id")
    val relatedMessageId: String? = null,
    @SerializedName("lang")
    val locale: String? = null,
    @SerializedName("domain")
    val domain: String? = null,
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("owner_message_id")
    val ownerMessageId: String? = null,
    @SerializedName("target_id")
    val targetId: String? = null,
    @SerializedName("button_placement")
    val buttonPlacement: String? = null,
    @SerializedName("click_element")
    val clickElement: String? = null,
    @SerializedName("is_registered")
    val isRegistered: Boolean? = null,
    @SerializedName("comment_count")
    val commentCount: Int? = null,
    @SerializedName("split_name")
    val splitName: String? = null,
    @SerializedName("ad_id")
    val adId: String? = null,
    @SerializedName("reading_sec")
    val readingSec: Long? = null,
    @SerializedName("in_view")
    val inView: String? = null,
    @SerializedName("engine_vendor_name")
    val engineVendorName: String? = null
)
