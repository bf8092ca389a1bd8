package landaZo.core.data.remote.model.requests

/**
 * One part of a comment's content as it is posted; type names the kind of part.
 */
interface ContentType {
    val type: String
}
