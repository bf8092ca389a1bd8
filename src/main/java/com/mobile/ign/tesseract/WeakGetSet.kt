/*
 * Property delegate that holds its value through a WeakReference, so getValue can return null once
 * the value has been garbage collected. Each assignment replaces the reference and then calls
 * onSet with the new value. Serialization writes whatever the reference holds at that moment.
 */
package com.mobile.ign.tesseract

import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class WeakGetSet<out T : Serializable>(
        initialValue: T? = null,
        val onSet: ((@UnsafeVariance T?) -> Unit)? = null
) : Serializable {

    private var weakReference: WeakReference<T?> = WeakReference(initialValue)

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(input: ObjectInputStream) {
        // A non-Serializable object read back is stored as null.
        val value = input.readObject() as? Serializable
        weakReference = WeakReference(value as? T)
    }

    @Throws(IOException::class)
    private fun writeObject(output: ObjectOutputStream) {
        // Null is written once the referent has been collected.
        val serializable = weakReference.get()
        output.writeObject(serializable)
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = weakReference.get()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: @UnsafeVariance T?) {
        this.weakReference = WeakReference(value)
        onSet?.invoke(value)
    }
}
