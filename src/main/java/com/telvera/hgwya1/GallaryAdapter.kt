package com.telvera.hgwya1

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * One thumbnail per ChapterInfo in a horizontal strip; a tap hands the chapter, the position, the
 * status and the full picture's resource id to clickListener.
 */
class GallaryAdapter (val chapter: Int, val status: Int, val infos: ArrayList<ChapterInfo>, val clickListener: (Int, Int, Int, Int) -> Unit) :
    RecyclerView.Adapter<GallaryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.gallary_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = infos[position]
        holder.itemView.findViewById<ImageView>(R.id.iv_Thumb).setImageResource(info.thumbnail)
        holder.itemView.setOnClickListener {
            clickListener(chapter, position, status, info.img)
        }
    }

    override fun getItemCount(): Int {
        return infos.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
