/*
 * Public value type holding one integer count of online viewing users.
 */
package landaZo.core.domain.model

data class OnlineViewingUsers(val count: Int)
