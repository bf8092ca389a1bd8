/*
 * Records and queries what the user has saved, followed, read and watched, storing each action as
 * a history entry tied to a content row in DatabaseHelper. Writers resolve the content (unwrapping
 * an article's promoted model where relevant), get or insert its content row, replace or append
 * history entries keyed by that row's _id, and then post change notifications. Readers ask the
 * helper for matching entries and report presence or the first entry's progress. setup must run
 * before any other call, because every method goes through the lateinit dbHelper.
 */
package com.mobile.ign.history

import android.content.Context
import android.net.Uri
import com.mobile.ign.AnalyticsManager
import com.mobile.ign.IgnContentModel
import com.mobile.ign.dbId
import com.mobile.ign.wikiSlug
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.tesseract.ImageModel
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.PromoModel
import com.mobile.ign.tesseract.ReleaseModel
import com.mobile.ign.tesseract.VideoModel
import java.io.Serializable
import kotlin.math.max
import kotlin.math.min
import org.joda.time.DateTime

object ContentHistoryManager : Serializable {

    /**
     * Uninitialized until setup runs; any earlier call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dbHelper: DatabaseHelper

    /**
     * Each call builds a new helper and replaces the previous one.
     */
    fun setup(context: Context) {
        dbHelper = DatabaseHelper(context)
    }

    fun getAllSaved(): List<DatabaseHelper.DBHistoryEntry> {
        return dbHelper.getAllHistoryEntries(actionTypes = listOf(DatabaseHelper.DBHistoryEntry.ActionType.SAVED))
    }

    fun getAllFollowing(): List<DatabaseHelper.DBHistoryEntry> {
        return dbHelper.getAllHistoryEntries(actionTypes = listOf(DatabaseHelper.DBHistoryEntry.ActionType.FOLLOWED))
    }

    fun getAllHistory(contentType: DatabaseHelper.DBContent.ContentType? = null, actionTypes: List<DatabaseHelper.DBHistoryEntry.ActionType>? = null): List<DatabaseHelper.DBHistoryEntry> {
        return dbHelper.getAllHistoryEntries(contentType, actionTypes)
    }

    /**
     * Only READ, WATCHED, VIEWED_COMMENTS and COMMENTED entries are counted and trimmed, so SAVED
     * and FOLLOWED entries are never removed here.
     */
    fun deleteAllHistoryMoreThanMax(maxEntries: Int) {
        val actionTypes = mutableListOf<DatabaseHelper.DBHistoryEntry.ActionType>()

        actionTypes.add(DatabaseHelper.DBHistoryEntry.ActionType.READ)
        actionTypes.add(DatabaseHelper.DBHistoryEntry.ActionType.WATCHED)
        actionTypes.add(DatabaseHelper.DBHistoryEntry.ActionType.VIEWED_COMMENTS)
        actionTypes.add(DatabaseHelper.DBHistoryEntry.ActionType.COMMENTED)

        val allEntries = dbHelper.getAllHistoryEntries(null, actionTypes)

        allEntries.let {

            if (it.size > maxEntries) {
                val entriesForDeletion = mutableListOf<Int>()
                // Keeps the first maxEntries entries in the order the helper returns them and
                // deletes the rest; with 12 entries and maxEntries 10, indices 10 and 11 go.
                for (i in maxEntries..(it.size - 1)) {
                    entriesForDeletion.add(it[i]._id)
                }

                dbHelper.deleteHistoryEntries(entriesForDeletion)
            }

            // Runs even when nothing was trimmed, so content rows left without any history entry
            // are removed on every call.
            dbHelper.deleteDbContentModelsWithNoHistoryEntries()
        }
    }

    fun isWikiSaved(wikiUrl: Uri): Boolean {
        // A URL without a wiki slug counts as not saved; the slug serves as both id and slug of
        // the WIKI row.
        val id = wikiUrl.wikiSlug ?: return false
        val historyEntries = dbHelper.getHistoryEntries(
            id,
            DatabaseHelper.DBContent.ContentType.WIKI,
            listOf(DatabaseHelper.DBHistoryEntry.ActionType.SAVED),
            true
        )
        // A null result from the helper is treated the same as no entries.
        return historyEntries?.isNotEmpty() ?: false
    }

