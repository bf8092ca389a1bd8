package landaZo.common.model

/**
 * autoComplete is true when the JWT signed the user in without a completeSSO call.
 */
data class SsoWithJwtResponse(val autoComplete: Boolean)
