/*
 * Wraps a promise of a ReleaseModel and makes it Java-serializable. Writing stores only a
 * successfully resolved value, and reading rebuilds an already-resolved promise from it.
 */
package com.mobile.ign.tesseract

import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred

class ObjectRelationModel(var objectRelationPromise: Promise<ReleaseModel, Exception>? = null): Serializable {

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(input: ObjectInputStream) {
        // A null was written when the promise was absent, pending or failed, and in that case the
        // property is left as it is.
        val obj = input.readObject() as ReleaseModel?
        if (obj != null) {
            // The deferred is resolved at once, so the restored promise is already successful.
            val defer = deferred<ReleaseModel, Exception> { }
            defer.resolve(obj)
            objectRelationPromise = defer.promise
        }
    }

    private fun writeObject(out: ObjectOutputStream) {
        // get() is reached only after isSuccess is true, so writing never waits on an unfinished
        // promise.
        out.writeObject(objectRelationPromise?.let { promise ->
            when (promise.isSuccess()) {
                true -> promise.get()
                else -> null
            }
        })
    }
}
