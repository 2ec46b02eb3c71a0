/*
 * Timer task that shows the status banner with the ready text in the given colour. Because it runs
 * on the timer thread, the view changes are posted to the UI thread.
 */
package com.telvera.hgwya1

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.util.TimerTask

class ShowReadyStartTasker(val activity: GameActivity, val txtColor: Int) : TimerTask() {

    override fun run() {
        activity.runOnUiThread(Runnable {
            val llGameStatus = activity.findViewById<LinearLayout>(R.id.ll_GameStatus)
            val tvGameStatus = activity.findViewById<TextView>(R.id.tvGameStatus)
            tvGameStatus.text = activity.resources.getText(R.string.ready)
            tvGameStatus.setTextColor(txtColor)
            llGameStatus.visibility = View.VISIBLE
        })
    }
}
