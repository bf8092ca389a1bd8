// Stand-in for Google Mobile Ads' PublisherAdView (play-services-ads is not served): an ad
// service is not rebuilt. A load answers its listener on the main thread: "invalid request" for an
// empty ad unit id, else "no fill", unless a host turns on adServerFills; a filled banner takes
// the first of its sizes and shows as a plain grey box of that size.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Stand-in switch (not in the real SDK): whether the stand-in ad server has ads to serve. */
    public static volatile boolean adServerFills = false;

    private AdSize[] adSizes;
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    /** The size of the loaded ad; null until an ad has loaded. */
    public AdSize getAdSize() {
        return adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        if (adSizes == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        final int errorCode = answer(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (errorCode < 0) {
                    adSize = adSizes[0];
                    float density = getResources().getDisplayMetrics().density;
                    setMinimumWidth((int) (adSize.getWidth() * density));
                    setMinimumHeight((int) (adSize.getHeight() * density));
                    setBackgroundColor(Color.LTGRAY);
                }
                if (adListener == null) {
                    return;
                }
                if (errorCode < 0) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(errorCode);
                }
            }
        });
    }

    public void destroy() {
        adListener = null;
    }

    /** The stand-in ad server's answer to a request for an ad unit: -1 for an ad, else an error code. */
    static int answer(String adUnitId) {
        return adUnitId.isEmpty() ? ERROR_CODE_INVALID_REQUEST : adServerFills ? -1 : ERROR_CODE_NO_FILL;
    }
}
