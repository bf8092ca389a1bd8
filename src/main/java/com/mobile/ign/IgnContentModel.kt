/*
 * Describes the serializable content shape shared by articles and videos, with helpers that build
 * links from a model. contentUrlFromModel puts a fixed host in front of the path from
 * contentUrlPathFromModel. That path joins a type segment, the publish date and the slug.
 */
package com.mobile.ign

import android.net.Uri
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.tesseract.ImageModel
import com.mobile.ign.tesseract.VideoModel
import java.io.Serializable
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

interface IgnContentModel : Serializable {
    val id: String
    val displayContentTitle: String
    val coloredContentTitle: String?
    var commentCount: Int
    val contentUrlString: String
    val displayPromoTitle: String
    val coloredPromoTitle: String?
    val displaySubtitle: String
    val displayImage: ImageModel?
    val slug: String?
    val commentId: String
    val commentUrl: Uri?
    val publishDate: DateTime
    var progress: Float?

    companion object {
        fun commentUrlFromModel(commentId: String, type: String): Uri? {
            return Uri.parse("http://m.newsportal.example/comments?id=" + commentId + "&type=" + type)
        }

        fun contentUrlFromModel(contentModel: IgnContentModel): String {
            val basePath = "http://www.newsportal.example"
            return basePath + contentUrlPathFromModel(contentModel)
        }

        fun contentUrlPathFromModel(contentModel: IgnContentModel): String {
            val publishTimeFmt = DateTimeFormat.forPattern("yyyy/MM/dd")
            val publishedAt = publishTimeFmt.print(contentModel.publishDate)
            // A missing slug becomes empty, so the path ends with a trailing slash.
            val slug = contentModel.slug ?: ""

            val model = when (contentModel) {
                is ArticleModel -> "articles"
                is VideoModel -> "videos"
                else -> ""
            }

            // An article gives "/articles/yyyy/MM/dd/slug". Any type other than article or video
            // leaves the type segment empty, which produces a leading double slash.
            return "/" + model + "/" + publishedAt + "/" + slug
        }
    }
}
