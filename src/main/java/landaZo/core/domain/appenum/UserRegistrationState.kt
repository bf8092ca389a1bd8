package landaZo.core.domain.appenum

/**
 * Whether and how the current user may post, from the user and the config's force-register policy.
 */
enum class UserRegistrationState {
    REGISTERED,
    GUEST_CAN_POST,
    GUEST_CAN_POST_WITH_NICKNAME,
    GUEST_NOT_ALLOW_POST
}
