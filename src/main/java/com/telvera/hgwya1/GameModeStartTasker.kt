package com.telvera.hgwya1

import java.util.Timer
import java.util.TimerTask

class GameModeStartTasker(val activity: GameActivity, private val transitionTimer: Timer) : TimerTask() {

    override fun run() {
        // Called on the Timer thread; only the view change is posted to the UI thread.
        activity.transitImageToPlay(transitionTimer, true)

        activity.runOnUiThread(GameModeStartTaskerRun1(this))
    }
}
