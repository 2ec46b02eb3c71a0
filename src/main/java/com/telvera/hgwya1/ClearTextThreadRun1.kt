package com.telvera.hgwya1

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref

internal class ClearTextThreadRun1(private val thread: ClearTextThread, private val tvGameClear: Ref.ObjectRef<TextView>, private val llGameStatus: Ref.ObjectRef<LinearLayout>, private val needLoop: Ref.BooleanRef) : Runnable {

    override fun run() {
        // Ticks still queued when the final tick ended the loop do nothing.
        if (!needLoop.element) return
        val tv = tvGameClear.element
        val status = llGameStatus.element

        tv.text = thread.activity.resources.getText(R.string.clear)
        tv.setTextColor(thread.txtColor)
        // Tick timeline at 100 ms each: 0 shows at alpha 0, 1–5 fade in to 1.0, 6–29 hold, 30–34
        // fade out to 0.
        when {
            0 == thread.activity.flickerCount -> {
                status.visibility = View.VISIBLE
                status.alpha = 0.0f
            }
            5 >= thread.activity.flickerCount -> {
                status.alpha = status.alpha + 0.2f
            }
            30 <= thread.activity.flickerCount && 35 > thread.activity.flickerCount -> {
                status.alpha = status.alpha - 0.2f
            }
            // The fade-in only starts cleanly when flickerCount begins at 0.
            35 <= thread.activity.flickerCount -> {
                val areaBottomCleared = thread.activity.findViewById<ConstraintLayout>(R.id.cl_BottomAreaCleared)
                areaBottomCleared.visibility = View.VISIBLE

                status.visibility = View.INVISIBLE
                val llClearDesc = thread.activity.findViewById<LinearLayout>(R.id.ll_ClearDesc)
                llClearDesc.visibility = View.VISIBLE
                // Alpha is restored to 1.0 so the banner is visible next time it is shown.
                status.alpha = 1.0f

                thread.activity.showPrevNextButton(thread.currChapter)
                thread.activity.showBottomArea(thread.currChapter)

                // Stops the posting loop in the owning thread after this final tick.
                needLoop.element = false
            }
        }
        // Also counts the final tick, so flickerCount ends at 36.
        thread.activity.flickerCount++
    }
}
