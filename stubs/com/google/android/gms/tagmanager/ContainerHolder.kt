// Stand-in for Google Tag Manager's ContainerHolder (play-services-tagmanager is not served).
package com.google.android.gms.tagmanager

import com.google.android.gms.common.api.Result

interface ContainerHolder : Result {
    fun setContainerAvailableListener(listener: ContainerAvailableListener?)

    interface ContainerAvailableListener {
        fun onContainerAvailable(containerHolder: ContainerHolder, containerVersion: String)
    }
}
