/*
 * Contract for types that can resolve a related ReleaseModel for a locale asynchronously, as a
 * Kovenant promise.
 */
package com.mobile.ign.tesseract

import nl.komponents.kovenant.Promise

interface ObjectRelatable {
    fun getObjectRelation(locale: String): Promise<ReleaseModel, Exception>
}
