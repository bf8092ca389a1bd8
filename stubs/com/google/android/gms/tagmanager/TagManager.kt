// Stand-in for Google Tag Manager's TagManager (play-services-tagmanager is not served): a tag
// service, so containers load only from the app's default container resource, no network.
package com.google.android.gms.tagmanager

import android.content.Context
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import java.util.concurrent.TimeUnit

class TagManager private constructor(private val context: Context) {
    val dataLayer = DataLayer()

    companion object {
        private var instance: TagManager? = null

        @JvmStatic fun getInstance(context: Context): TagManager =
                instance ?: TagManager(context.applicationContext ?: context).also { instance = it }
    }

    /** Reads the default container from [defaultContainerResourceId]; fails when it can't be read. */
    fun loadContainerPreferNonDefault(containerId: String, defaultContainerResourceId: Int): PendingResult<ContainerHolder> {
        val status = try {
            context.resources.openRawResource(defaultContainerResourceId).use { it.readBytes() }
            Status.RESULT_SUCCESS
        } catch (e: Exception) {
            Status.RESULT_INTERNAL_ERROR
        }
        val holder = object : ContainerHolder {
            override fun getStatus() = status
            override fun setContainerAvailableListener(listener: ContainerHolder.ContainerAvailableListener?) {}
        }
        return object : PendingResult<ContainerHolder>() {
            override fun await() = holder
            override fun await(time: Long, unit: TimeUnit) = holder
            override fun cancel() {}
            override fun isCanceled() = false
            override fun setResultCallback(callback: ResultCallback<in ContainerHolder>) = callback.onResult(holder)
            override fun setResultCallback(callback: ResultCallback<in ContainerHolder>, time: Long, unit: TimeUnit) = callback.onResult(holder)
        }
    }
}
