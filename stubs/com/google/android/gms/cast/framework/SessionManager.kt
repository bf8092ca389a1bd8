// Stand-in for play-services-cast-framework's SessionManager: the served one is driven by Google Play
// services, which do not exist here. startSession is what picking the stand-in receiver device in the
// route chooser does.
package com.google.android.gms.cast.framework

class SessionManager internal constructor(private val castContext: CastContext) {
    var currentCastSession: CastSession? = null
        private set

    fun startSession() {
        currentCastSession = CastSession()
        castContext.castStateChanged()
    }

    fun endCurrentSession(stopCasting: Boolean) {
        currentCastSession = null
        castContext.castStateChanged()
    }
}
