package com.telvera.hgwya1

import java.util.TimerTask

class HideReadyStartTasker(val activity: GameActivity) : TimerTask() {

    /**
     * Runs on the Timer thread, so the view change is handed to the UI thread.
     */
    override fun run() {
        activity.runOnUiThread(HideReadyStartTaskerRun1(this))
    }
}
