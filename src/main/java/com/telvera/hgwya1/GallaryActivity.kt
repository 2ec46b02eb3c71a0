package com.telvera.hgwya1

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

/**
 * Every chapter with its pictures; a tap on a picture of a cleared chapter shows it over the list
 * until it is tapped again.
 */
class GallaryActivity : MaryHarryActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallary)

        val ivGallaryView = findViewById<ImageView>(R.id.iv_GallaryView)
        ivGallaryView.setOnClickListener {
            ivGallaryView.visibility = View.GONE
        }

        val rcvGallary = findViewById<RecyclerView>(R.id.rcv_Gallary)
        rcvGallary.layoutManager = LinearLayoutManager(this)
        rcvGallary.adapter = ChapterAdapter(this, ChapterList.getAllChapter(), { chapter: Int, position: Int, status: Int, resourceId: Int ->
            if (CommonValue.CLEARED == status) {
                ivGallaryView.setImageResource(resourceId)
                ivGallaryView.visibility = View.VISIBLE
            }
        })
    }
}
