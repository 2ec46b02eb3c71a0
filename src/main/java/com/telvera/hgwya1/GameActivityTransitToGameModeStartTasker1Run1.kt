package com.telvera.hgwya1

import android.view.View
import android.widget.LinearLayout

internal class GameActivityTransitToGameModeStartTasker1Run1(private val task: GameActivityTransitToGameModeStartTasker1) : Runnable {

    /**
     * Makes the photo description visible once the play transition has been requested.
     */
    override fun run() {
        val llPhotoDesc = task.activity.findViewById<LinearLayout>(R.id.ll_PhotoDesc)
        llPhotoDesc.visibility = View.VISIBLE
    }
}
