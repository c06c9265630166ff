/*
 * Rating prompt that sends a five-star rating to the store listing and anything lower to a
 * feedback e-mail. createRateUsDialog builds and shows the dialog and registers this object as the
 * rating bar's listener. onRatingChanged then sets isRateUs and relabels the submit button, and
 * the submit click reads that flag. With closeApp true, both buttons also end the task after
 * dismissing.
 */
package com.quanelio.filipinotoenglishdictionary.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import com.quanelio.filipinotoenglishdictionary.R

class RateDialogNew(var context: Activity) : RatingBar.OnRatingBarChangeListener {
    private var dialog: Dialog? = null
    private var submitRatingBtn: TextView? = null
    private var rating: RatingBar? = null
    private var rateTxt: TextView? = null
    private var notNowButton: TextView? = null
    /**
     * Starts false, so pressing submit before touching the stars sends the feedback e-mail.
     */
    private var isRateUs: Boolean = false

    fun createRateUsDialog(closeApp: Boolean) {
        // Each call builds a new Dialog, replacing the reference held from any earlier call.
        dialog = Dialog(context)
        if (dialog != null) {
            dialog!!.setContentView(R.layout.custom_ratebar)
            dialog!!.setCancelable(true)
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            submitRatingBtn = dialog!!.findViewById(R.id.submitRating)
            notNowButton = dialog!!.findViewById(R.id.notNowButton)
            rating = dialog!!.findViewById(R.id.pdfRatingBar)
            rateTxt = dialog!!.findViewById(R.id.rateMsgText)
            if (rating != null) {
                rating!!.onRatingBarChangeListener = this
            }
            notNowButton!!.setOnClickListener { view: View? ->
                if (closeApp) {
                    dialog?.dismiss()
                    context.finishAffinity()
                } else {
                    dialog!!.dismiss()
                }
            }
            // Submitting records the rating-done flag under the Constants key whether the store
            // path or the e-mail path ran; the not-now button never writes it.
            submitRatingBtn!!.setOnClickListener { view: View? ->
                if (closeApp) {
                    if (isRateUs) {
                        context.rateUs()
                    } else {
                        sentEmail(context)
                    }
                    dialog?.dismiss()
                    context.finishAffinity()
                } else {
                    if (isRateUs) {
                        context.rateUs()
                    } else {
                        sentEmail(context)
                    }
                    dialog?.dismiss()
                }
                context.getMyPreferences().editPrefs {
                    putBoolean(Constants.isRatingDoneFirstTime, true)
                }
            }
            dialog!!.show()
        }
    }

    /**
     * toInt truncates, so half stars round down: 4.5 becomes 4 and still chooses feedback, and
     * only 5 or above reaches the store branch.
     */
    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        // Only a five-star rating leads to the store; anything lower asks for feedback by e-mail
        if (rating.toInt() <= 4) {
            isRateUs = false
            submitRatingBtn?.text = "Feedback"
            rateTxt?.visibility = View.GONE
        } else {
            isRateUs = true
            rateTxt?.visibility = View.VISIBLE
            submitRatingBtn?.text = "Continue"

        }
    }
}
