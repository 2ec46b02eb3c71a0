package com.telvera.hgwya1

import android.view.View
import android.widget.LinearLayout

/**
 * Posted to the UI thread by its timer task, which is the only place views may be touched.
 */
internal class HideReadyStartTaskerRun1(private val task: HideReadyStartTasker) : Runnable {

    override fun run() {
        val llGameStatus = task.activity.findViewById<LinearLayout>(R.id.ll_GameStatus)
        llGameStatus.visibility = View.INVISIBLE
    }
}
