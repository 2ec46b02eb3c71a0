package com.telvera.hgwya1

import android.view.View
import android.widget.LinearLayout
import java.util.TimerTask

class HideReadyStartTasker(val activity: GameActivity) : TimerTask() {

    /**
     * Runs on the Timer thread, so the view change is handed to the UI thread, which is the only
     * place views may be touched.
     */
    override fun run() {
        activity.runOnUiThread(Runnable {
            val llGameStatus = activity.findViewById<LinearLayout>(R.id.ll_GameStatus)
            llGameStatus.visibility = View.INVISIBLE
        })
    }
}
