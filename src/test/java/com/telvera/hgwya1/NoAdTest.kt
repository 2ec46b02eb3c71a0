/*
 * Runs the video buttons with Tapjoy offline and checks two things: the No video alert appears,
 * and saved progress is left as it was. The offline switch is set in a Before hook, ahead of each
 * test's launch. noAdDialog takes the latest dialog, asserts that it is showing with the expected
 * title and message, and returns it so the test can close it.
 */
package com.telvera.hgwya1

import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.widget.TextView
import com.tapjoy.Tapjoy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** With no connection, no placement is ever requested: every video button answers -1 (own JVM, see pom.xml). */
class NoAdTest : AppDriver() {

    @Before
    fun offline() {
        Tapjoy.online = false
    }

    @Test
    fun aVideoButtonWithNoPlacementShowsTheNoAdDialogUntilOk() {
        val game = play(launch()).get()
        untilPlaying()
        click(game, R.id.btnPlayAD)
        val dialog = noAdDialog()
        // OK closes the dialog once the looper runs, and chapter 1 stays UNLOCKED, so no
        // auto-clear was applied.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals(CommonValue.UNLOCKED, GameManager.getChapterStatus(1))
    }

    @Test
    fun withNoPlacementTheUnlockAndChangeVideosChangeNothing() {
        val main = launch()
        GameManager.setChapterStatus(1, CommonValue.CLEARED)
        val game = play(main).get()
        click(game, R.id.btnNextChapter)
        click(game, R.id.btnPlayADUnlock)
        noAdDialog().dismiss()
        assertEquals(CommonValue.LOCKED, GameManager.getChapterStatus(2))

        // The settings screen is built directly for chapter 1. It stays open, which shows the
        // change video never ran.
        val setting = Robolectric.buildActivity(SettingActivity::class.java, Intent().putExtra("chapter", 1)).setup().get()
        click(setting, R.id.btnPlayADChgImg)
        noAdDialog()
        assertFalse(setting.isFinishing)
    }

    private fun noAdDialog(): AlertDialog {
        // The cast fails the test if no AlertDialog was shown.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("No video", dialog.findViewById<TextView>(android.support.v7.appcompat.R.id.alertTitle)!!.text)
        assertEquals(App.context().getString(R.string.has_no_ad), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        return dialog
    }
}
