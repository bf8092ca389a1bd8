// Stand-in for PubMatic OpenWrap's POBBannerView (not served; an ad service is not rebuilt): a
// load goes to its DFP event handler and the view shows the banner that comes back, reporting
// received or failed to its listener on the main thread.
package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;
import android.widget.FrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBRequest;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler;

public class POBBannerView extends FrameLayout {
    public interface POBBannerViewListener {
        void onAdReceived(POBBannerView view);

        void onAdFailed(POBBannerView view, POBError error);
    }

    private final DFPBannerEventHandler eventHandler;
    private final POBRequest adRequest = new POBRequest();
    private POBBannerViewListener listener;

    public POBBannerView(Context context, String pubId, int profileId, String adUnitId, DFPBannerEventHandler eventHandler) {
        super(context);
        this.eventHandler = eventHandler;
    }

    public POBRequest getAdRequest() {
        return adRequest;
    }

    public void setListener(POBBannerViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final PublisherAdView[] adView = new PublisherAdView[1];
        adView[0] = eventHandler.requestAd(new AdListener() {
            @Override public void onAdLoaded() {
                removeAllViews();
                addView(adView[0]);
                if (listener != null) {
                    listener.onAdReceived(POBBannerView.this);
                }
            }

            @Override public void onAdFailedToLoad(int errorCode) {
                if (listener != null) {
                    listener.onAdFailed(POBBannerView.this, new POBError(POBError.NO_ADS_AVAILABLE, "DFP ad failed to load: " + errorCode));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
