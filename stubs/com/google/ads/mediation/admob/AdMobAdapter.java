// Stand-in for Google Mobile Ads' AdMobAdapter (play-services-ads is not served): an ad service;
// the app only names the class as the key of its network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
