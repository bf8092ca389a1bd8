// Stand-in for play-services-cast-framework's Session, the base of CastSession: the served one is made
// by Google Play services, which do not exist here.
package com.google.android.gms.cast.framework

abstract class Session
