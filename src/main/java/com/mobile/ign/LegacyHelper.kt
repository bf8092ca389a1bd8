/*
 * Recovers items saved for later from a legacy serialized file and marks them saved again through
 * ContentHistoryManager. attemptToRecoverLegacySavedContent reads the file with objectFromFile and
 * keeps the base models of the SavedForLaterModel entries. It gets a content type and slug from
 * each URL with typeAndSlugFromUrl. Items missing an id, title, URL or recognised type are
 * skipped.
 */
package com.mobile.ign

import android.content.Context
import android.net.Uri
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.history.DatabaseHelper
import com.mobile.ign.sfl.models.SavedForLaterModel
import com.mobile.ign.tesseract.IgnError
import java.io.IOException
import java.io.ObjectInputStream

object LegacyHelper {

    private val LEGACY_SAVED_FOR_LATER_FILENAME = "ign_saved_for_later_objects.ser"

    /**
     * Deserializes the single object stored in the app-private file. On an I/O or class-loading
     * error the exception goes into an IgnError and null is returned.
     */
    private fun objectFromFile(context: Context, fileName: String): Any? {
        var result: Any? = null
        try {
            context.openFileInput(fileName).use { fis ->
                val inputStream = ObjectInputStream(fis)
                result = inputStream.readObject()
                inputStream.close()
            }
        } catch (e: IOException) {
            IgnError("Error attempting to get legacy saved content", exception = e)
        } catch (e: ClassNotFoundException) {
            IgnError("Error attempting to get legacy saved content", exception = e)
        }

        return result
    }

    private fun typeAndSlugFromUrl(url: String): Pair<DatabaseHelper.DBContent.ContentType?, String?> {
        // Any URL that is not on the site's host or has fewer than two path segments yields (null,
        // null).
        val uri = Uri.parse(url) ?: return Pair(null, null)
        val host = uri.host ?: return Pair(null, null)

        if(!host.contains("gamesite.example")) {
            return Pair(null, null)
        }

        val pathSegments = uri.pathSegments
        val lastSegment = pathSegments.lastOrNull()
        if(pathSegments.size < 2) {
            return Pair(null, null)
        }

        // The first path segment picks the type and the slug is the last segment, so a path of
        // /videos/2020/clip gives (VIDEO, "clip").
        val secondToLastSegment = pathSegments[0]
        return when(secondToLastSegment) {
            "articles" -> Pair(DatabaseHelper.DBContent.ContentType.ARTICLE, lastSegment)
            "videos" -> Pair(DatabaseHelper.DBContent.ContentType.VIDEO, lastSegment)
            else -> Pair(null, null)
        }
    }

    fun attemptToRecoverLegacySavedContent(context: Context) {
        val obj = objectFromFile(context, LEGACY_SAVED_FOR_LATER_FILENAME)

        // If the file holds anything other than a List, or is missing or unreadable, recovery ends
        // without saving anything.
        val savedObjectList = obj as? List<*> ?: return

        val sfls = savedObjectList.mapNotNull { (it as? SavedForLaterModel)?.baseModel }
        for(sfl in sfls) {
            val id = sfl.id
            // The name is used before the promo title, and the share URL before the plain URL.
            val title = sfl.name ?: sfl.promoTitle
            val imageUrl = sfl.blogRollImageUrl
            val url = sfl.shareUrlString ?: sfl.urlString
            if(url == null || url.isEmpty()) {
                continue
            }

            val (type, slug) = typeAndSlugFromUrl(url)

            if(id.isNullOrEmpty() || title == null || title.isEmpty() || type == null) {
                println("")
                continue
            }

            ContentHistoryManager.setSaved(id, title, type, slug, imageUrl?.toString(), true);
        }
    }
}