    fun setWikiSaved(wikiUrl: Uri, title: String, save: Boolean) {
        val id = wikiUrl.wikiSlug ?: return

        // Saving inserts the content row if it is missing, while unsaving only looks it up and
        // returns when no row exists, so unsaving never creates rows; analytics is tracked only on
        // save.
        val dbContent = if (save) {
            val content = dbHelper.getOrInsertDbContent(
                id,
                title,
                DatabaseHelper.DBContent.ContentType.WIKI,
                id
            )
                ?: return

            AnalyticsManager.track(
                AnalyticsManager.AnalyticsEvent.CUSTOMIZATION_SAVE_FOR_LATER,
                title
            )
            content
        } else {
            dbHelper.getDbContent(
                id,
                DatabaseHelper.DBContent.ContentType.WIKI,
                id
            )
                ?: return
        }

        // Wiki saves store no display image.
        this.setSaved(dbContent, null, save)
    }

    fun isSaved(ignContentModel: IgnContentModel): Boolean {
        // When an article wraps a promoted model, the promoted content is checked instead, and the
        // type is chosen after unwrapping because the promo may be a video.
        var contentModel = ignContentModel
        if(contentModel is ArticleModel) {
            contentModel.promoModel?.let {
                contentModel = it
            }
        }

        // Content other than videos and articles is never reported as saved.
        val contentType = when(contentModel) {
            is VideoModel -> DatabaseHelper.DBContent.ContentType.VIDEO
            is ArticleModel -> DatabaseHelper.DBContent.ContentType.ARTICLE
            else -> return false
        }

        val historyEntries = dbHelper.getHistoryEntries(
            contentModel.id,
            contentType,
            listOf(DatabaseHelper.DBHistoryEntry.ActionType.SAVED),
            true
        )
        return historyEntries?.isNotEmpty() ?: false
    }

    /**
     * Mirrors isSaved: it unwraps the promo first, so saving a promo article saves the promoted
     * content, and content types other than video and article are ignored.
     */
    fun setSaved(ignContentModel: IgnContentModel, save: Boolean) {
        var contentModel = ignContentModel
        if(contentModel is ArticleModel) {
            contentModel.promoModel?.let {
                contentModel = it
            }
        }

        val contentType = when(contentModel) {
            is VideoModel -> DatabaseHelper.DBContent.ContentType.VIDEO
            is ArticleModel -> DatabaseHelper.DBContent.ContentType.ARTICLE
            else -> return
        }

        // The GRANDE-size image URL is stored on the SAVED entry for later display.
        this.setSaved(
            contentModel.id,
            contentModel.displayContentTitle,
            contentType,
            contentModel.slug,
            contentModel.displayImage?.urlForSize(ImageModel.ImageSize.GRANDE),
            save
        )
    }

    fun setFollowing(release: ReleaseModel, follow: Boolean) {
        // The content row is created even when unfollowing.
        val dbContent = dbHelper.getOrInsertDbContent(release)
            ?: return

        this.setFollowing(
            dbContent,
            follow,
            release.displayImage?.urlForSize(ImageModel.ImageSize.COMPACT)
        )
    }

    fun isFollowing(release: ReleaseModel): Boolean {
        // Looks up the release by its dbId rather than its id.
        val historyEntries = dbHelper.getHistoryEntries(
            release.dbId,
            DatabaseHelper.DBContent.ContentType.RELEASE,
            listOf(DatabaseHelper.DBHistoryEntry.ActionType.FOLLOWED),
            true
        )

        return historyEntries?.isNotEmpty() ?: false
    }

    fun read(article: ArticleModel, progress: Float) {
        // Progress is clamped to 0..1, so 1.3 becomes 1.0 and -0.2 becomes 0.0.
        var p = min(progress, 1.0f)
        p = max(p, 0.0f)

        // If the promo is itself an article, the read is recorded against it through recursion
        // with the clamped value; any other promo, such as a video, falls through and records
        // against this article.
        when (val promo = article.promoModel) {
            is ArticleModel -> this.read(promo, p)
            else -> {
                val dbContent = dbHelper.getOrInsertDbContent(
                    article.id,
                    article.displayContentTitle,
                    DatabaseHelper.DBContent.ContentType.ARTICLE,
                    article.slug
                )
                    ?: return

                dbHelper.insertDbHistoryEntry(
                    DatabaseHelper.DBHistoryEntry.ActionType.READ,
                    p,
                    DateTime.now(),
                    null,
                    dbContent._id
                )

                // Each call inserts a new READ entry rather than updating an earlier one.
                NotificationHelper.post(NotificationHelper.Name.HISTORY_CHANGED)
            }
        }

    }

