// Stand-in for PubMatic OpenWrap's DFP interstitial event handler (not served): with no OpenWrap
// bid here, it requests the interstitial from the DFP ad unit through Google's
// PublisherInterstitialAd (a stand-in too), after the config listener has added its targeting.
package com.pubmatic.sdk.openwrap.eventhandler.dfp;

import android.content.Context;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class DFPInterstitialEventHandler {
    public interface DFPConfigListener {
        void configure(PublisherInterstitialAd publisherInterstitialAd, PublisherAdRequest.Builder adRequestBuilder);
    }

    private final Context context;
    private final String adUnitId;
    private DFPConfigListener configListener;

    public DFPInterstitialEventHandler(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setConfigListener(DFPConfigListener configListener) {
        this.configListener = configListener;
    }

    /** Starts the DFP request; listener hears it loaded, failed and, after show(), closed. */
    public PublisherInterstitialAd requestAd(AdListener listener) {
        PublisherInterstitialAd interstitialAd = new PublisherInterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(listener);
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        if (configListener != null) {
            configListener.configure(interstitialAd, builder);
        }
        interstitialAd.loadAd(builder.build());
        return interstitialAd;
    }
}
