/*
 * Drives each feature a user can reach, starting every test from a fresh launch and moving between
 * screens with the driver's click, follow and play helpers. Tests seed chapter status or pending
 * video work in the shared GameManager before pressing Play. They then check both the stored state
 * and the views on screen. The game's timers run on real time, so every wait is bounded through
 * waitFor, and pieces are only touched after the status reaches PLAYING. The video buttons are
 * expected to change stored status right after the click, while the screen only shows the change
 * after the controller pauses and resumes.
 */
package com.telvera.hgwya1

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import java.util.Timer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** One test for each job in JOBS.md, from the app's start. */
class JobsTest : AppDriver() {

    @Test
    fun launchLoadsFirstRunProgressAndShowsTheMainScreen() {
        // A first launch should make chapter 1 current and UNLOCKED in both GameManager and
        // SFManager, with the ad system ready and the screen width already measured.
        val main = launch()
        assertTrue(main.application is App)
        assertTrue(MainActivity.screenWidth > 0f)
        assertTrue(ADManager.adReady)
        assertEquals(1, GameManager.currChapter)
        assertEquals(CommonValue.UNLOCKED, GameManager.getChapterStatus(1))
        assertEquals(1, SFManager.currentChapter)
        assertEquals("Play", main.findViewById<Button>(R.id.playButton).text)
        assertEquals("Gallery", main.findViewById<Button>(R.id.gallaryButton).text)
        assertTrue(main.findViewById<View>(R.id.gallaryButton).isShown)
    }

    @Test
    fun playShowsReadyThenStartsTheCurrentChapter() {
        val game = play(launch()).get()
        assertEquals("CHAPTER 1", game.findViewById<TextView>(R.id.tv_GameChapter).text)
        assertEquals("Jigsaw Puzzle  9 pieces", game.findViewById<TextView>(R.id.tv_GameInfo).text)
        // The picture used for play is expected to be square.
        val picture = (game.imageView.drawable as BitmapDrawable).bitmap
        assertEquals(picture.width, picture.height)
        // Chapter 1 is a jigsaw of 9 pieces, matching the info line above.
        assertEquals(9, game.pieces.size)
        assertEquals(CommonValue.STATUS_READY, GameManager.currGameStatus)
        // The Ready banner starts hidden and appears within about 2.6 s.
        assertFalse(visible(game, R.id.ll_GameStatus))
        assertTrue(waitFor(2600) { visible(game, R.id.ll_GameStatus) })
        assertEquals("Ready", game.findViewById<TextView>(R.id.tvGameStatus).text)
        // The banner must hide while the status is still READY, so hiding comes before the switch
        // to PLAYING.
        assertTrue(waitFor(2000) { !visible(game, R.id.ll_GameStatus) && CommonValue.STATUS_READY == GameManager.currGameStatus })
        untilPlaying()
        // The play panel shows once the UI thread runs what startGame posted.
        assertTrue(waitFor(1000) { visible(game, R.id.cl_BottomArea) })
        // Once play starts, every piece is fully opaque.
        assertTrue(game.pieces.all { 1.0f <= it.alpha })
        // startGame's screen update reads the status, so it must see PLAYING even when it runs at once.
        GameManager.setGameStatus(CommonValue.STATUS_READY)
        game.startGame(Timer())
        assertTrue(visible(game, R.id.cl_BottomArea))
    }

    @Test
    fun jigsawPiecesSnapIntoPlaceUntilTheChapterIsCleared() {
        val game = play(launch()).get()
        untilPlaying()
        // The loop iterates a copy of pieces, so it does not depend on whether a drop changes the
        // live list.
        for (piece in game.pieces.toList()) {
            // Dropping a piece on its own home x and y marks it matched and pins its margins
            // there.
            drag(piece, piece.x, piece.y)
            assertTrue(piece.matchPos)
            assertEquals(Pair(piece.x, piece.y), margins(piece))
        }
        // The last drop saves chapter 1 as CLEARED at once, before the CLEAR banner has run.
        assertEquals(CommonValue.CLEARED, SFManager.getChapterStatus(1))
        assertTrue(waitFor(1000) { visible(game, R.id.ll_GameStatus) })
        assertEquals("CLEAR", game.findViewById<TextView>(R.id.tvGameStatus).text)
        // The banner runs 36 ticks of 100 ms, about 3.6 s, before the cleared panel appears, which
        // fits inside the 6 s wait.
        untilClearedPanel(game)
        assertTrue(game.btnNextChapter.isClickable)
    }

