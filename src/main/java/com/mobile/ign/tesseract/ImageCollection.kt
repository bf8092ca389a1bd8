/*
 * Serializable, open holder of images, their total count and an optional name.
 */
package com.mobile.ign.tesseract

import java.io.Serializable

open class ImageCollection(open var images: List<ImageModel>, open val totalImageCount: Int, open val name: String? = null): Serializable
