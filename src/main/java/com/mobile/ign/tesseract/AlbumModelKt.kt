/*
 * Converts Apollo AlbumQuery data into an AlbumModel. It returns null instead of throwing when the
 * id or slug is empty, when the total is missing, when no image converts, or when any exception
 * occurs.
 */
@file:JvmName("AlbumModelKt")

package com.mobile.ign.tesseract

import com.apollographql.apollo.tesseract.AlbumQuery

fun AlbumModel.Companion.fromQueryData(queryData: AlbumQuery.Data?): AlbumModel? {
    try {
        val album = queryData?.slideshow()?.album()
        val albumId = album?.id()
        val slug = album?.slug()
        val title = album?.title()

        if (albumId.isNullOrEmpty() || slug.isNullOrEmpty()) {
            return null
        }

        val images = queryData?.slideshow()?.images()
        val totalImages = images?.pagination()?.total()
        val imageList = images?.images()
                ?.mapNotNull { ImageModel.fromQueryData(it) }?.toMutableList()

        return if (totalImages !== null && !imageList.isNullOrEmpty()) {
            AlbumModel(albumId, slug, title, imageList, totalImages)
        } else {
            null
        }
    } catch (e: Exception) {
        return null
    }
}
