// Stand-in for PubMatic OpenWrap's DFP banner event handler (not served): with no OpenWrap bid
// here, it requests the banner from the DFP ad unit through Google's PublisherAdView (a stand-in
// too), after the config listener has added its targeting to the request.
package com.pubmatic.sdk.openwrap.eventhandler.dfp;

import android.content.Context;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class DFPBannerEventHandler {
    public interface DFPConfigListener {
        void configure(PublisherAdView publisherAdView, PublisherAdRequest.Builder adRequestBuilder);
    }

    private final Context context;
    private final String adUnitId;
    private final AdSize[] adSizes;
    private DFPConfigListener configListener;

    public DFPBannerEventHandler(Context context, String adUnitId, AdSize... adSizes) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adSizes = adSizes;
    }

    public void setConfigListener(DFPConfigListener configListener) {
        this.configListener = configListener;
    }

    /** Starts the DFP request; the returned view holds the banner once listener hears it loaded. */
    public PublisherAdView requestAd(AdListener listener) {
        PublisherAdView adView = new PublisherAdView(context);
        adView.setAdSizes(adSizes);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(listener);
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        if (configListener != null) {
            configListener.configure(adView, builder);
        }
        adView.loadAd(builder.build());
        return adView;
    }
}
