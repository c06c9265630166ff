package com.quanelio.filipinotoenglishdictionary.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.AdSize;

public class AdaptiveAds {
    Context contextA;
    public AdaptiveAds(Context context){
        this.contextA = context;
    }
    public AdSize getAdSize(){
        WindowManager windowManager = (WindowManager) contextA.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // This is the scale factor, not dpi. Width in pixels divided by it gives dp, e.g. 1080 /
        // 2.625 = 411.
        float densityDpi = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels/densityDpi);
        // The banner height is picked for that width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(contextA, adWidth);
    }

}
