/*
 * On click, unless a video is already playing, records UNLOCK as the pending ad work and then
 * shows the unlock video, whose result goes to adUnlockCallback.
 */
package com.telvera.hgwya1

import android.view.View

internal class UnlockAdClickListener(private val activity: GameActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (!ADManager.isPlaying()) {
            GameManager.setADWork(CommonValue.AD_WORK_UNLOCK, 0, 0)
            ADManager.showVideo("GradeOpen") { activity.adUnlockCallback(it) }
        }
    }
}
