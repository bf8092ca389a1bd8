/*
 * Maps the content parts of a remote comment to one CommentType. One distinct part type maps
 * directly. With several, the first two distinct types are matched as text-plus-media pairs, and
 * the combined type is chosen only when the text part is non-empty.
 */
package landaZo.core.domain.appenum

import java.io.Serializable
import landaZo.core.data.remote.model.ContentRemote
import landaZo.core.domain.exceptions.CommentTypeNotSupportedException

internal enum class CommentType : Serializable {
    TEXT,
    TEXT_AND_IMAGE,
    TEXT_AND_ANIMATION,
    IMAGE,
    ANIMATION,
    LINK_PREVIEW,
    TEXT_AND_LINK_PREVIEW;

    companion object {
        fun from(content: List<ContentRemote>): CommentType {
            val contentTypes = content.map { it.type }.toSet()

            if (contentTypes.size == 1) return getContentType(contentTypes.first())

            // toSet keeps first-seen order, so [image, text, link] gives image and text, and link
            // is ignored.
            val (type1, type2) = contentTypes.take(2)
            return when {
                isTextAndImage(type1, type2) ->
                    if(isTextContentExist(content)) TEXT_AND_IMAGE else IMAGE
                isTextAndAnimation(type1, type2) ->
                    if(isTextContentExist(content)) TEXT_AND_ANIMATION else ANIMATION
                isTextAndLink(type1, type2) ->
                    if(isTextContentExist(content)) TEXT_AND_LINK_PREVIEW else LINK_PREVIEW
                else -> getKnownContentType(type1, type2)
            }
        }

        private fun getContentType(serverContentType: String?) =
            when(serverContentType) {
                "text" -> TEXT
                "image" -> IMAGE
                "animation" -> ANIMATION
                "link" -> LINK_PREVIEW
                else -> throw CommentTypeNotSupportedException(serverContentType)
            }

        private fun isTextAndImage(type1: String?, type2: String?) =
            (type1 == "text" && type2 == "image") ||
                (type1 == "image" && type2 == "text")

        private fun isTextAndAnimation(type1: String?, type2: String?) =
           (type1 == "text" && type2 == "animation") ||
               (type1 == "animation" && type2 == "text")

        private fun isTextAndLink(type1: String?, type2: String?) =
            (type1 == "text" && type2 == "link") ||
                (type1 == "link" && type2 == "text")

        /**
         * For other pairs the first supported type wins, so image with link gives IMAGE; if
         * neither is supported, the second lookup's exception propagates.
         */
        private fun getKnownContentType(type1: String?, type2: String?) =
            try {
                getContentType(type1)
            } catch (e: CommentTypeNotSupportedException) {
                getContentType(type2)
            }

        private fun isTextContentExist(content: List<ContentRemote>): Boolean =
            content.find { it.type == "text" }?.text?.isNotEmpty() ?: false
    }
}