    @Test
    fun slidePuzzleIsSolvedByTappingNeighboursOfTheEmptyCell() {
        // With chapter 2 unlocked, Play is expected to open chapter 2, a 3 X 3 slide puzzle.
        val main = launch()
        GameManager.setChapterStatus(2, CommonValue.UNLOCKED)
        val game = play(main).get()
        assertEquals("Slide Puzzle  3 X 3", game.findViewById<TextView>(R.id.tv_GameInfo).text)
        untilPlaying()
        // Put every piece home through the game's own swap, then undo the last move by hand.
        for (p in game.pieces.toList()) game.switchPuzzle(p, game.pieces.first { it.cur_col == p.col && it.cur_row == p.row }, true)
        val empty = game.pieces.first { it.empty }
        // This tile sits just left of the empty cell's home, so swapping them leaves exactly one
        // move to solve.
        val last = game.pieces.first { it.row == empty.row && it.col == empty.col - 1 }
        game.switchPuzzle(empty, last, true)
        // Touching the tile slides it back into the empty cell, which solves the puzzle and should
        // save chapter 2 as CLEARED.
        touch(last, MotionEvent.ACTION_DOWN, 0, 0)
        assertEquals(Pair(last.x, last.y), margins(last))
        assertEquals(CommonValue.CLEARED, SFManager.getChapterStatus(2))
        untilClearedPanel(game)
    }

    @Test
    fun showOriginalFadesBackToThePictureAndReturnsToPlay() {
        val game = play(launch()).get()
        untilPlaying()
        // The first tap enters SHOW_ORIGINAL, fading the picture in and the pieces out.
        click(game, R.id.btnShowOriginal)
        assertEquals(CommonValue.STATUS_SHOW_ORIGINAL, GameManager.currGameStatus)
        assertTrue(waitFor(2000) { 1.0f <= game.imageView.alpha })
        // The 0.01 bound allows for float steps in the fade.
        assertTrue(game.pieces.all { it.alpha <= 0.01f })
        // A second tap returns to play with the path overlay at full alpha.
        click(game, R.id.btnShowOriginal)
        untilPlaying()
        assertTrue(game.imageViewPath.alpha >= 1.0f)
    }

    @Test
    fun chapterNavigationFollowsTheChapterStatus() {
        val main = launch()
        GameManager.setChapterStatus(1, CommonValue.CLEARED)
        GameManager.unlockChapterStatus(2)
        val game = play(main).get()
        // A cleared chapter opens in STATUS_CLEAR rather than READY, so next can be tapped without
        // waiting.
        assertEquals(CommonValue.STATUS_CLEAR, GameManager.currGameStatus)
        assertTrue(game.btnNextChapter.isClickable)
        click(game, R.id.btnNextChapter)
        assertEquals("CHAPTER 2", game.findViewById<TextView>(R.id.tv_GameChapter).text)
        untilPlaying()
        // While chapter 2, not yet cleared, is played, next is not clickable.
        assertFalse(game.btnNextChapter.isClickable)
        click(game, R.id.btnPrevChapter)
        assertEquals("CHAPTER 1", game.findViewById<TextView>(R.id.tv_GameChapter).text)
        // Going back to a cleared chapter shows its cleared panel straight away.
        assertEquals(CommonValue.STATUS_CLEAR, GameManager.currGameStatus)
        assertTrue(visible(game, R.id.cl_BottomAreaCleared))
        // Retry restarts the cleared chapter from READY with no piece matched.
        click(game, R.id.btnRetry)
        assertEquals(CommonValue.STATUS_READY, GameManager.currGameStatus)
        untilPlaying()
        assertTrue(game.pieces.none { it.matchPos })
    }

    @Test
    fun aVideoUnlocksALockedChapter() {
        val main = launch()
        GameManager.setChapterStatus(1, CommonValue.CLEARED)
        val controller = play(main)
        val game = controller.get()
        // Chapter 2 is still LOCKED, so next shows the lock block and the unlock panel.
        click(game, R.id.btnNextChapter)
        assertTrue(visible(game, R.id.cl_lockBlock) && visible(game, R.id.cl_BottomUnlock))
        click(game, R.id.btnPlayADUnlock)
        // The unlock is stored as soon as the button is clicked, but the lock block only goes
        // after pause and resume.
        assertEquals(CommonValue.UNLOCKED, GameManager.getChapterStatus(2))
        controller.pause().resume()
        assertFalse(visible(game, R.id.cl_lockBlock))
        untilPlaying()
        assertEquals(2, GameManager.currChapter)
    }

