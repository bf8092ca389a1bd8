/*
 * Tests the generated AlbumQuery under Robolectric. The tests check that its builder and its
 * constructor fill the operation's variables, and that Apollo's OperationResponseParser reads a
 * canned JSON answer into the typed slideshow, album, pagination and image models.
 */
package com.apollographql.apollo.tesseract

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.response.OperationResponseParser
import com.apollographql.apollo.response.ScalarTypeAdapters
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The gallery's album page: the query the app sends and the answer it reads back. */
@RunWith(RobolectricTestRunner::class)
class AlbumQueryTest {

    @Test
    fun readsAnAlbumPageWithItsImagesAndPagination() {
        val query = AlbumQuery.builder().slug("e3-2019").startIndex(20).build()
        // The variables are compared as a plain map, so both the names and the value types, here
        // an Int start index, must match.
        assertEquals(mapOf("slug" to "e3-2019", "startIndex" to 20), query.variables().valueMap())

        val json = """{"data":{"slideshow":{"__typename":"Slideshow",
            "album":{"__typename":"Album","id":"a1","slug":"e3-2019","title":null},
            "images":{"__typename":"Images","pagination":{"__typename":"Pagination","isMore":false,"endIndex":21,"total":22},
              "images":[{"__typename":"Image","id":"i21","url":"http://img.example/21.jpg","caption":"Booth"},
                        {"__typename":"Image","id":"i22","url":"http://img.example/22.jpg","caption":null}]}}}}"""
        val parser = OperationResponseParser(query, query.responseFieldMapper(), ScalarTypeAdapters(emptyMap()))
        // data() and slideshow() are nullable, and !! turns a missing field into a test failure.
        val slideshow = parser.parse(Buffer().writeUtf8(json)).data()!!.slideshow()!!

        assertEquals("a1", slideshow.album()!!.id())
        assertNull(slideshow.album()!!.title())
        val images = slideshow.images()!!
        assertFalse(images.pagination().isMore())
        assertEquals(22, images.pagination().total())
        assertEquals(listOf("i21", "i22"), images.images().map { it.id() })
        // A JSON null caption comes back as a Kotlin null in the list, not as an empty string.
        assertEquals(listOf("Booth", null), images.images().map { it.caption() })
    }

    @Test
    fun leavesAnUndefinedStartIndexOutOfTheVariables() {
        // Input.absent() is not a present null: the start index is left out of the map entirely
        // rather than sent as null.
        val query = AlbumQuery("e3-2019", Input.absent())
        assertEquals(mapOf("slug" to "e3-2019"), query.variables().valueMap())
    }
}
