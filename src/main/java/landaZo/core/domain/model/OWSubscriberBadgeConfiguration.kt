/*
 * Public value type pairing a subscriber badge's name and type strings.
 */
package landaZo.core.domain.model

data class OWSubscriberBadgeConfiguration(
    val name: String,
    val type: String
)
