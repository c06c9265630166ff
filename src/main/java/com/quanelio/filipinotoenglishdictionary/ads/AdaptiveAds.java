/*
 * Works out an anchored adaptive banner size that spans the full screen width in the current
 * orientation, using the context given to the constructor.
 */
package com.quanelio.filipinotoenglishdictionary.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.AdSize;

public class AdaptiveAds {
    Context context;
    public AdaptiveAds(Context context){
        this.context = context;
    }
    public AdSize getAdSize(){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Width in pixels divided by the scale factor gives dp, e.g. 1080 / 2.625 = 411.
        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // The cast truncates, so a fractional dp width such as 411.4 becomes 411.
        int adWidth = (int) (adWidthPixels/density);
        // The ads library chooses the banner height for this width and the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

}
