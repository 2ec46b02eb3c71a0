package com.telvera.hgwya1

import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref

class ClearTextThread(val activity: GameActivity, val txtColor: Int, val currChapter: Int) : Thread() {

    override fun run() {
        val llGameStatus = Ref.ObjectRef<LinearLayout>()
        llGameStatus.element = activity.findViewById(R.id.ll_GameStatus)
        val tvGameClear = Ref.ObjectRef<TextView>()
        tvGameClear.element = activity.findViewById(R.id.tvGameStatus)

        val needLoop = Ref.BooleanRef()
        needLoop.element = true

        // Posts one tick roughly every 100 ms until a tick clears needLoop. The flag is read off
        // the UI thread.
        while (needLoop.element) {
            activity.runOnUiThread(ClearTextThreadRun1(this, tvGameClear, llGameStatus, needLoop))
            try {
                // Interrupts are swallowed, so the loop only ends through needLoop.
                Thread.sleep(100)
            } catch (e: InterruptedException) {
            }
        }
    }
}
