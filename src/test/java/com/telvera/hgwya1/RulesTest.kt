/*
 * Pins down the rules the user flows depend on, one rule per test. The rules covered are jigsaw
 * clamping and snapping, the slide puzzle's shuffle and moves, game-over, navigation panels,
 * stored video work, saved defaults and settings for chapters not yet cleared. Many tests seed
 * GameManager status and then call GameActivity methods directly rather than playing through, so
 * each rule is checked apart from the timed start sequence.
 */
package com.telvera.hgwya1

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import kotlin.math.hypot

/** The rules the jobs rest on, and their edge and error cases. */
class RulesTest : AppDriver() {

    @Test
    fun jigsawDragIsClampedToThePlayAreaAndSnapsOnlyWithinATenthOfTheDiagonal() {
        val game = play(launch()).get()
        untilPlaying()
        val piece = game.pieces.first { 0 == it.col && 0 == it.row }
        // A drag far past the edge clamps the margins to the screen width minus the piece width,
        // and to the play area height minus the piece height.
        drag(piece, 100000, 100000)
        assertEquals(Pair(MainActivity.screenWidth.toInt() - piece.width, game.gameLayout.height - piece.height), margins(piece))
        // For a 100 by 100 piece the diagonal is about 141.4, so the tolerance truncates to 14.
        val tolerance = (hypot(piece.width.toDouble(), piece.height.toDouble()) / 10).toInt()
        // One pixel beyond the tolerance on x alone leaves the piece unmatched.
        drag(piece, piece.x + tolerance + 1, piece.y)
        assertFalse(piece.matchPos)
        // Being off by the full tolerance on both x and y still snaps. At 14 and 14 the
        // straight-line distance is about 19.8, so the limit applies to each axis on its own.
        drag(piece, piece.x + tolerance, piece.y - tolerance)
        assertTrue(piece.matchPos)
        assertEquals(Pair(piece.x, piece.y), margins(piece))
        // Once matched, a piece stays at its home margins even when dragged away.
        drag(piece, 0, 0)
        assertEquals(Pair(piece.x, piece.y), margins(piece))
    }

    @Test
    fun slidePuzzleIsShuffledSolvablyAndOnlyANeighbourOfTheEmptyCellMoves() {
        val main = launch()
        GameManager.setChapterStatus(2, CommonValue.UNLOCKED)
        val game = play(main).get()
        untilPlaying()
        val pieces = game.pieces
        // After shuffling, the 9 pieces occupy 9 distinct cells.
        assertEquals(9, pieces.map { Pair(it.cur_col, it.cur_row) }.toSet().size)
        // 3 columns: solvable exactly when the tiles (empty cell aside) read row by row have an even number of inversions.
        val order = pieces.filter { !it.empty }.sortedBy { it.cur_row * 3 + it.cur_col }.map { it.row * 3 + it.col }
        // For example, the order 0,2,1,3,4,5,6,7 has one inversion, an odd count, and would fail
        // this check as unsolvable.
        assertEquals(0, order.indices.sumOf { i -> (i + 1 until order.size).count { order[it] < order[i] } } % 2)
        val empty = pieces.first { it.empty }
        val (col, row) = Pair(empty.cur_col, empty.cur_row)
        // A Manhattan distance of 1 means directly beside the empty cell. Every other tile must
        // ignore a touch.
        for (p in pieces.filter { !it.empty && Math.abs(it.cur_col - col) + Math.abs(it.cur_row - row) != 1 }) {
            val before = Pair(p.cur_col, p.cur_row)
            touch(p, MotionEvent.ACTION_DOWN, 0, 0)
            assertEquals(before, Pair(p.cur_col, p.cur_row))
        }
        val neighbour = pieces.first { !it.empty && Math.abs(it.cur_col - col) + Math.abs(it.cur_row - row) == 1 }
        val spot = Pair(neighbour.cur_x, neighbour.cur_y)
        // The touched neighbour takes the empty cell's grid spot, and the empty piece moves to the
        // neighbour's old pixel position.
        touch(neighbour, MotionEvent.ACTION_DOWN, 0, 0)
        assertEquals(Pair(col, row), Pair(neighbour.cur_col, neighbour.cur_row))
        assertEquals(spot, margins(empty))
    }

    @Test
    fun gameIsOverOnlyWhenEveryPieceMatches() {
        val main = launch()
        GameManager.setChapterStatus(1, CommonValue.CLEARED)
        val game = play(main).get()
        game.pieces.forEach { it.matchPos = true }
        // Game over follows whether every piece matches, and an empty list counts as over because
        // no piece is left unmatched.
        assertTrue(game.isGameOver(1))
        game.pieces.last().matchPos = false
        assertFalse(game.isGameOver(2))
        game.pieces.clear()
        assertTrue(game.isGameOver(1))
    }

