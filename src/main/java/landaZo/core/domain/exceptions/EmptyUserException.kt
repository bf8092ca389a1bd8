package landaZo.core.domain.exceptions

/**
 * SSO was started with a secret, but the server answered without the signed-in user.
 */
class EmptyUserException : Throwable() {
    override val message: String
        get() = "The SSO response carries no user"
}
