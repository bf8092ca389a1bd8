// Stand-in for Google Play services' AdvertisingIdClient (play-services-ads-identifier 17.0.0, a device and
// ad service). The served one asks Google Play services for the device's advertising id; they do not exist
// here, so it throws. It replaces the served class: the id is one random id made once and kept for the
// process, as an install keeps its id, and given out as on a device that does not limit ad tracking.
package com.google.android.gms.ads.identifier

import android.content.Context
import java.util.UUID

class AdvertisingIdClient private constructor() {

    class Info(val id: String)

    companion object {
        private val info = Info(UUID.randomUUID().toString())

        @JvmStatic fun getAdvertisingIdInfo(context: Context) = info
    }
}