    @Test
    fun navigationButtonsAndBottomPanelsFollowTheChapterAndGameStatus() {
        val main = launch()
        GameManager.setChapterStatus(1, CommonValue.CLEARED)
        GameManager.setChapterStatus(10, CommonValue.CLEARED)
        val game = play(main).get()
        // With chapters 1 and 10 cleared, Play is expected to open chapter 10. As the last chapter
        // it has next turned off and the bottom next button hidden.
        assertEquals("CHAPTER 10", game.findViewById<TextView>(R.id.tv_GameChapter).text)
        assertFalse(game.btnNextChapter.isClickable)
        assertTrue(game.btnPrevChapter.isClickable)
        assertTrue(visible(game, R.id.cl_BottomAreaCleared))
        assertEquals(View.INVISIBLE, game.btnNextChapterBottom.visibility)
        assertEquals(View.VISIBLE, game.btnPrevChapterBottom2.visibility)

        // Calling the screen methods for chapter 1 flips the buttons, because the first chapter
        // has no previous chapter.
        game.showPrevNextButton(1)
        game.showBottomArea(1)
        assertTrue(game.btnNextChapter.isClickable)
        assertFalse(game.btnPrevChapter.isClickable)
        assertEquals(View.VISIBLE, game.btnNextChapterBottom.visibility)
        assertEquals(View.INVISIBLE, game.btnPrevChapterBottom2.visibility)

        // In READY neither arrow is clickable, and chapter 2, locked by default here, shows only
        // the lock panels.
        GameManager.setGameStatus(CommonValue.STATUS_READY)
        game.showPrevNextButton(1)
        game.showBottomArea(2)
        assertFalse(game.btnNextChapter.isClickable || game.btnPrevChapter.isClickable)
        assertTrue(visible(game, R.id.cl_lockBlock) && visible(game, R.id.cl_BottomUnlock))
        assertFalse(visible(game, R.id.cl_BottomArea) || visible(game, R.id.cl_BottomAreaCleared))

        // In PLAYING only the play panel shows.
        GameManager.setGameStatus(CommonValue.STATUS_PLAYING)
        game.showBottomArea(1)
        assertTrue(visible(game, R.id.cl_BottomArea))
        assertFalse(visible(game, R.id.cl_BottomAreaCleared) || visible(game, R.id.cl_lockBlock))
    }

    @Test
    fun adWorkIsKeptPerTypeAndAppliedOnlyOnTheFirstResume() {
        val main = launch()
        GameManager.setADWork(CommonValue.AD_WORK_CHANGE_IMAGE, 4, R.drawable.chapter04_3)
        assertEquals(CommonValue.AD_WORK_CHANGE_IMAGE, GameManager.getADWork())
        assertEquals(R.drawable.chapter04_3, GameManager.getADImage(4))
        // A later UNLOCK replaces the work type but keeps chapter 4's image from the earlier
        // CHANGE_IMAGE.
        GameManager.setADWork(CommonValue.AD_WORK_UNLOCK, 4, R.drawable.chapter04_2)
        assertEquals(CommonValue.AD_WORK_UNLOCK, GameManager.getADWork())
        assertEquals(R.drawable.chapter04_3, GameManager.getADImage(4))
        // AD_WORK_CLEAR resets both the work and the image to 0.
        GameManager.setADWork(CommonValue.AD_WORK_CLEAR, 0, 0)
        assertEquals(0, GameManager.getADWork())
        assertEquals(0, GameManager.getADImage(4))

        GameManager.setChapterStatus(1, CommonValue.CLEARED)
        val controller = play(main)
        // The AUTOCLEAR recorded after Play is applied on resume and unlocks chapter 2.
        GameManager.setADWork(CommonValue.AD_WORK_AUTOCLEAR, 0, 0)
        controller.pause().resume()
        assertEquals(CommonValue.UNLOCKED, GameManager.getChapterStatus(2))
        GameManager.setChapterStatus(2, CommonValue.LOCKED)
        GameManager.setChapterStatus(1, CommonValue.CLEARED)
        // After the statuses are reset, a second resume changes nothing, so the work is used up
        // once.
        controller.pause().resume()
        assertEquals(CommonValue.LOCKED, GameManager.getChapterStatus(2))
    }

    @Test
    fun savedStateDefaultsAndLookups() {
        launch()
        // A chapter never saved reads as LOCKED, and findMaxClearedChapter gives 0 when none is
        // cleared.
        assertEquals(CommonValue.LOCKED, SFManager.getChapterStatus(5))
        assertEquals(0, GameManager.findMaxClearedChapter())
        GameManager.setChapterStatus(7, CommonValue.CLEARED)
        GameManager.setChapterStatus(2, CommonValue.CLEARED)
        // The result is the highest cleared chapter number, not the one set last.
        assertEquals(7, GameManager.findMaxClearedChapter())

        // With no picture chosen, chapter 4 uses its first picture.
        assertEquals(R.drawable.chapter04_1, GameManager.getGameImage(4))
        assertEquals(R.drawable.chapter04_1, SFManager.getChapterImage(4))

        assertEquals(400, ChapterList.getChapterInfoByImageId(9, R.drawable.chapter09_3).scrolly)
        // An id missing from chapter 9's list comes back as an info holding that id, with zero
        // thumbnail and scroll.
        val unknown = ChapterList.getChapterInfoByImageId(9, R.drawable.chapter01_1)
        assertEquals(listOf(0, R.drawable.chapter01_1, 0), listOf(unknown.thumbnail, unknown.img, unknown.scrolly))
    }

    @Test
    fun settingsOfAChapterNotClearedShowTheDisabledAreaAndIgnoreTaps() {
        launch()
        GameManager.unlockChapterStatus(2)
        val setting = Robolectric.buildActivity(SettingActivity::class.java, Intent().putExtra("chapter", 2)).setup().get()
        // For a chapter that is unlocked but not cleared, settings show the disabled area, and a
        // tap on a picture leaves the selection on the chapter's current picture.
        assertTrue(visible(setting, R.id.cl_BottomAreaDisable))
        assertFalse(visible(setting, R.id.cl_BottomAreaChange))
        item(setting.findViewById<RecyclerView>(R.id.rcv_SlideList)!!, 3).performClick()
        assertEquals(R.drawable.chapter02_1, setting.changeImageResId)
    }
}
