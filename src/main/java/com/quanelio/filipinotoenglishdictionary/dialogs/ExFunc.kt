/*
 * Helpers that screens call for preferences, interstitial ads, feedback e-mail and store rating.
 * editPrefs batches puts on one editor and saves them with apply. The e-mail and rating helpers
 * start outside activities and catch failures themselves, showing a toast when nothing can handle
 * the intent.
 */
package com.quanelio.filipinotoenglishdictionary.dialogs

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.widget.Toast
import com.quanelio.filipinotoenglishdictionary.ads.InterstitialAdUpdated
import com.quanelio.filipinotoenglishdictionary.application.GlobalApplication

/**
 * Every helper reads and writes this one private preference file, so keys from different screens
 * share a single namespace.
 */
fun Context.getMyPreferences(): SharedPreferences = getSharedPreferences("mySharedPrefs", Context.MODE_PRIVATE)
/**
 * Runs the block against a single editor and then calls apply, so several puts land together and
 * the disk write happens off the caller's thread.
 */
fun SharedPreferences.editPrefs(editor: SharedPreferences.Editor.() -> Unit) {
    val prefsEditor = edit()
    editor(prefsEditor)
    prefsEditor.apply()
}

 fun Activity.showInterstitialAd () {
    val mApp = this.application as GlobalApplication
    // Users marked as purchasers on the application object skip the ad entirely.
    if (!mApp.isPurchase) {
        InterstitialAdUpdated.getInstance().showInterstitialAdNew(this)
    }
}

fun sentEmail(mContext: Context) {
    val recipients = arrayOf("feedback@dictionary-app.example")
    try {
        val email = Intent(Intent.ACTION_SEND)
        email.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        email.type = "plain/text"
        // Pins the send intent to one mail app package; if that fails for any reason, the catch
        // below retries with a generic mailto chooser.
        email.setPackage("com.google.android.gm")
        email.putExtra(Intent.EXTRA_EMAIL, recipients)
        email.putExtra(Intent.EXTRA_SUBJECT, "Feed back English to Tagalog Dictionary")
        email.putExtra(Intent.EXTRA_TEXT, "Tell us which issues you are facing using English to Tagalog Dictionary?")
        mContext.startActivity(email)
    } catch (e: Exception) {
        val mailto = Intent(Intent.ACTION_SENDTO)
        mailto.data = Uri.parse("mailto:" + recipients[0])
        mailto.putExtra(Intent.EXTRA_SUBJECT, "Feed back English to Tagalog Dictionary")
        mailto.putExtra(Intent.EXTRA_TEXT, "Tell us which issues you are facing using English to Tagalog Dictionary?")
        try {
            mContext.startActivity(Intent.createChooser(mailto, "Send email using...").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (ex2: ActivityNotFoundException) {
            Toast.makeText(mContext, "No email clients installed.", Toast.LENGTH_SHORT).show()
        }
    }
}

 fun Activity.rateUs() {
    val uri = Uri.parse("market://details?id=" + this.packageName)
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
    try {
        startActivity(goToMarket)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show()
    }
}
