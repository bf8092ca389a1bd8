/*
 * Error for an unrecognised comment type; a null type appears as "null" in the message.
 */
package landaZo.core.domain.exceptions

class CommentTypeNotSupportedException(private val type: String?) : Throwable() {
    override val message: String?
        get() = "$type comment type not supported by current version of the SDK"
}
