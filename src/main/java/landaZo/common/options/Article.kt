/*
 * Holds optional article details and converts them to and from an Android Bundle under fixed,
 * fully qualified keys, so an Article's entries can be merged into a larger Bundle without
 * clashing.
 */
package landaZo.common.options

import android.os.Bundle

data class Article(val url: String? = null,
                   val thumbnailUrl: String? = null,
                   val title: String? = null,
                   val subtitle: String? = null) {

    companion object {
        private const val BUNDLE_ARTICLE_URL = "landaZo.common.options.Article.BUNDLE_ARTICLE_URL"
        private const val BUNDLE_ARTICLE_THUMBNAIL_URL = "landaZo.common.options.Article.BUNDLE_ARTICLE_THUMBNAIL_URL"
        private const val BUNDLE_ARTICLE_TITLE = "landaZo.common.options.Article.BUNDLE_ARTICLE_TITLE"
        private const val BUNDLE_ARTICLE_SUBTITLE = "landaZo.common.options.Article.BUNDLE_ARTICLE_SUBTITLE"

        /**
         * A null bundle yields null, while a bundle missing some keys still yields an Article
         * whose matching fields are null, since getString returns null for absent keys.
         */
        fun fromBundle(bundle: Bundle?): Article? {
            bundle ?: return null

            return Article(
                    bundle.getString(BUNDLE_ARTICLE_URL),
                    bundle.getString(BUNDLE_ARTICLE_THUMBNAIL_URL),
                    bundle.getString(BUNDLE_ARTICLE_TITLE),
                    bundle.getString(BUNDLE_ARTICLE_SUBTITLE)
            )
        }
    }

    /**
     * Null fields are stored as null entries, so passing the result back to fromBundle rebuilds an
     * equal Article.
     */
    fun toBundle(): Bundle {
        return Bundle().apply {
            putString(BUNDLE_ARTICLE_URL, url)
            putString(BUNDLE_ARTICLE_THUMBNAIL_URL, thumbnailUrl)
            putString(BUNDLE_ARTICLE_TITLE, title)
            putString(BUNDLE_ARTICLE_SUBTITLE, subtitle)
        }
    }
}
