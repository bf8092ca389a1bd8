package landaZo.core.domain.appenum.analytics

/**
 * itemType is the name analytics events report for the item.
 */
enum class ItemType(val itemType: String) {
    MAIN("main"),
    LOGIN("login")
}
