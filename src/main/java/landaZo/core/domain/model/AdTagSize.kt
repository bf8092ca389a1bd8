/*
 * The width and height of an AdTag's placement, compared by value.
 */
package landaZo.core.domain.model

internal data class AdTagSize(
    val width: Int,
    val height: Int
)
