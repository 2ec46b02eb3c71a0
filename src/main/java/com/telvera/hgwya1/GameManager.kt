/*
 * Keeps the current chapter, chapter status, game status and game image in memory and mirrors them
 * to SFManager, which also holds per-chapter data and the ad-work record. init clears any pending
 * ad work and then loads saved state. Several setters write through to SFManager at once, while
 * savePref copies all four current values together.
 */
package com.telvera.hgwya1

import android.content.Context

object GameManager {

    // Game 상황을 저장한다.
    var currChapter = 0
    var currChapterStatus = 0
    var currGameStatus = 0
    var currGameImage = 0

    var chapterInfo: List<Chapter> = ArrayList()
    var status = CommonValue.STATUS_LOBBY

    val gameStatus: Int
        get() = currGameStatus

    val isPlaying: Boolean
        get() = CommonValue.STATUS_PLAYING == currGameStatus

    fun getADWork(): Int {
        return SFManager.ADInfo
    }

    fun init(context: Context) {
        // AD System을 초기화 하고, 저장된 정보를 Loading한다.
        setADWork(CommonValue.AD_WORK_CLEAR, 0, 0)
        loadPref()
    }

    fun loadPref() {
        currChapter = SFManager.currentChapter
        // A stored chapter of -1 means no saved game, so defaults are set and written back at
        // once; otherwise the other three values are read.
        if (-1 == currChapter) {
            initPrefValues()
            savePref()
        } else {
            currChapterStatus = SFManager.currentChapterStatus
            currGameStatus = SFManager.currentGameStatus
            currGameImage = SFManager.currentGameImage
        }
    }

    fun savePref() {
        SFManager.currentChapter = currChapter
        SFManager.currentChapterStatus = currChapterStatus
        SFManager.currentGameStatus = currGameStatus
        SFManager.currentGameImage = currGameImage
    }

    fun initPrefValues() {
        currChapter = 1
        currChapterStatus = CommonValue.UNLOCKED
        currGameStatus = CommonValue.STATUS_PLAYING
        // Uses chapter 1's first image, so its infoList must not be empty.
        currGameImage = ChapterList.getChapter(currChapter).infoList[0].img
        SFManager.setChapterStatus(currChapter, currChapterStatus)
    }

    fun getChapterStatus(chapter: Int): Int {
        return SFManager.getChapterStatus(chapter)
    }

    fun getGameImage(chapter: Int): Int {
        var res = SFManager.getChapterImage(chapter)
        // 0 means no image is stored yet, so the chapter's first image is saved and later calls
        // read it from the store.
        if (0 == res) {
            res = ChapterList.getChapter(chapter).infoList[0].img
            SFManager.setChapterImage(chapter, res)
        }
        return res
    }

    /**
     * Updates the in-memory current chapter and status, but persists only the per-chapter status.
     */
    fun setChapterStatus(chapter: Int, status: Int) {
        currChapter = chapter
        currChapterStatus = status
        SFManager.setChapterStatus(chapter, status)
    }

    fun unlockChapterStatus(chapter: Int) {
        SFManager.unlockChapterStatus(chapter)
    }

    fun setGameStatus(status: Int) {
        currGameStatus = status
        SFManager.currentGameStatus = status
    }

    fun setGameImage(resid: Int) {
        SFManager.currentGameImage = resid
    }

    fun setCurrentChpater(chapter: Int) {
        currChapter = chapter
        SFManager.currentChapter = currChapter
    }

    fun setADWork(type: Int, ch: Int, img: Int) {
        // CLEAR wipes the stored ad work, CHANGE_IMAGE stores the type with chapter and image, and
        // any other type stores only the type, ignoring ch and img.
        if (CommonValue.AD_WORK_CLEAR == type) {
            SFManager.clearADWorkInfo()
        } else if (CommonValue.AD_WORK_CHANGE_IMAGE == type) {
            SFManager.setChangeImage(type, ch, img)
        } else {
            SFManager.ADInfo = type
        }
    }

    fun setChapterImage(ch: Int, res: Int) {
        SFManager.setChapterImage(ch, res)
    }

    fun getADImage(ch: Int): Int {
        return SFManager.getADImage(ch)
    }

    fun findMaxClearedChapter(): Int {
        var maxCount = ChapterList.getMaxChapter()

        // Scans from the last chapter down and returns the first cleared one, or 0 if none is
        // cleared. With 10 chapters and 1 to 3 cleared, it checks 10 down to 4, then returns 3. In
        // test mode every chapter counts as cleared.
        while (maxCount >= 1) {
            var chapterStatus = SFManager.getChapterStatus(maxCount)
            if(MainActivity.testmode) chapterStatus = CommonValue.CLEARED
            if (CommonValue.CLEARED == chapterStatus) {
                return maxCount
            }
            maxCount--
        }
        return 0
    }

    class Chapter(val idx: Int) {
        var imgInfo: MutableList<String> = ArrayList()
    }
}
