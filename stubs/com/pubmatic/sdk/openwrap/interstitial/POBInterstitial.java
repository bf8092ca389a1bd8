// Stand-in for PubMatic OpenWrap's POBInterstitial (not served; an ad service is not rebuilt): a
// load goes to its DFP event handler; received, failed and (after show) closed reach the listener
// on the main thread. An ad shows once.
package com.pubmatic.sdk.openwrap.interstitial;

import android.content.Context;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBRequest;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPInterstitialEventHandler;

public class POBInterstitial {
    public interface POBInterstitialListener {
        void onAdReceived(POBInterstitial interstitial);

        void onAdFailed(POBInterstitial interstitial, POBError error);

        void onAdClosed(POBInterstitial interstitial);
    }

    private final DFPInterstitialEventHandler eventHandler;
    private final POBRequest adRequest = new POBRequest();
    private POBInterstitialListener listener;
    private PublisherInterstitialAd ad;

    /**
     * pubId, profileId and adUnitId are dropped and no OpenWrap bid is made, so the ad comes only
     * from the event handler's DFP unit.
     */
    public POBInterstitial(Context context, String pubId, int profileId, String adUnitId, DFPInterstitialEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public POBRequest getAdRequest() {
        return adRequest;
    }

    public void setListener(POBInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad = eventHandler.requestAd(new AdListener() {
            @Override public void onAdLoaded() {
                if (listener != null) {
                    listener.onAdReceived(POBInterstitial.this);
                }
            }

            @Override public void onAdFailedToLoad(int errorCode) {
                if (listener != null) {
                    // Every DFP failure becomes NO_ADS_AVAILABLE here, whatever its code, and the
                    // code survives only in the message.
                    listener.onAdFailed(POBInterstitial.this, new POBError(POBError.NO_ADS_AVAILABLE, "DFP ad failed to load: " + errorCode));
                }
            }

            @Override public void onAdClosed() {
                if (listener != null) {
                    listener.onAdClosed(POBInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ad != null && ad.isLoaded();
    }

    public void show() {
        if (ad != null) {
            ad.show();
        }
    }

    public void destroy() {
        listener = null;
        ad = null;
    }
}
