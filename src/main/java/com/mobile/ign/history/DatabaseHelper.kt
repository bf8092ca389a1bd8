/*
 * Keeps a local history of what the user did with content items, in a two-table SQLite database.
 * The dbcontent table holds one row per item, and dbhistoryentry holds timestamped action rows
 * that point at an item through dbcontent_id. Writers first call getOrInsertDbContent to get the
 * item's local _id, then pass it to insertDbHistoryEntry. Readers either go per item
 * (getHistoryEntries resolves the item, then queries its actions) or across all items
 * (getAllHistoryEntries joins both tables). Outside onCreate and onUpgrade, all reads and writes
 * go through the lazily opened readableDb and writeableDb properties. Cleanup is done in two
 * steps: delete chosen history rows, then delete content rows that nothing references any more.
 */
package com.mobile.ign.history

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.AsyncTask
import com.mobile.ign.dbId
import com.mobile.ign.dbKeyDisplayDate
import com.mobile.ign.dbKeyPlatforms
import com.mobile.ign.dbKeyReviewScore
import com.mobile.ign.dbKeyType
import com.mobile.ign.tesseract.ReleaseModel
import java.io.Serializable
import org.joda.time.DateTime
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Owns the schema and every query. Rows are mapped into the nested DBContent and DBHistoryEntry
 * models, and their enum literals are what gets stored in the text columns.
 */
class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION), Serializable {

    /**
     * On first read, the getter calls readableDatabase and caches the handle, so later reads reuse
     * it. A value already set by the init task is returned as is.
     */
    @Volatile var readableDb: SQLiteDatabase? = null
        get() {
            if (field == null) field = readableDatabase
            return field
        }
    /**
     * Works the same way as readableDb but with writableDatabase. Updates, inserts and deletes use
     * this handle, while queries use readableDb.
     */
    @Volatile var writeableDb: SQLiteDatabase? = null
        get() {
            if (field == null) field = writableDatabase
            return field
        }

