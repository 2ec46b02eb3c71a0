/*
 * Binds one row per chapter: each row shows the chapter title, its picture count and a lock state
 * label, and hosts a horizontal list of that chapter's pictures. onCreateViewHolder gives each
 * ViewHolder the context and the full chapter list, and onBindViewHolder passes the position and
 * the shared click callback to bindItems. bindItems reads the status from GameManager and styles
 * the row from it. It then passes the position, status, pictures and callback to a new
 * GallaryAdapter.
 */
package com.telvera.hgwya1

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * clickListener is never called here; it is only forwarded into each row's GallaryAdapter.
 */
class ChapterAdapter (val activity: Context, val allChapterList: ArrayList<Chapter>, val clickListener: (Int, Int, Int, Int) -> Unit) :
    RecyclerView.Adapter<ChapterAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(activity, allChapterList, LayoutInflater.from(parent.context).inflate(R.layout.chapter_list, parent, false), parent.context)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(position, clickListener)
    }

    override fun getItemCount(): Int {
        // The row count comes from ChapterList.getMaxChapter (10 for the shown table), not from
        // allChapterList, so the list passed in must hold at least that many chapters or bindItems
        // fails when indexing.
        return ChapterList.getMaxChapter()
    }

    class ViewHolder(val activity: Context, val allChapterList: ArrayList<Chapter>, itemView: View, cxt: Context) :
        RecyclerView.ViewHolder(itemView) {

        fun bindItems(position: Int, clickListener: (Int, Int, Int, Int) -> Unit) {

            // Positions are 0-based while chapters are numbered from 1: position 0 shows CHAPTER 1
            // and asks GameManager for chapter 1.
            val chapter = position + 1
            val chapterList = allChapterList[position]
            val infos = chapterList.infoList
            val count = infos.size

            val chapterTv = itemView.findViewById<TextView>(R.id.tv_ch)
            val counterTv = itemView.findViewById<TextView>(R.id.tv_ch_counter)
            val picsTv = itemView.findViewById<TextView>(R.id.tv_ch_pics)
            val statusTv = itemView.findViewById<TextView>(R.id.tv_ch_status)
            val galleryRecycle = itemView.findViewById<RecyclerView>(R.id.rcv_Chapter)

            val colorChapterTitle   : Int = ContextCompat.getColor(activity, R.color.gallaryChapterTitle)
            val colorChapterTitleL  : Int = ContextCompat.getColor(activity, R.color.gallaryChapterTitleL)
            val colorLocked         : Int = ContextCompat.getColor(activity, R.color.gallaryLocked)
            val colorNeedClear      : Int = ContextCompat.getColor(activity, R.color.gallaryNeedClear)

            var status: Int = GameManager.getChapterStatus(chapter)

            chapterTv.text = "CHAPTER $chapter"
            counterTv.text = count.toString()

            // Test mode overrides the stored status, so every row is styled as cleared and its
            // gallery receives CLEARED.
            if (MainActivity.testmode) {
                status = CommonValue.CLEARED
            }

            if (CommonValue.LOCKED == status) {
                chapterTv.setTextColor(colorChapterTitleL)
                counterTv.setTextColor(colorChapterTitleL)
                picsTv.setTextColor(colorChapterTitleL)
                statusTv.visibility = View.VISIBLE
                statusTv.setTextColor(colorLocked)
                statusTv.text = activity.getText(R.string.locked)
            } else {
                chapterTv.setTextColor(colorChapterTitle)
                counterTv.setTextColor(colorChapterTitle)
                picsTv.setTextColor(colorChapterTitle)

                if (CommonValue.UNLOCKED == status) {
                    statusTv.visibility = View.VISIBLE
                    statusTv.setTextColor(colorNeedClear)
                    statusTv.text = activity.getText(R.string.needtoclear)
                } else {
                    // INVISIBLE rather than GONE keeps the label's space, so cleared rows keep the
                    // same layout as the others.
                    statusTv.visibility = View.INVISIBLE
                }
            }

            // A new layout manager and adapter are set on each bind, so a recycled row shows this
            // chapter's pictures and status instead of those it showed before.
            val layoutManager : LinearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            galleryRecycle.layoutManager = layoutManager
            galleryRecycle.adapter = GallaryAdapter(position, status, infos, clickListener)
        }
    }
}