    @Test
    fun aVideoCompletesTheChapterAndUnlocksTheNext() {
        val controller = play(launch())
        val game = controller.get()
        untilPlaying()
        // The video completes chapter 1 at once. The cleared panel and the unlock of chapter 2 are
        // checked only after resume.
        click(game, R.id.btnPlayAD)
        assertEquals(CommonValue.CLEARED, GameManager.getChapterStatus(1))
        controller.pause().resume()
        assertEquals(CommonValue.STATUS_CLEAR, GameManager.currGameStatus)
        assertTrue(visible(game, R.id.cl_BottomAreaCleared))
        assertEquals(CommonValue.UNLOCKED, GameManager.getChapterStatus(2))
    }

    @Test
    fun aVideoPutsTheChosenPictureOnAClearedChapter() {
        val main = launch()
        GameManager.setChapterStatus(1, CommonValue.CLEARED)
        val controller = play(main)
        click(controller.get(), R.id.btnSetting)
        val setting = follow(controller.get(), SettingActivity::class.java).get()
        val strip = setting.findViewById<RecyclerView>(R.id.rcv_SlideList)
        // The strip lists chapter 1's 5 pictures, and position 2 is chapter01_3.
        assertEquals(5, strip.adapter!!.itemCount)
        item(strip, 2).performClick()
        assertEquals(R.drawable.chapter01_3, setting.changeImageResId)
        click(setting, R.id.btnPlayADChgImg)
        // The change video closes the settings screen, and the game picks up the new picture on
        // resume.
        assertTrue(setting.isFinishing)
        controller.pause().resume()
        assertEquals(R.drawable.chapter01_3, GameManager.getGameImage(1))
        untilPlaying()
    }

    @Test
    fun galleryListsEveryChapterWithItsPictures() {
        val main = launch()
        GameManager.setChapterStatus(1, CommonValue.CLEARED)
        GameManager.unlockChapterStatus(2)
        click(main, R.id.gallaryButton)
        val gallary = follow(main, GallaryActivity::class.java).get()
        val list = gallary.findViewById<RecyclerView>(R.id.rcv_Gallary)
        // All 10 chapters are listed, whatever their status.
        assertEquals(10, list.adapter!!.itemCount)
        val labels = (0..2).map { item(list, it).findViewById<TextView>(R.id.tv_ch_status) }
        assertEquals("CHAPTER 1", item(list, 0).findViewById<TextView>(R.id.tv_ch).text)
        assertEquals("5", item(list, 0).findViewById<TextView>(R.id.tv_ch_counter).text)
        // The cleared chapter hides its label, the unlocked one reads Need to clear, and the
        // locked one reads LOCKED in its own colours.
        assertEquals(View.INVISIBLE, labels[0].visibility)
        assertEquals("Need to clear", labels[1].text)
        assertEquals(color(gallary, R.color.gallaryNeedClear), labels[1].currentTextColor)
        assertEquals("LOCKED", labels[2].text)
        assertEquals(color(gallary, R.color.gallaryLocked), labels[2].currentTextColor)
        assertEquals(color(gallary, R.color.gallaryChapterTitleL), item(list, 2).findViewById<TextView>(R.id.tv_ch).currentTextColor)
        val strips = (0..2).map { item(list, it).findViewById<RecyclerView>(R.id.rcv_Chapter) }
        assertEquals(5, strips[0].adapter!!.itemCount)
        // A tap on a locked chapter's picture opens nothing, because GallaryActivity only shows
        // pictures of CLEARED chapters.
        item(strips[2], 0).performClick()
        assertFalse(visible(gallary, R.id.iv_GallaryView))
        // A cleared chapter's picture opens the viewer, and a tap on the viewer closes it.
        item(strips[0], 1).performClick()
        assertTrue(visible(gallary, R.id.iv_GallaryView))
        click(gallary, R.id.iv_GallaryView)
        assertFalse(visible(gallary, R.id.iv_GallaryView))
    }

    @Test
    fun progressSurvivesARestart() {
        launch()
        GameManager.setChapterStatus(3, CommonValue.CLEARED)
        GameManager.setChapterImage(3, R.drawable.chapter03_2)
        // Zeroing currChapter in memory means the relaunch must restore 3 from storage, where it
        // is kept under current_chapter.
        GameManager.currChapter = 0
        launch()
        assertEquals(3, GameManager.currChapter)
        assertEquals(CommonValue.CLEARED, GameManager.getChapterStatus(3))
        assertEquals(R.drawable.chapter03_2, GameManager.getGameImage(3))
        val saved = App.context().getSharedPreferences("HGWY_SF", Context.MODE_PRIVATE)
        assertEquals(3, saved.getInt("current_chapter", -1))
    }

    /**
     * Resolves a colour resource to an int so it can be compared with a TextView's current text
     * colour.
     */
    private fun color(context: Context, id: Int) = ContextCompat.getColor(context, id)
}
