/*
 * On click, unless a video is already playing, records AUTOCLEAR as the pending ad work and then
 * shows the auto-complete video, whose result goes to adAutoClearCallback.
 */
package com.telvera.hgwya1

import android.view.View

internal class PlayAdClickListener(private val activity: GameActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (!ADManager.isPlaying()) {
            GameManager.setADWork(CommonValue.AD_WORK_AUTOCLEAR, 0, 0)
            ADManager.showVideo("AUTO_COMPLETE") { activity.adAutoClearCallback(it) }
        }
    }
}
