package com.telvera.hgwya1

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

internal class ShowReadyStartTaskerRun1(private val task: ShowReadyStartTasker) : Runnable {

    /**
     * Sets the ready text and colour before making the banner visible, so its old content never
     * shows.
     */
    override fun run() {
        val llGameStatus = task.activity.findViewById<LinearLayout>(R.id.ll_GameStatus)
        val tvGameStatus = task.activity.findViewById<TextView>(R.id.tvGameStatus)
        tvGameStatus.text = task.activity.resources.getText(R.string.ready)
        tvGameStatus.setTextColor(task.txtColor)
        llGameStatus.visibility = View.VISIBLE
    }
}
