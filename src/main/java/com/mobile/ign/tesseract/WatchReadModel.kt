/*
 * Makes a kovenant Promise Java-serializable. Only the value of a successfully resolved promise is
 * written, and reading wraps that value in an already-resolved promise. A pending or failed
 * promise is written as null, so after deserialization watchReadPromise is left unset.
 */
package com.mobile.ign.tesseract

import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred

@Suppress("UNCHECKED_CAST")
class WatchReadModel<T : Serializable>(
        var watchReadPromise: Promise<T, Exception>? = null
) : Serializable {
    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(input: ObjectInputStream) {
        val obj = input.readObject()
        if (obj != null) {
            val deferred = deferred<T, Exception> { }
            deferred.resolve(obj as T)
            watchReadPromise = deferred.promise
        }
    }

    private fun writeObject(output: ObjectOutputStream) {
        val obj: T? = if (watchReadPromise != null && watchReadPromise!!.isSuccess()) {
            watchReadPromise!!.get()
        } else {
            null
        }

        output.writeObject(obj)
    }
}
