package landaZo.core.domain.model

/**
 * The unread count as the bell shows it; empty when there is nothing new.
 */
data class NotificationCounter(val totalCount: String)
