package landaZo.common.login

/**
 * SSO moves the status to PENDING_LOGIN when it starts and to LOGGEDIN once a user is saved.
 */
enum class LoginStatus {
    PENDING_LOGIN,
    LOGGEDIN
}
