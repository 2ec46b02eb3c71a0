package com.telvera.hgwya1

import java.util.TimerTask

class ShowReadyStartTasker(val activity: GameActivity, val txtColor: Int) : TimerTask() {

    /**
     * Timer-thread callback that passes the banner update to the UI thread.
     */
    override fun run() {
        activity.runOnUiThread(ShowReadyStartTaskerRun1(this))
    }
}
