/*
 * Plays the stage-clear banner: a background loop posts one tick to the UI thread every 100 ms,
 * and each tick picks its step from the activity's shared flickerCount, then increments it. The
 * banner fades in, holds, and fades out, then the cleared-stage views and chapter navigation
 * appear and the loop ends.
 */
package com.telvera.hgwya1

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class ClearTextThread(val activity: GameActivity, val txtColor: Int, val currChapter: Int) : Thread() {

    override fun run() {
        val llGameStatus = activity.findViewById<LinearLayout>(R.id.ll_GameStatus)
        val tvGameClear = activity.findViewById<TextView>(R.id.tvGameStatus)

        var needLoop = true

        while (needLoop) {
            activity.runOnUiThread(Runnable {
                // Ticks still queued when the final tick ended the loop do nothing.
                if (!needLoop) return@Runnable

                tvGameClear.text = activity.resources.getText(R.string.clear)
                tvGameClear.setTextColor(txtColor)
                when {
                    0 == activity.flickerCount -> {
                        llGameStatus.visibility = View.VISIBLE
                        llGameStatus.alpha = 0.0f
                    }
                    // Counts 1 to 5 add 0.2 each, so alpha climbs from 0 to about 1.0; counts 6 to
                    // 29 match no branch and hold the banner.
                    5 >= activity.flickerCount -> {
                        llGameStatus.alpha = llGameStatus.alpha + 0.2f
                    }
                    // Counts 30 to 34 take 0.2 off on each tick, fading the banner back to about
                    // 0.
                    30 <= activity.flickerCount && 35 > activity.flickerCount -> {
                        llGameStatus.alpha = llGameStatus.alpha - 0.2f
                    }
                    35 <= activity.flickerCount -> {
                        val areaBottomCleared = activity.findViewById<ConstraintLayout>(R.id.cl_BottomAreaCleared)
                        areaBottomCleared.visibility = View.VISIBLE

                        llGameStatus.visibility = View.INVISIBLE
                        val llClearDesc = activity.findViewById<LinearLayout>(R.id.ll_ClearDesc)
                        llClearDesc.visibility = View.VISIBLE
                        llGameStatus.alpha = 1.0f

                        activity.showPrevNextButton(currChapter)
                        activity.showBottomArea(currChapter)

                        // Stops the posting loop after this final tick.
                        needLoop = false
                    }
                }
                activity.flickerCount++
            })
            // An interrupt only cuts this pause short; the loop carries on until the final tick
            // clears needLoop.
            try {
                Thread.sleep(100)
            } catch (e: InterruptedException) {
            }
        }
    }
}
