/*
 * Internal error naming a content type string that cannot be handled.
 */
package landaZo.core.domain.exceptions

internal class ContentTypeNotSupportedException(private val type: String?) : Throwable() {
    override val message: String
        get() = "$type content type not supported by current version of the SDK"
}
