/*
 * A timer task that, once fired, hands its timer to the game activity's transit-to-play step, then
 * reveals the photo description panel.
 */
package com.telvera.hgwya1

import android.view.View
import android.widget.LinearLayout
import java.util.Timer
import java.util.TimerTask

class GameModeStartTasker(val activity: GameActivity, private val transitionTimer: Timer) : TimerTask() {

    override fun run() {
        activity.transitImageToPlay(transitionTimer, true)

        // run executes on the Timer's thread, so the view change is posted to the UI thread.
        activity.runOnUiThread(Runnable {
            val llPhotoDesc = activity.findViewById<LinearLayout>(R.id.ll_PhotoDesc)
            llPhotoDesc.visibility = View.VISIBLE
        })
    }
}
