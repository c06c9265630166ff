// Stand-in for the Google Mobile Ads SDK's AdLoader: a native ad load delivers, on the main looper,
// a blank test ad to the listener, without any network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener;

    private AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
        this.adUnitId = adUnitId;
        this.onNativeAdLoadedListener = onNativeAdLoadedListener;
    }

    /**
     * Here the request is ignored and every load succeeds, while the SDK's AdLoader can fail and
     * report that to an AdListener.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i("Ads", "Test native ad loaded for " + adUnitId);
            onNativeAdLoadedListener.onNativeAdLoaded(new NativeAd("Test Ad"));
        });
    }

    public static class Builder {

        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
            this.onNativeAdLoadedListener = onNativeAdLoadedListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, onNativeAdLoadedListener);
        }
    }
}
