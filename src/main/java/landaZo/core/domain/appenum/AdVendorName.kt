package landaZo.core.domain.appenum

/**
 * value is the name analytics events report for the vendor.
 */
enum class AdVendorName(val value: String) {
    ANIVIEW("aniview")
}