    fun read(wikiUrl: Uri, title: String) {
        val id = wikiUrl.wikiSlug ?: return

        val dbContent = dbHelper.getOrInsertDbContent(
            id,
            title,
            DatabaseHelper.DBContent.ContentType.WIKI,
            id
        )
            ?: return

        // Wiki reads carry no progress value.
        dbHelper.insertDbHistoryEntry(
            DatabaseHelper.DBHistoryEntry.ActionType.READ,
            null,
            DateTime.now(),
            null,
            dbContent._id
        )

        NotificationHelper.post(NotificationHelper.Name.HISTORY_CHANGED)
    }

    fun watch(video: VideoModel, progress: Float) {
        // Live videos are never recorded.
        if (video.isLive) return

        val cappedProgress = min(progress, 1.0f)
        val clampedProgress = max(cappedProgress, 0.0f)

        val dbContent = dbHelper.getOrInsertDbContent(
            video.id,
            video.displayContentTitle,
            DatabaseHelper.DBContent.ContentType.VIDEO,
            video.slug
        )
            ?: return

        // Unlike read, no HISTORY_CHANGED notification is posted after recording a watch.
        dbHelper.insertDbHistoryEntry(
            DatabaseHelper.DBHistoryEntry.ActionType.WATCHED,
            clampedProgress,
            DateTime.now(),
            null,
            dbContent._id
        )
    }

    fun getProgress(article: ArticleModel): Float? {
        // Articles promoting other content report the progress of the promoted content
        if (article.promoType != PromoModel.PromoType.NONE
            && article.promoType != PromoModel.PromoType.OTHER
            && article.promoSlug != null
        ) {
            // Promo types other than VIDEO and ARTICLE map to WIKI, and getProgressBySlug passes
            // an empty action list for WIKI.
            val contentType = when (article.promoType) {
                PromoModel.PromoType.VIDEO -> DatabaseHelper.DBContent.ContentType.VIDEO
                PromoModel.PromoType.ARTICLE -> DatabaseHelper.DBContent.ContentType.ARTICLE
                else -> DatabaseHelper.DBContent.ContentType.WIKI
            }
            return getProgressBySlug(article.promoSlug!!, contentType)
        }
        val historyEntries = dbHelper.getHistoryEntries(
            article.id,
            DatabaseHelper.DBContent.ContentType.ARTICLE,
            listOf(DatabaseHelper.DBHistoryEntry.ActionType.READ),
            true
        )
        // Null when there is no READ entry or when that entry stored no progress.
        return historyEntries?.firstOrNull()?.progress
    }

    fun getProgress(video: VideoModel): Float? {
        val historyEntries = dbHelper.getHistoryEntries(
            video.id,
            DatabaseHelper.DBContent.ContentType.VIDEO,
            listOf(DatabaseHelper.DBHistoryEntry.ActionType.WATCHED),
            true
        )

        return historyEntries?.firstOrNull()?.progress
    }

    /**
     * Only READ entries are consulted, whatever type the content row has.
     */
    fun getProgress(dbContent: DatabaseHelper.DBContent): Float? {
        val historyEntries = dbHelper.getHistoryEntries(
            dbContent._id,
            listOf(DatabaseHelper.DBHistoryEntry.ActionType.READ),
            true
        )

        return historyEntries?.firstOrNull()?.progress
    }

    fun getProgressBySlug(slug: String, contentType: DatabaseHelper.DBContent.ContentType): Float? {
        val actionTypes = mutableListOf<DatabaseHelper.DBHistoryEntry.ActionType>()
        // ARTICLE maps to READ and VIDEO to WATCHED; every other type sends an empty action list
        // to the helper.
        when (contentType) {
            DatabaseHelper.DBContent.ContentType.ARTICLE -> {
                actionTypes.add(DatabaseHelper.DBHistoryEntry.ActionType.READ)
            }
            DatabaseHelper.DBContent.ContentType.VIDEO -> {
                actionTypes.add(DatabaseHelper.DBHistoryEntry.ActionType.WATCHED)
            }
            else -> {
            }
        }

        val historyEntries = dbHelper.getHistoryEntriesBySlug(slug, contentType, actionTypes, true)
        return historyEntries?.firstOrNull()?.progress
    }

