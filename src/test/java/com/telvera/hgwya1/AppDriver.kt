package com.telvera.hgwya1

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Drives the app as its user would, under Robolectric; the game's timers run on real time. */
@RunWith(RobolectricTestRunner::class)
abstract class AppDriver {

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Creates the activity that [from] started last, from the intent it started it with. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): ActivityController<T> {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** Main screen's Play button; returns the game screen once its pieces are cut. */
    fun play(main: MainActivity): ActivityController<GameActivity> {
        click(main, R.id.playButton)
        return follow(main, GameActivity::class.java).also { idle() }
    }

    fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    fun visible(activity: Activity, id: Int) = View.VISIBLE == activity.findViewById<View>(id).visibility

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets up to [ms] of real time pass, running what the timers post to the UI thread, until [done]. */
    fun waitFor(ms: Long, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    fun untilPlaying() = assertTrue(waitFor(6000) { CommonValue.STATUS_PLAYING == GameManager.currGameStatus })

    fun untilClearedPanel(game: GameActivity) = assertTrue(waitFor(6000) { visible(game, R.id.cl_BottomAreaCleared) })

    fun touch(view: View, action: Int, x: Int, y: Int) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x.toFloat(), y.toFloat(), 0))

    /** Picks a jigsaw piece up, drags it so its margins become [x], [y] (before clamping) and lets go. */
    fun drag(piece: PuzzlePiece, x: Int, y: Int) {
        val params = piece.layoutParams as RelativeLayout.LayoutParams
        touch(piece, MotionEvent.ACTION_DOWN, 0, 0)
        val rawX = x - params.leftMargin
        val rawY = y - params.topMargin
        touch(piece, MotionEvent.ACTION_MOVE, rawX, rawY)
        touch(piece, MotionEvent.ACTION_UP, rawX, rawY)
    }

    fun margins(piece: PuzzlePiece) = (piece.layoutParams as RelativeLayout.LayoutParams).let { Pair(it.leftMargin, it.topMargin) }

    fun item(list: RecyclerView, position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView
}
