// Stand-in for Google Tag Manager's DataLayer (play-services-tagmanager is not served): an
// in-memory model that each push merges into, maps merged key by key.
package com.google.android.gms.tagmanager

class DataLayer {
    private val model = LinkedHashMap<String, Any?>()

    companion object {
        @JvmStatic fun mapOf(vararg objects: Any?): MutableMap<String, Any?> {
            val map = LinkedHashMap<String, Any?>()
            for (i in 0 until objects.size - 1 step 2) map[objects[i].toString()] = objects[i + 1]
            return map
        }

        private fun merge(into: MutableMap<String, Any?>, from: Map<*, *>) {
            for ((k, v) in from) {
                val old = into[k.toString()]
                if (v is Map<*, *> && old is Map<*, *>) {
                    val merged = LinkedHashMap<String, Any?>()
                    merge(merged, old)
                    merge(merged, v)
                    into[k.toString()] = merged
                } else {
                    into[k.toString()] = v
                }
            }
        }
    }

    @Synchronized fun push(update: Map<String, Any?>) = merge(model, update)

    @Synchronized fun get(key: String): Any? = model[key]
}
