package com.quanelio.filipinotoenglishdictionary.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.quanelio.filipinotoenglishdictionary.R

/**
 * Keeps one interstitial ready. GlobalApplication loads the first; each show uses it up and loads
 * the next, so a show with none ready yet shows nothing.
 */
class InterstitialAdUpdated private constructor() {
    private var mInterstitialAd: InterstitialAd? = null

    fun loadInterstitialAd(context: Context) {
        if (mInterstitialAd != null) return
        InterstitialAd.load(
            context,
            context.getString(R.string.admob_interstitial_id),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }
            })
    }

    fun showInterstitialAdNew(activity: Activity) {
        mInterstitialAd?.show(activity)
        mInterstitialAd = null
        loadInterstitialAd(activity.applicationContext)
    }

    companion object {
        private val instance = InterstitialAdUpdated()

        fun getInstance(): InterstitialAdUpdated = instance
    }
}
