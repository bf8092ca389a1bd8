package landaZo.core.domain.model

/**
 * Where the next page of a profile's posts starts, and whether there is one.
 */
data class Cursor(
    val offset: Int = 0,
    val hasNext: Boolean = true
)
