package com.telvera.hgwya1

import android.view.View
import android.widget.LinearLayout

internal class GameModeStartTaskerRun1(private val task: GameModeStartTasker) : Runnable {

    /**
     * Makes the photo description visible once the play transition has been requested.
     */
    override fun run() {
        val llPhotoDesc = task.activity.findViewById<LinearLayout>(R.id.ll_PhotoDesc)
        llPhotoDesc.visibility = View.VISIBLE
    }
}
