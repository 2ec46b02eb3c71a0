package com.telvera.hgwya1

import java.util.TimerTask

class GameActivityShowReadyStartTasker1(val activity: GameActivity, val txtColor: Int) : TimerTask() {

    /**
     * Timer-thread callback that passes the banner update to the UI thread.
     */
    override fun run() {
        activity.runOnUiThread(GameActivityShowReadyStartTasker1Run1(this))
    }
}
