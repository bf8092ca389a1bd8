// Stand-in for play-services-cast-framework's CastSession: a session with the stand-in receiver device
// (no Play services or device here); its media channel is the stand-in RemoteMediaClient.
package com.google.android.gms.cast.framework

import com.google.android.gms.cast.framework.media.RemoteMediaClient

class CastSession internal constructor() : Session() {
    val remoteMediaClient = RemoteMediaClient()
}
