/*
 * Holds one schedule entry built from a slotter item: the description is parsed into a date, while
 * the title and URL are copied. isNow and isNext are plain flags that other code sets. Parsing
 * first tries a pattern with a zone name, then a zoneless pattern read as Los Angeles time.
 */
package com.mobile.ign.feed.models

import com.mobile.ign.tesseract.SlotterItemModel

import java.io.Serializable

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

class ScheduleFeedComponentItem(
        val date: DateTime?,
        val dateString: String?,
        val title: String,
        val contentUrlString: String?) : Serializable
{

    var isNow = false
    var isNext = false

    companion object
    {
        // Fallback: a yyyy/MM/dd HH:mm:ss value without a zone is read as Los Angeles wall-clock
        // time.
        private val formatter = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss").withZone(DateTimeZone.forID("America/Los_Angeles"))
        private val formatterWithTimeZone = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss z")

        private fun dateFromString(dateString: String?): DateTime?
        {
            // Null input gives null; parse exceptions from both patterns are swallowed and end in
            // a null date.
            return if(dateString == null) null else try
            {
                formatterWithTimeZone.parseDateTime(dateString)
            } catch(e1: Exception)
            {
                try
                {
                    formatter.parseDateTime(dateString)
                } catch(e2: Exception)
                {
                    null
                }
            }
        }

        // Builds an item even when the description does not parse; date is then null, while
        // dateString keeps the raw text.
        fun fromSlotterItem(slotterItem: SlotterItemModel): ScheduleFeedComponentItem?
        {
            return dateFromString(slotterItem.description).let {
                ScheduleFeedComponentItem(it, slotterItem.description, slotterItem.title, slotterItem.url)
            }
        }
    }
}
