package landaZo.core.domain.exceptions

/**
 * A guest must register to post, and the host set no LoginDelegate to start its login.
 */
class GuestUserCannotPostCommentException : Throwable() {
    override val message: String
        get() = "Guest users cannot post comments and no login delegate is set"
}