    fun getProgress(contentModel: IgnContentModel): Float? {
        // Smart casts pick the article or video overload at compile time; any other content has no
        // progress.
        return when(contentModel) {
            is ArticleModel -> {
                getProgress(contentModel)
            }
            is VideoModel -> {
                getProgress(contentModel)
            }
            else -> {
                null
            }
        }
    }

//region Shared code

    fun setSaved(id: String, title: String, type: DatabaseHelper.DBContent.ContentType, slug: String?, imageUrl: String?, save: Boolean) {
        // Same flow as setWikiSaved: saving inserts the content row and tracks analytics, while
        // unsaving returns early when the row does not exist.
        val dbContent = if (save) {
            val content = dbHelper.getOrInsertDbContent(
                id,
                title,
                type,
                slug
            )
                ?: return

            AnalyticsManager.track(
                AnalyticsManager.AnalyticsEvent.CUSTOMIZATION_SAVE_FOR_LATER,
                title
            )
            content
        } else {
            dbHelper.getDbContent(
                id,
                type,
                slug
            )
                ?: return
        }

        this.setSaved(dbContent, imageUrl, save)
    }

    fun setSaved(dbContent: DatabaseHelper.DBContent, displayImageUrl: String?, save: Boolean) {
        // Every existing SAVED entry for the row is deleted before a new one is inserted, so
        // re-saving refreshes the timestamp and image and leaves at most one SAVED entry from this
        // path.
        val entriesForDeletion = dbHelper.getHistoryEntries(
            dbContent._id,
            listOf(DatabaseHelper.DBHistoryEntry.ActionType.SAVED)
        )
        entriesForDeletion?.let {
            if (it.isNotEmpty()) {
                dbHelper.deleteHistoryEntries(it.map { entry -> entry._id })
            }
        }

        if (save) {
            dbHelper.insertDbHistoryEntry(
                DatabaseHelper.DBHistoryEntry.ActionType.SAVED,
                null,
                DateTime.now(),
                displayImageUrl,
                dbContent._id
            )
        }


        // Posted on both save and unsave, even when nothing was deleted.
        NotificationHelper.post(NotificationHelper.Name.HISTORY_CHANGED)
    }

    fun setFollowing(dbContent: DatabaseHelper.DBContent, follow: Boolean, imageUrlString: String?) {
        // Existing entries are found by the row's id plus the RELEASE type, whereas setSaved uses
        // _id.
        val entriesForDeletion = dbHelper.getHistoryEntries(
            dbContent.id,
            DatabaseHelper.DBContent.ContentType.RELEASE,
            listOf(DatabaseHelper.DBHistoryEntry.ActionType.FOLLOWED)
        )
        entriesForDeletion?.let {
            // Unlike setSaved, the delete call is made even when the list is empty.
            dbHelper.deleteHistoryEntries(it.map { entry -> entry._id })
        }

        if (follow) {
            dbHelper.insertDbHistoryEntry(
                DatabaseHelper.DBHistoryEntry.ActionType.FOLLOWED,
                null,
                DateTime.now(),
                imageUrlString,
                dbContent._id
            )
        }

        // Both notifications go out for follow and unfollow alike.
        NotificationHelper.post(NotificationHelper.Name.FOLLOWING_CONTENT_CHANGED)
        NotificationHelper.post(NotificationHelper.Name.HISTORY_CHANGED)
    }

    /**
     * Checks saved state by slug and content type when no content model or id is at hand.
     */
    fun isSaved(slug: String, contentType: DatabaseHelper.DBContent.ContentType): Boolean {
        val historyEntries = dbHelper.getHistoryEntriesBySlug(
            slug,
            contentType,
            listOf(DatabaseHelper.DBHistoryEntry.ActionType.SAVED),
            true
        )
        return historyEntries?.isNotEmpty() ?: false
    }

//endregion
}
