package com.quanelio.filipinotoenglishdictionary.ads

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdView
import com.quanelio.filipinotoenglishdictionary.R

/**
 * Loads a native ad and, once it arrives, shows it in adFrame through layout, whose root is a
 * NativeAdView holding the ad_headline TextView. Whatever adFrame held before is replaced.
 */
fun refreshAd(activity: Activity, adFrame: FrameLayout, layout: Int) {
    val adLoader = AdLoader.Builder(activity, activity.getString(R.string.admob_native_id))
        .forNativeAd { nativeAd ->
            val adView = activity.layoutInflater.inflate(layout, adFrame, false) as NativeAdView
            adView.findViewById<TextView>(R.id.ad_headline)!!.text = nativeAd.headline
            adFrame.removeAllViews()
            adFrame.addView(adView)
        }
        .build()
    adLoader.loadAd(AdRequest.Builder().build())
}
