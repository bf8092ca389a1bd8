package landaZo.core.domain.model

import landaZo.core.view.typingview.RealTimeViewType

/**
 * What the realtime indicator shows: how many users are typing, or how many new messages
 * (blitz) wait to be added.
 */
data class RealTimeInfo(
    val realTimeType: RealTimeViewType,
    val typingCounter: Int,
    val blitzCounter: Int
)
