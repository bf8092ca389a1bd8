/*
 * Pair of flags for whether typing and blitz are currently available.
 */
package landaZo.core.domain.model

internal data class RealTimeAvailability(
    val isTypingAvailable: Boolean,
    val isBlitzAvailable: Boolean
)
