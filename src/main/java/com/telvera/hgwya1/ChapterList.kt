/*
 * Supplies the fixed chapter table: ten chapters of five pictures each, where each picture has a
 * thumbnail drawable, a full image drawable and a scrolly value, and each chapter has a GameInfo.
 * makeChapterInfo builds the whole table as new lists on each call. Every accessor calls it and
 * then reads from that new copy, so nothing is cached and callers can change the returned lists
 * without affecting later calls. Chapters are numbered from 1 by their order in the list, which is
 * what getChapter and getChapterInfoByImageId expect, while ChapterAdapter indexes the same list
 * from 0.
 */
package com.telvera.hgwya1

import android.util.Log

class ChapterList {
    companion object {
        /**
         * Returns a new list on each call, so two callers never share one instance.
         */
        fun getAllChapter () : ArrayList<Chapter> {
            return makeChapterInfo()
        }

        /**
         * chapter is 1-based: getChapter(3) reads index 2 and returns chapter 3's entry; 0 or a
         * number above getMaxChapter throws IndexOutOfBoundsException from ArrayList.get.
         */
        fun getChapter (chapter : Int) : Chapter {
            return makeChapterInfo().get(chapter - 1)
        }

        /**
         * Scans the given chapter's pictures in order and returns the first whose full image id
         * equals imgid; for example, chapter 2 with R.drawable.chapter02_4 returns the entry with
         * scrolly 0. The chapter number has the same 1-based range as in getChapter.
         */
        fun getChapterInfoByImageId (chapter : Int, imgid : Int) : ChapterInfo {
            val chapterInfos = makeChapterInfo().get(chapter - 1)
            for (info in chapterInfos.infoList) {
                // Logs every compared entry, so a miss in chapter 1 writes five debug lines before
                // the fallback below.
                Log.d(MainActivity.TAG, "chapter = $chapter, imgid = $imgid, info.img = ${info.img}")
                if (imgid == info.img) return info
            }

            // No matching image: fall back to a default entry without thumbnail or scroll offset
            return ChapterInfo(0, imgid, 0)
        }

        /**
         * Builds the full table only to count it; with the shown data the result is 10.
         */
        fun getMaxChapter () : Int {
            return makeChapterInfo().size
        }

        /**
         * The order of each infoList is the order ChapterAdapter passes to GallaryAdapter and the
         * order getChapterInfoByImageId searches; ChapterAdapter shows its size, 5 here, as the
         * picture count.
         */
        fun makeChapterInfo() : ArrayList<Chapter> {
            val chapter01List = ArrayList<ChapterInfo>()
            // scrolly values in this table range from 0 to 400; they are stored as given and not
            // checked here.
            chapter01List.add(ChapterInfo(R.drawable.thumb_chapter01_1,R.drawable.chapter01_1, 150))
            chapter01List.add(ChapterInfo(R.drawable.thumb_chapter01_2,R.drawable.chapter01_2, 150))
            chapter01List.add(ChapterInfo(R.drawable.thumb_chapter01_3,R.drawable.chapter01_3, 180))
            chapter01List.add(ChapterInfo(R.drawable.thumb_chapter01_4,R.drawable.chapter01_4, 150))
            chapter01List.add(ChapterInfo(R.drawable.thumb_chapter01_5,R.drawable.chapter01_5, 150))

            val chapter02List = ArrayList<ChapterInfo>()
            chapter02List.add(ChapterInfo(R.drawable.thumb_chapter02_1,R.drawable.chapter02_1, 200))
            chapter02List.add(ChapterInfo(R.drawable.thumb_chapter02_2,R.drawable.chapter02_2, 200))
            chapter02List.add(ChapterInfo(R.drawable.thumb_chapter02_3,R.drawable.chapter02_3, 150))
            chapter02List.add(ChapterInfo(R.drawable.thumb_chapter02_4,R.drawable.chapter02_4, 0))
            chapter02List.add(ChapterInfo(R.drawable.thumb_chapter02_5,R.drawable.chapter02_5, 100))

            val chapter03List = ArrayList<ChapterInfo>()
            chapter03List.add(ChapterInfo(R.drawable.thumb_chapter03_1,R.drawable.chapter03_1, 150))
            chapter03List.add(ChapterInfo(R.drawable.thumb_chapter03_2,R.drawable.chapter03_2, 150))
            chapter03List.add(ChapterInfo(R.drawable.thumb_chapter03_3,R.drawable.chapter03_3, 150))
            chapter03List.add(ChapterInfo(R.drawable.thumb_chapter03_4,R.drawable.chapter03_4, 150))
            chapter03List.add(ChapterInfo(R.drawable.thumb_chapter03_5,R.drawable.chapter03_5, 200))

            val chapter04List = ArrayList<ChapterInfo>()
            chapter04List.add(ChapterInfo(R.drawable.thumb_chapter04_1,R.drawable.chapter04_1, 150))
            chapter04List.add(ChapterInfo(R.drawable.thumb_chapter04_2,R.drawable.chapter04_2, 100))
            chapter04List.add(ChapterInfo(R.drawable.thumb_chapter04_3,R.drawable.chapter04_3, 0))
            chapter04List.add(ChapterInfo(R.drawable.thumb_chapter04_4,R.drawable.chapter04_4, 250))
            chapter04List.add(ChapterInfo(R.drawable.thumb_chapter04_5,R.drawable.chapter04_5, 250))

            val chapter05List = ArrayList<ChapterInfo>()
            chapter05List.add(ChapterInfo(R.drawable.thumb_chapter05_1,R.drawable.chapter05_1, 100))
            chapter05List.add(ChapterInfo(R.drawable.thumb_chapter05_2,R.drawable.chapter05_2, 200))
            chapter05List.add(ChapterInfo(R.drawable.thumb_chapter05_3,R.drawable.chapter05_3, 200))
            chapter05List.add(ChapterInfo(R.drawable.thumb_chapter05_4,R.drawable.chapter05_4, 200))
            chapter05List.add(ChapterInfo(R.drawable.thumb_chapter05_5,R.drawable.chapter05_5, 200))

            val chapter06List = ArrayList<ChapterInfo>()
            chapter06List.add(ChapterInfo(R.drawable.thumb_chapter06_1,R.drawable.chapter06_1, 100))
            chapter06List.add(ChapterInfo(R.drawable.thumb_chapter06_2,R.drawable.chapter06_2, 250))
            chapter06List.add(ChapterInfo(R.drawable.thumb_chapter06_3,R.drawable.chapter06_3, 150))
            chapter06List.add(ChapterInfo(R.drawable.thumb_chapter06_4,R.drawable.chapter06_4, 100))
            chapter06List.add(ChapterInfo(R.drawable.thumb_chapter06_5,R.drawable.chapter06_5, 200))

            val chapter07List = ArrayList<ChapterInfo>()
            chapter07List.add(ChapterInfo(R.drawable.thumb_chapter07_1,R.drawable.chapter07_1, 300))
            chapter07List.add(ChapterInfo(R.drawable.thumb_chapter07_2,R.drawable.chapter07_2, 300))
            chapter07List.add(ChapterInfo(R.drawable.thumb_chapter07_3,R.drawable.chapter07_3, 200))
            chapter07List.add(ChapterInfo(R.drawable.thumb_chapter07_4,R.drawable.chapter07_4, 0))
            chapter07List.add(ChapterInfo(R.drawable.thumb_chapter07_5,R.drawable.chapter07_5, 0))

            val chapter08List = ArrayList<ChapterInfo>()
            chapter08List.add(ChapterInfo(R.drawable.thumb_chapter08_1,R.drawable.chapter08_1, 150))
            chapter08List.add(ChapterInfo(R.drawable.thumb_chapter08_2,R.drawable.chapter08_2, 0))
            chapter08List.add(ChapterInfo(R.drawable.thumb_chapter08_3,R.drawable.chapter08_3, 0))
            chapter08List.add(ChapterInfo(R.drawable.thumb_chapter08_4,R.drawable.chapter08_4, 100))
            chapter08List.add(ChapterInfo(R.drawable.thumb_chapter08_5,R.drawable.chapter08_5, 150))

            val chapter09List = ArrayList<ChapterInfo>()
            chapter09List.add(ChapterInfo(R.drawable.thumb_chapter09_1,R.drawable.chapter09_1, 0))
            chapter09List.add(ChapterInfo(R.drawable.thumb_chapter09_2,R.drawable.chapter09_2, 0))
            chapter09List.add(ChapterInfo(R.drawable.thumb_chapter09_3,R.drawable.chapter09_3, 400))
            chapter09List.add(ChapterInfo(R.drawable.thumb_chapter09_4,R.drawable.chapter09_4, 100))
            chapter09List.add(ChapterInfo(R.drawable.thumb_chapter09_5,R.drawable.chapter09_5, 100))

            val chapter10List = ArrayList<ChapterInfo>()
            chapter10List.add(ChapterInfo(R.drawable.thumb_chapter10_1,R.drawable.chapter10_1, 0))
            chapter10List.add(ChapterInfo(R.drawable.thumb_chapter10_2,R.drawable.chapter10_2, 0))
            chapter10List.add(ChapterInfo(R.drawable.thumb_chapter10_3,R.drawable.chapter10_3, 150))
            chapter10List.add(ChapterInfo(R.drawable.thumb_chapter10_4,R.drawable.chapter10_4, 100))
            chapter10List.add(ChapterInfo(R.drawable.thumb_chapter10_5,R.drawable.chapter10_5, 100))

            // Each GameInfo takes three integers; in this table the first alternates between 1 and
            // 2, and the second and third are always equal, ranging from 3 to 7.
            val chapters = ArrayList<Chapter>()
            val chapter01 = Chapter (GameInfo (1, 3, 3), chapter01List)
            val chapter02 = Chapter (GameInfo (2, 3, 3), chapter02List)
            val chapter03 = Chapter (GameInfo (1, 4, 4), chapter03List)
            val chapter04 = Chapter (GameInfo (2, 3, 3), chapter04List)
            val chapter05 = Chapter (GameInfo (1, 5, 5), chapter05List)
            val chapter06 = Chapter (GameInfo (2, 4, 4), chapter06List)
            val chapter07 = Chapter (GameInfo (1, 6, 6), chapter07List)
            val chapter08 = Chapter (GameInfo (2, 4, 4), chapter08List)
            val chapter09 = Chapter (GameInfo (1, 7, 7), chapter09List)
            val chapter10 = Chapter (GameInfo (2, 5, 5), chapter10List)

            // The add order sets chapter numbers: chapter01 at index 0 becomes chapter 1, so
            // reordering these lines renumbers the chapters everywhere.
            chapters.add(chapter01)
            chapters.add(chapter02)
            chapters.add(chapter03)
            chapters.add(chapter04)
            chapters.add(chapter05)
            chapters.add(chapter06)
            chapters.add(chapter07)
            chapters.add(chapter08)
            chapters.add(chapter09)
            chapters.add(chapter10)
            return chapters
        }
    }
}
