/*
 * Holds a test name, its group and the time it was last refreshed.
 */
package landaZo.core.domain.model

internal data class AbTestData(
    val testName: String?,
    val group: String?,
    val lastRefreshedTime: Long
)
