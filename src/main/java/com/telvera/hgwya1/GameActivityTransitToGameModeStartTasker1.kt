package com.telvera.hgwya1

import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

class GameActivityTransitToGameModeStartTasker1(val activity: GameActivity, private val transitionTimer: Ref.ObjectRef<Timer>) : TimerTask() {

    override fun run() {
        // Called on the Timer thread; only the view change is posted to the UI thread.
        activity.transitImageToPlay(transitionTimer.element, true)

        activity.runOnUiThread(GameActivityTransitToGameModeStartTasker1Run1(this))
    }
}
