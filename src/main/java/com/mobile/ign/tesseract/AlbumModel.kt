/*
 * Holds one page-extensible album of images and fetches its pages through the Apollo GraphQL
 * client, reporting results as Kovenant promises. getAlbumBySlug requests the first page and
 * builds a new model through fromQueryData. loadMoreImages on that model then asks for the next
 * page starting after the images already held, and appends the result. The isLoading flag and the
 * comparison against totalImageCount decide whether a further request is sent at all.
 */
package com.mobile.ign.tesseract

import android.os.Handler
import android.os.Looper
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.fetcher.ApolloResponseFetchers
import com.apollographql.apollo.tesseract.AlbumQuery
import java.io.Serializable
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred

class AlbumModel(
    val id: String,
    val slug: String,
    name: String? = "",
    images: MutableList<ImageModel>,
    totalImageCount: Int
) : ImageCollection(images, totalImageCount, name), Serializable {

    /**
     * Set just before a page request is enqueued and cleared on every completion path, so
     * overlapping calls to loadMoreImages are rejected rather than fetching the same page twice.
     */
    private var isLoading = false

    /**
     * Resolves with Unit once the next page has been appended, and rejects at once, without any
     * network call, while a load is running or when every image is already held.
     */
    fun loadMoreImages(): Promise<Unit, Exception> {
        val deferred = deferred<Unit, Exception> {}
        if (isLoading) {
            deferred.reject(Exception("Currently loading more images"))
            return deferred.promise
        } else if (images.size >= totalImageCount) {
            // we've already loaded all avaiable images
            deferred.reject(Exception("No more images to load for album $slug"))
            return deferred.promise
        }
        // Set before enqueueing, so a second call made while this request is in flight takes the
        // first rejection branch.
        isLoading = true

        val query = AlbumQuery.builder()
                .slug(slug)
                .startIndex(images.size)
                .build()
        MolluskHelper.client.query(query)
                .responseFetcher(ApolloResponseFetchers.NETWORK_FIRST)
                .enqueue(object : ApolloCall.Callback<AlbumQuery.Data>() {
                    override fun onFailure(e: ApolloException) {
                        deferred.reject(e)
                        isLoading = false
                    }

                    override fun onResponse(response: Response<AlbumQuery.Data>) {
                        // Null here also covers a page that yields no usable images or no total,
                        // so such a page rejects.
                        val album = fromQueryData(response.data())

                        if (album != null) {
                            // The append and resolve run on the main looper. isLoading stays true
                            // until that posted block runs, so no new load can start in between.
                            Handler(Looper.getMainLooper()).post {
                                this@AlbumModel.images += album.images
                                deferred.resolve(Unit)
                                isLoading = false
                            }
                        } else {
                            deferred.reject(Exception("Album with slug: ${slug} could not be serialized"))
                            isLoading = false
                        }

                    }
                })

        return deferred.promise
    }

    companion object {
        /**
         * Requests the first page, with no start index, and returns a new model. Unlike
         * loadMoreImages it neither checks a loading flag nor posts to the main looper, so it
         * resolves inside the callback.
         */
        fun getAlbumBySlug(slug: String): Promise<AlbumModel, Exception> {
            val deferred = deferred<AlbumModel, Exception> {}

            val query = AlbumQuery.builder().slug(slug).build()
            MolluskHelper.client.query(query)
                    .responseFetcher(ApolloResponseFetchers.NETWORK_FIRST)
                    .enqueue(object : ApolloCall.Callback<AlbumQuery.Data>() {
                        override fun onFailure(e: ApolloException) {
                            deferred.reject(e)
                        }

                        override fun onResponse(response: Response<AlbumQuery.Data>) {
                            val album = fromQueryData(response.data())

                            if (album != null) {
                                deferred.resolve(album)
                            } else {
                                deferred.reject(Exception("Album with slug: ${slug} could not be serialized"))
                            }
                        }
                    })

            return deferred.promise
        }
    }
}
