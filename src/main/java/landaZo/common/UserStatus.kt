/*
 * A two-valued status in which the SDK's user is either REGISTERED or GUEST.
 */
package landaZo.common

enum class UserStatus {
    REGISTERED,
    GUEST
}
