/*
 * Bottom-sheet exit prompt that shows a native ad and then either closes itself or ends the whole
 * task. onCreate builds the view first and attaches listeners afterwards, because the buttons only
 * exist once the content view is set.
 */
package com.quanelio.filipinotoenglishdictionary.dialogs

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quanelio.filipinotoenglishdictionary.R
import com.quanelio.filipinotoenglishdictionary.ads.refreshAd

class ExitBottomDialog constructor(val activity: Activity) : BottomSheetDialog(activity) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
        setOnDismissListener(getDismissListener())
        setOnClickListeners()
    }


    private fun setOnClickListeners() {
        findViewById<TextView>(R.id.bottomDialogNoBtn)!!.setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.bottomDialogYesBtn)!!.setOnClickListener {
            dismiss()
            // finishAffinity closes this activity and every activity below it in the same task, so
            // Yes exits the app.
            activity.finishAffinity()
        }
    }

    private fun getDismissListener(): DialogInterface.OnDismissListener {
        return DialogInterface.OnDismissListener { }
    }
    private fun initDialog() {
        // The no-title feature must be requested before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.bottom_sheet_rate)
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val adFrame= findViewById<FrameLayout>(R.id.ad_frame_bottom_sheet)

        // The ad container comes from the layout just set, so this call must follow
        // setContentView.
        refreshAd(activity,adFrame!!, R.layout.custom_ad_bottom_sheet)

        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    interface IExitDialogInterface {
        fun onDialogDismiss()
        fun onExit()
    }
}
