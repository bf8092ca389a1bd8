// Stand-in for Google Analytics' Tracker (play-services-analytics-impl is not served): the app
// only declares one.
package com.google.android.gms.analytics

class Tracker