    init {
        // open both databases off the main thread
        object : AsyncTask<Void, Void, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {
                // Opening here runs onCreate or onUpgrade on the background thread. Until this
                // task finishes, the first access to either field opens the database on the
                // calling thread instead.
                readableDb = this@DatabaseHelper.readableDatabase
                writeableDb = this@DatabaseHelper.writableDatabase
                return null
            }
        }.execute(null)
    }

    companion object {

        /**
         * Any increase must come with a matching branch in onUpgrade. Existing installs only get
         * schema changes through that method.
         */
        private var DB_VERSION = 2
        private var DB_NAME = "ContentHistory.db"

        /**
         * The _id column is the local key that history rows refer to, and id is the content's own
         * identifier. The (id, type) pair has no unique constraint, so lookups simply take the
         * first matching row.
         */
        private var SQL_CREATE_DBCONTENT_TABLE = """
        CREATE TABLE ${DBContent.TABLE_NAME} (
            ${DBContent._ID} integer primary key autoincrement,
            ${DBContent.COLUMN_ID} text not null,
            ${DBContent.COLUMN_SLUG} text,
            ${DBContent.COLUMN_TITLE} text not null,
            ${DBContent.COLUMN_CONTENT_TYPE} text not null,
            ${DBContent.COLUMN_INFO} text
        )"""

        /**
         * Timestamp is declared real, but insertDbHistoryEntry writes epoch millis and readers use
         * getLong. Millis values are far below 2^53, so they survive storage as a real exactly.
         */
        private var  SQL_CREATE_DBHISTORYENTRY_TABLE = """
        CREATE TABLE ${DBHistoryEntry.TABLE_NAME} (
            ${DBHistoryEntry._ID} integer primary key autoincrement,
            ${DBHistoryEntry.COLUMN_ACTION} text not null,
            ${DBHistoryEntry.COLUMN_PROGRESS} real,
            ${DBHistoryEntry.COLUMN_TIMESTAMP}  real,
            ${DBHistoryEntry.COLUMN_URL} text,
            ${DBHistoryEntry.COLUMN_DBCONTENT_ID} integer,
            FOREIGN KEY(${DBHistoryEntry.COLUMN_DBCONTENT_ID}) REFERENCES ${DBContent.TABLE_NAME}(${DBContent._ID})
        )"""

    }

    // DB MODELS
    class DBContent(val _id: Int,
                    val id: String,
                    val slug: String?,
                    val title: String,
                    val type: ContentType,
                    val info: JSONObject?) : Serializable {

        /**
         * The literal is what goes into the type column. Changing one makes existing rows
         * unreadable, because the lookup below returns null for them.
         */
        enum class ContentType(val literal: String) {
            ARTICLE("article"),
            VIDEO("video"),
            WIKI("wiki"),
            RELEASE("release")
        }

        companion object {
            /**
             * Matching is exact and case-sensitive. Any stored text that is not one of the four
             * literals gives null, and callers treat that as "skip" or "not found".
             */
            fun contentTypeFromString(literal: String) : ContentType? {
                return when(literal) {
                    ContentType.ARTICLE.literal -> ContentType.ARTICLE
                    ContentType.VIDEO.literal -> ContentType.VIDEO
                    ContentType.WIKI.literal -> ContentType.WIKI
                    ContentType.RELEASE.literal -> ContentType.RELEASE
                    else -> null
                }
            }

            // Database Table Columns
            val _ID = "_id"
            val TABLE_NAME = "dbcontent"
            val COLUMN_ID = "id"
            val COLUMN_SLUG = "slug"
            val COLUMN_TITLE = "title"
            val COLUMN_CONTENT_TYPE = "type"
            val COLUMN_INFO = "info"
        }

    }

    class DBHistoryEntry(val _id: Int,
                         val action: ActionType,
                         val progress: Float?,
                         val timestamp: DateTime,
                         val url: String?,
                         val dbContent: DBContent?) : Serializable {

        /**
         * The literal is stored in the action column and passed as a query argument in the IN
         * filters.
         */
        enum class ActionType(val literal: String) {
            READ("read"),
            WATCHED("watched"),
            VIEWED_COMMENTS("viewed_comments"),
            COMMENTED("commented"),
            SAVED("saved"),
            FOLLOWED("followed")
        }

        companion object {
            /**
             * Works like contentTypeFromString: only exact literals map to an action, and anything
             * else yields null, so readers drop that row.
             */
            fun actionTypeFromString(literal: String) : ActionType? {
                return when(literal) {
                    ActionType.READ.literal -> ActionType.READ
                    ActionType.WATCHED.literal -> ActionType.WATCHED
                    ActionType.VIEWED_COMMENTS.literal -> ActionType.VIEWED_COMMENTS
                    ActionType.COMMENTED.literal -> ActionType.COMMENTED
                    ActionType.SAVED.literal -> ActionType.SAVED
                    ActionType.FOLLOWED.literal -> ActionType.FOLLOWED
                    else -> null
                }
            }

            // Database Table Columns
            val _ID = "_id"
            val TABLE_NAME = "dbhistoryentry"
            val COLUMN_ACTION = "action"
            val COLUMN_PROGRESS = "progress"
            val COLUMN_TIMESTAMP = "timestamp"
            val COLUMN_URL = "url"
            val COLUMN_DBCONTENT_ID = "dbcontent_id"
        }

    }

    // QUERIES

    fun getDbContent(contentModelId: String, contentType: DBContent.ContentType, slug: String?) : DBContent? {
        // If no handle could be obtained, the run block is skipped and the method falls through to
        // return null.
        readableDb?.run {
            val columns = arrayOf(
                    DBContent._ID,
                    DBContent.COLUMN_ID,
                    DBContent.COLUMN_SLUG,
                    DBContent.COLUMN_TITLE,
                    DBContent.COLUMN_CONTENT_TYPE,
                    DBContent.COLUMN_INFO
            )
            // Content is identified by its id together with its type, so the same id under two
            // types gives two separate rows.
            val selection = "${DBContent.COLUMN_ID} = ? AND ${DBContent.COLUMN_CONTENT_TYPE} = ?"
            val selectionArgs = arrayOf(
                    contentModelId,
                    contentType.literal
            )
            val cursor = readableDb!!.query(
                    DBContent.TABLE_NAME,
                    columns,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null
            )

            // Only the first matching row is read. A non-null slug is written to the stored row
            // before reading, which keeps the slug in sync with the caller's latest value.
            if (cursor?.moveToFirst() == true) {

                if (slug != null) {
                    val values = ContentValues().apply {
                        put(DBContent.COLUMN_SLUG, slug)
                    }

                    // The same id/type selection is reused, so every duplicate row for this pair
                    // receives the new slug, not just the first one.
                    writeableDb?.update(
                            DBContent.TABLE_NAME,
                            values,
                            selection,
                            selectionArgs
                    )
                }
            } else {
                cursor?.close()
                return null
            }

            val _id = cursor.getInt(cursor.getColumnIndexOrThrow(DBContent._ID))
            val id = cursor.getString(cursor.getColumnIndexOrThrow(DBContent.COLUMN_ID))
            // The caller's slug is returned directly when given, which matches what the update
            // above just stored.
            val contentSlug = slug ?: cursor.getString(cursor.getColumnIndexOrThrow(DBContent.COLUMN_SLUG))
            val title = cursor.getString(cursor.getColumnIndexOrThrow(DBContent.COLUMN_TITLE))
            val typeLiteral = cursor.getString(cursor.getColumnIndexOrThrow(DBContent.COLUMN_CONTENT_TYPE))
            // A stored type that no longer maps to an enum value makes the whole lookup report
            // "not found".
            var type = DBContent.contentTypeFromString(typeLiteral) ?: return null
            val infoJsonString = cursor.getString(cursor.getColumnIndexOrThrow(DBContent.COLUMN_INFO))
            // A null info column, as in rows from before version 2, gives null. Non-null text must
            // be valid JSON, or the JSONObject constructor throws JSONException out of this
            // method.
            val info = if (infoJsonString != null) JSONObject(infoJsonString) else null
            cursor.close()
            return DBContent(_id, id, contentSlug, title, type, info)
        }
        return null
    }

    /**
     * Unlike getDbContent, this method never writes. It looks the item up by slug and type and
     * returns the first match, or null when there is none.
     */
    fun getDbContentBySlug(slug: String, contentType: DBContent.ContentType) : DBContent? {
        readableDb?.run {
            val columns = arrayOf(
                    DBContent._ID,
                    DBContent.COLUMN_ID,
                    DBContent.COLUMN_SLUG,
                    DBContent.COLUMN_TITLE,
                    DBContent.COLUMN_CONTENT_TYPE,
                    DBContent.COLUMN_INFO
            )
            val selection = "${DBContent.COLUMN_SLUG} = ? AND ${DBContent.COLUMN_CONTENT_TYPE} = ?"
            val selectionArgs = arrayOf(
                    slug,
                    contentType.literal
            )
            val cursor = readableDb!!.query(
                    DBContent.TABLE_NAME,
                    columns,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null
            )

            // The cursor is closed before returning, both when there is no row and when the query
            // gives no cursor.
            if (cursor?.moveToFirst() != true) {
                cursor?.close()
                return null
            }

            val _id = cursor.getInt(cursor.getColumnIndexOrThrow(DBContent._ID))
            val id = cursor.getString(cursor.getColumnIndexOrThrow(DBContent.COLUMN_ID))
            val contentSlug = cursor.getString(cursor.getColumnIndexOrThrow(DBContent.COLUMN_SLUG))
            val title = cursor.getString(cursor.getColumnIndexOrThrow(DBContent.COLUMN_TITLE))
            val typeLiteral = cursor.getString(cursor.getColumnIndexOrThrow(DBContent.COLUMN_CONTENT_TYPE))
            var type = DBContent.contentTypeFromString(typeLiteral) ?: return null
            val infoJsonString = cursor.getString(cursor.getColumnIndexOrThrow(DBContent.COLUMN_INFO))
            val info: JSONObject? = if (infoJsonString != null) JSONObject(infoJsonString) else null
            cursor.close()
            return DBContent(_id, id, contentSlug, title, type, info)
        }
        return null
    }

    /**
     * The model id is resolved to the local _id first. A null slug is passed so that this read
     * never rewrites the stored slug. If the content row is missing, the result is null.
     */
    fun getHistoryEntries(contentModelId: String, contentType: DBContent.ContentType, actionTypes: List<DBHistoryEntry.ActionType>, limitToOne: Boolean = false) : List<DBHistoryEntry>? {
        val dbContent = getDbContent(contentModelId, contentType, null)

        dbContent?.run {
            return getHistoryEntries(_id, actionTypes, limitToOne)
        }
        return null
    }

    /**
     * Works the same way as the id-based overload, but resolves the content row by slug, so
     * nothing is updated.
     */
    fun getHistoryEntriesBySlug(slug: String, contentType: DBContent.ContentType, actionTypes: List<DBHistoryEntry.ActionType>, limitToOne: Boolean = false) : List<DBHistoryEntry>? {
        val dbContent = getDbContentBySlug(slug, contentType)

        dbContent?.run {
            return getHistoryEntries(_id, actionTypes, limitToOne)
        }
        return null
    }

    /**
     * Entries returned here carry a null dbContent, since only the history table is read. The list
     * is ordered newest first, and limitToOne keeps only the latest entry.
     */
    fun getHistoryEntries(dbContentId: Int, actionTypes: List<DBHistoryEntry.ActionType>, limitToOne: Boolean = false) : List<DBHistoryEntry>? {
        // An empty list would produce "IN ()", so null is returned instead without querying.
        if (actionTypes.isEmpty()) {
            return null
        }

        val columns = arrayOf(
                DBHistoryEntry._ID,
                DBHistoryEntry.COLUMN_ACTION,
                DBHistoryEntry.COLUMN_PROGRESS,
                DBHistoryEntry.COLUMN_TIMESTAMP,
                DBHistoryEntry.COLUMN_URL,
                DBHistoryEntry.COLUMN_DBCONTENT_ID
        )

        // ACTION TYPES
        val selectionStringBuilder = StringBuilder()
        val selectionArgsList = ArrayList<String>()

        // For example, dbContentId 5 with [READ, WATCHED] builds "dbcontent_id = ? AND action IN
        // (?,?," with args ["5","read","watched"]. The argument order must follow the placeholder
        // order.
        selectionStringBuilder.append("${DBHistoryEntry.COLUMN_DBCONTENT_ID} = ? ")
        selectionArgsList.add(dbContentId.toString())
        selectionStringBuilder.append("AND ${DBHistoryEntry.COLUMN_ACTION} IN (")
        for (actionType in actionTypes) {
            selectionStringBuilder.append("?,")
            selectionArgsList.add(actionType.literal)
        }

        // The dropLast removes the trailing comma before the closing bracket. This is safe because
        // the empty case was rejected above, so at least one "?," is always present.
        val selection = selectionStringBuilder.toString().dropLast(1) + ")"
        val selectionArgs = selectionArgsList.toTypedArray()
        // Sorting descending by timestamp puts the newest entry first. When limitToOne passes "1"
        // as the limit, that single row is the most recent matching action.
        val sortOrder = "${DBHistoryEntry.COLUMN_TIMESTAMP} DESC"

        readableDb?.run {
            val cursor = query(
                    DBHistoryEntry.TABLE_NAME,
                    columns,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder,
                    if (limitToOne) "1" else null
            )

            cursor?.run {
                val historyEntries = ArrayList<DBHistoryEntry>()

                while (cursor.moveToNext()) {
                    val _id = cursor.getInt(cursor.getColumnIndexOrThrow(DBHistoryEntry._ID))
                    val actionTypeLiteral = cursor.getString(cursor.getColumnIndexOrThrow(DBHistoryEntry.COLUMN_ACTION))
                    // Rows whose stored action has no matching enum value are skipped, not
                    // returned with a guess.
                    val actionType = DBHistoryEntry.actionTypeFromString(actionTypeLiteral) ?: continue
                    // Cursor.getFloat returns 0 for SQL NULL, so isNull is checked first to tell
                    // "no progress" apart from zero progress.
                    val progress = if (cursor.isNull(cursor.getColumnIndexOrThrow(DBHistoryEntry.COLUMN_PROGRESS))) null else cursor.getFloat(cursor.getColumnIndexOrThrow(DBHistoryEntry.COLUMN_PROGRESS))
                    // The stored millis are read back as a long and become a DateTime in the
                    // default time zone.
                    val timestamp = DateTime(cursor.getLong(cursor.getColumnIndexOrThrow(DBHistoryEntry.COLUMN_TIMESTAMP)))
                    val url = cursor.getString(cursor.getColumnIndexOrThrow(DBHistoryEntry.COLUMN_URL))

                    val historyEntry = DBHistoryEntry(_id, actionType, progress, timestamp, url, null)
                    historyEntries.add(historyEntry)
                }
                close()
                // No matching rows, or only rows with unknown actions, give null rather than an
                // empty list. Callers must handle null for both cases.
                return if (historyEntries.isEmpty()) null else historyEntries
            }
        }
        return null
    }

    /**
     * Unlike the per-item queries, this method always returns a list, empty when nothing matches
     * or no handle is available. Every entry has its content attached.
     */
    fun getAllHistoryEntries(contentType: DBContent.ContentType? = null, actionTypes: List<DBHistoryEntry.ActionType>? = null) : List<DBHistoryEntry> {
        // create the aliases for each column in the query
        // as we are selecting from multiple tables that may contain the same column names ('id' for instance) we alias the columns in the output so its easier to access them after
        val historyEntryAliasPrefix = "j"
        // The prefixes give each output column a distinct name. For example, he._id becomes "j_id"
        // and c._id becomes "k_id", so getColumnIndexOrThrow never hits two columns named "_id".
        val dbContentAliasPrefix = "k"
        val DBHistoryEntry_id = "${historyEntryAliasPrefix}${DBHistoryEntry._ID}"
        val DBHistoryEntry_action = "${historyEntryAliasPrefix}${DBHistoryEntry.COLUMN_ACTION}"
        val DBHistoryEntry_progress = "${historyEntryAliasPrefix}${DBHistoryEntry.COLUMN_PROGRESS}"
        val DBHistoryEntry_timestamp = "${historyEntryAliasPrefix}${DBHistoryEntry.COLUMN_TIMESTAMP}"
        val DBHistoryEntry_url = "${historyEntryAliasPrefix}${DBHistoryEntry.COLUMN_URL}"
        val DBHistoryEntry_dbcontent_id = "${historyEntryAliasPrefix}${DBHistoryEntry.COLUMN_DBCONTENT_ID}"
        val DBContent_id = "${dbContentAliasPrefix}${DBContent._ID}"
        val DBContent_id_remote = "${dbContentAliasPrefix}${DBContent.COLUMN_ID}"
        val DBContent_slug = "${dbContentAliasPrefix}${DBContent.COLUMN_SLUG}"
        val DBContent_title = "${dbContentAliasPrefix}${DBContent.COLUMN_TITLE}"
        val DBContent_type = "${dbContentAliasPrefix}${DBContent.COLUMN_CONTENT_TYPE}"
        val DBContent_info = "${dbContentAliasPrefix}${DBContent.COLUMN_INFO}"

        val columns = arrayOf(
                "he.${DBHistoryEntry._ID} as $DBHistoryEntry_id",
                "he.${DBHistoryEntry.COLUMN_ACTION} as $DBHistoryEntry_action",
                "he.${DBHistoryEntry.COLUMN_PROGRESS} as $DBHistoryEntry_progress",
                "he.${DBHistoryEntry.COLUMN_TIMESTAMP} as $DBHistoryEntry_timestamp",
                "he.${DBHistoryEntry.COLUMN_URL} as $DBHistoryEntry_url",
                "he.${DBHistoryEntry.COLUMN_DBCONTENT_ID} as $DBHistoryEntry_dbcontent_id",
                "c.${DBContent._ID} as $DBContent_id",
                "c.${DBContent.COLUMN_ID} as $DBContent_id_remote",
                "c.${DBContent.COLUMN_SLUG} as $DBContent_slug",
                "c.${DBContent.COLUMN_TITLE} as $DBContent_title",
                "c.${DBContent.COLUMN_CONTENT_TYPE} as $DBContent_type",
                "c.${DBContent.COLUMN_INFO} as $DBContent_info"
        )

        var selection : String? = null
        var selectionArgs : Array<String>? = null
        // With null or empty actionTypes, only contentType filters. With neither, the selection
        // stays null and every joined row is returned, whatever its content type.
        if (actionTypes != null && !actionTypes.isEmpty()) {
            val selectionStringBuilder = StringBuilder("he.${DBHistoryEntry.COLUMN_ACTION} IN (")
            val selectionArgsList = ArrayList<String>()

            for (actionType in actionTypes) {
                selectionStringBuilder.append("?,")
                selectionArgsList.add(actionType.literal)
            }

            // Example: [SAVED] with ARTICLE gives "he.action IN (?) AND c.type = ?" with args
            // ["saved","article"]. The type argument is appended last to match its placeholder.
            selection = selectionStringBuilder.toString().dropLast(1) + ")"

            if (contentType != null) {
                selection += " AND c.${DBContent.COLUMN_CONTENT_TYPE} = ?"
                selectionArgsList.add(contentType.literal)
            }

            selectionArgs = selectionArgsList.toTypedArray()
        } else if (contentType != null) {
            selection = "c.${DBContent.COLUMN_CONTENT_TYPE} = ?"
            selectionArgs = arrayOf(contentType.literal)
        }

        // The sort must use the alias, because that is the name the column has in the result set.
        // The INNER JOIN below drops history rows whose dbcontent_id is null or points at a
        // missing content row.
        val sortOrder = "$DBHistoryEntry_timestamp DESC"

        // the tables
        val table = "${DBHistoryEntry.TABLE_NAME} as he INNER JOIN ${DBContent.TABLE_NAME} as c ON he.${DBHistoryEntry.COLUMN_DBCONTENT_ID} = c.${DBContent._ID}"

        readableDb?.run {
            val cursor = query(
                    table,
                    columns,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
            )

            cursor?.run {
                val historyEntries = ArrayList<DBHistoryEntry>()

                while (cursor.moveToNext()) {
                    // REQUIRED DATA
                    val _id_content = cursor.getInt(cursor.getColumnIndexOrThrow(DBContent_id))
                    // A row missing any required content field, or holding an unknown type, is
                    // skipped, and so is its history entry.
                    val id = cursor.getString(cursor.getColumnIndexOrThrow(DBContent_id_remote)) ?: continue
                    val title = cursor.getString(cursor.getColumnIndexOrThrow(DBContent_title)) ?: continue
                    val typeLiteral = cursor.getString(cursor.getColumnIndexOrThrow(DBContent_type)) ?: continue
                    val type = DBContent.contentTypeFromString(typeLiteral) ?: continue

                    // OPTIONAL DATA
                    val slug = cursor.getString(cursor.getColumnIndexOrThrow(DBContent_slug))
                    val infoJsonString = cursor.getString(cursor.getColumnIndexOrThrow(DBContent_info))
                    // Malformed info text makes the JSONObject constructor throw JSONException,
                    // which is not caught here.
                    val info = if (infoJsonString != null) JSONObject(infoJsonString) else null

                    val dbContent = DBContent(_id_content, id, slug, title, type, info)

                    // REQUIRED DATA
                    val _id = cursor.getInt(cursor.getColumnIndexOrThrow(DBHistoryEntry_id))
                    val actionTypeLiteral = cursor.getString(cursor.getColumnIndexOrThrow(DBHistoryEntry_action))
                    // Unknown action literals drop the row, even though its content was already
                    // built.
                    val actionType = DBHistoryEntry.actionTypeFromString(actionTypeLiteral)
                    if (actionType == null) {
                        continue
                    }

                    // OPTIONAL DATA
                    val progress = if (cursor.isNull(cursor.getColumnIndexOrThrow(DBHistoryEntry_progress))) null else cursor.getFloat(cursor.getColumnIndexOrThrow(DBHistoryEntry_progress))
                    // The timestamp is read from the aliased column. The stored millis become a
                    // DateTime, as in the per-item query.
                    val timestamp = DateTime(cursor.getLong(cursor.getColumnIndexOrThrow(DBHistoryEntry_timestamp)))
                    val url = cursor.getString(cursor.getColumnIndexOrThrow(DBHistoryEntry_url))

                    // Create the DBHistoryEntry instance and add to output
                    val historyEntry = DBHistoryEntry(_id, actionType, progress, timestamp, url, dbContent)
                    historyEntries.add(historyEntry)
                }
                close()
                // The cursor is closed before returning. The result may be empty, unlike
                // getHistoryEntries, which returns null in that case.
                return historyEntries
            }
        }
        return emptyList()
    }


    // INSERTS
    fun getOrInsertDbContent(contentModelId: String, contentTitle: String, contentType: DBContent.ContentType, slug: String?, info: JSONObject? = null) : DBContent? {
        // If the writable handle is unavailable at insert time, the method returns null, just as
        // it does when the readable one is missing.
        readableDb?.run {
            if (readableDb == null) {
                return null
            }

            // Because the caller's slug is passed through, an existing row gets its slug updated
            // as a side effect of this lookup.
            val existingDbContent = getDbContent(contentModelId, contentType, slug)
            if (existingDbContent != null) {
                return existingDbContent
            }

            // does not exist in db yet, need to insert it
            val values = ContentValues().apply {
                put(DBContent.COLUMN_ID, contentModelId)

                if (slug != null) {
                    put(DBContent.COLUMN_SLUG, slug)
                }

                put(DBContent.COLUMN_TITLE, contentTitle)
                put(DBContent.COLUMN_CONTENT_TYPE, contentType.literal)

                if (info != null) {
                    put(DBContent.COLUMN_INFO, info.toString())
                }
            }

            // SQLiteDatabase.insert returns the new rowid as a Long, which is narrowed to Int here
            // to match DBContent._id. A null handle returns null.
            val newDbContentId = writeableDb?.insert(DBContent.TABLE_NAME, null, values)?.toInt() ?: return null
            when {
                // The insert call reports failure as -1. Otherwise the model is built from the
                // inputs and not re-read, so it matches what was written.
                newDbContentId == -1 -> return null
                else -> return DBContent(newDbContentId, contentModelId, slug, contentTitle, contentType, info)
            }
        }
        return null
    }

    /**
     * The dbContentId must be the local _id of a dbcontent row, normally taken from
     * getOrInsertDbContent. Otherwise getAllHistoryEntries will not find the entry through its
     * join.
     */
    fun insertDbHistoryEntry(action: DBHistoryEntry.ActionType, progress: Float?, timestamp: DateTime, url: String?, dbContentId: Int) {
        val values = ContentValues().apply {
            put(DBHistoryEntry.COLUMN_ACTION, action.literal)
            // A null progress is stored as SQL NULL, and readers turn it back into null through
            // their isNull check.
            put(DBHistoryEntry.COLUMN_PROGRESS, progress)
            // Timestamps are stored as epoch millis, which is the form both readers expect from
            // getLong.
            put(DBHistoryEntry.COLUMN_TIMESTAMP, timestamp.millis)
            put(DBHistoryEntry.COLUMN_DBCONTENT_ID, dbContentId)
            put(DBHistoryEntry.COLUMN_URL, url)
        }

        writeableDb?.insert(DBHistoryEntry.TABLE_NAME, null, values)
    }

    // DELETES
    fun deleteHistoryEntries(_ids: List<Int>) {
        // Each id gets its own delete statement. An empty list does nothing, and ids that are not
        // present delete no rows.
        for (_id in _ids) {
            val selection = "${DBHistoryEntry._ID} = ?"
            val selectionArgs = arrayOf(_id.toString())
            writeableDb?.delete(DBHistoryEntry.TABLE_NAME, selection, selectionArgs)
        }
    }

    fun deleteDbContentModelsWithNoHistoryEntries() {
        // The subquery leaves out NULLs because NOT IN against a list that contains NULL matches
        // no row, which would make this delete remove nothing. Running it after
        // deleteHistoryEntries clears content that no longer has any history.
        val sql = "DELETE FROM ${DBContent.TABLE_NAME} WHERE ${DBContent._ID} not IN (SELECT ${DBHistoryEntry.COLUMN_DBCONTENT_ID} FROM ${DBHistoryEntry.TABLE_NAME} WHERE ${DBHistoryEntry.COLUMN_DBCONTENT_ID} is not null)"
        writeableDb?.execSQL(sql)
    }


    // OVERRIDES
    override fun onCreate(db: SQLiteDatabase) {
        // The referenced dbcontent table is created before dbhistoryentry. Fresh installs get the
        // info column directly from this create statement.
        db.execSQL(SQL_CREATE_DBCONTENT_TABLE)
        db.execSQL(SQL_CREATE_DBHISTORYENTRY_TABLE)
    }


    /**
     * This migration only brings version 1 databases up to the current schema, which has the info
     * column.
     */
    private val UPGRADE_ADD_COLUMN_INFO_TO_DBCONTENT = "ALTER TABLE ${DBContent.TABLE_NAME} ADD COLUMN ${DBContent.COLUMN_INFO} TEXT"
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Each step checks the old version on its own, so a database several versions behind runs
        // every step it missed, in order.
        if (oldVersion < 2) {
            db.execSQL(UPGRADE_ADD_COLUMN_INFO_TO_DBCONTENT)
        }
    }


    // UTILITY
    fun getOrInsertDbContent(release: ReleaseModel) : DBContent? {
        // Release metadata is packed into the info JSON so that the history list can show it
        // without fetching the release again.
        return try {
            val info = JSONObject()
            info.put(ReleaseModel.dbKeyType, release.type.literal)
            val releaseDateString = release.releaseDateString
            if (releaseDateString != null) {
                info.put(ReleaseModel.dbKeyDisplayDate, releaseDateString)
            }
            // The platforms list is stored as a JSON array under its key. The display date and
            // review score keys are only written when the release has those values.
            info.put(ReleaseModel.dbKeyPlatforms, JSONArray(release.platforms))
            if (release.reviewScore != null) {
                // JSONObject.put throws JSONException for a NaN or infinite double, which leads to
                // the catch below.
                info.put(ReleaseModel.dbKeyReviewScore, release.reviewScore!!.toDouble())
            }
            getOrInsertDbContent(release.dbId, release.title, DBContent.ContentType.RELEASE, release.slug, info)
        } catch (e: JSONException) {
            // If building the JSON fails, the content row is still looked up or inserted, just
            // with no info.
            getOrInsertDbContent(release.dbId, release.title, DBContent.ContentType.RELEASE, release.slug, null)
        }
    }
}
