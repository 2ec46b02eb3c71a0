/*
 * A singleton that stores game progress in the private "HGWY_SF" SharedPreferences, which is
 * fetched from App.context() on every access. Per-chapter values use keys made from a prefix plus
 * the chapter number. Writes use apply(), so the in-memory value changes at once while the disk
 * write happens in the background. Ad work state is kept as one type value plus one pending image
 * per chapter.
 */
package com.telvera.hgwya1

import android.content.Context
import android.content.SharedPreferences

object SFManager {
    fun getSF(): SharedPreferences {
        return App.context().getSharedPreferences("HGWY_SF", Context.MODE_PRIVATE)
    }

    var currentChapter:Int
        get() {
            // -1 means no current chapter has been stored yet.
            return getSF().getInt("current_chapter", -1)
        }
        set(value) {
            getSF().edit().putInt("current_chapter",value).apply()
        }

    var currentChapterStatus:Int
        get() {
            return getSF().getInt("current_chapter_status", 0)
        }
        set(value) {
            getSF().edit().putInt("current_chapter_status",value).apply()
        }

    var currentGameStatus:Int
        get() {
            return getSF().getInt("current_game_status", 0)
        }
        set(value) {
            getSF().edit().putInt("current_game_status",value).apply()
        }

    var currentGameImage:Int
        get() {
            return getSF().getInt("current_game_image", 0)
        }
        set(value) {
            getSF().edit().putInt("current_game_image",value).apply()
        }

    fun getChapterStatus(ch:Int):Int {
        // In test mode, chapters with no stored status read as cleared; otherwise they read as
        // locked.
        val defaultStatus = if(MainActivity.testmode) {
            CommonValue.CLEARED
        } else {
            CommonValue.LOCKED
        }
        // For example, chapter 3 reads the key "status_chaper3".
        return getSF().getInt("status_chaper"+ch, defaultStatus)
    }

    fun setChapterStatus(ch: Int, st: Int) {
        // Storing any status also makes that chapter the current one.
        currentChapter = ch
        getSF().edit().putInt("status_chaper"+ch, st).apply()
    }

    fun unlockChapterStatus(ch: Int) {
        getSF().edit().putInt("status_chaper"+ch, CommonValue.UNLOCKED).apply()
    }

    fun setChapterImage(ch:Int, res:Int) {
        getSF().edit().putInt("chaper_image"+ch, res).apply()
    }

    fun getChapterImage(ch:Int):Int {
        return getSF().getInt("chaper_image"+ch, 0)
    }

    //AD Working
    var ADInfo :Int
        get() {
            return getSF().getInt("ad_work", 0)
        }
        set(value) {
            getSF().edit().putInt("ad_work",value).apply()
        }

    fun getADImage(ch:Int):Int {
        return getSF().getInt("change_image"+ch, 0)
    }

    /**
     * Each call overwrites the single ad work type, so only the latest type is kept.
     */
    fun setChangeImage(type:Int, ch:Int, res:Int) {
        getSF().edit().putInt("ad_work", type).apply()
        getSF().edit().putInt("change_image"+ch, res).apply()
    }

    fun clearADWorkInfo() {
        getSF().edit().remove("ad_work").apply()
        // Removes the image keys for chapters 1 through the maximum chapter, inclusive.
        for (chapter in 1..ChapterList.getMaxChapter()) {
            getSF().edit().remove("change_image"+chapter).apply()
        }
    }
}
