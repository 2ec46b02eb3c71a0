/*
 * A screen for picking a replacement image for one chapter, read from the "chapter" extra (default
 * 1). It shows a square preview of the chosen image and a horizontal thumbnail list of the
 * chapter's images. Tapping a thumbnail changes the preview only when the chapter is cleared. The
 * ad button stores the pending change through GameManager.setADWork and then plays a rewarded
 * video. The video callback closes the screen on a non-negative amount and shows an error dialog
 * on a negative one.
 */
package com.telvera.hgwya1

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

class SettingActivity : MaryHarryActivity() {
    /**
     * Resource id of the image currently in the preview; this is the value handed to setADWork.
     */
    var changeImageResId :Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent =  getIntent()
        val currentChapter = intent.getIntExtra("chapter", 1)
        setContentView(R.layout.activity_setting)
        // Points ADManager at this activity so that videos started here use it.
        ADManager.setContext(this)

        var targetImageId = GameManager.getGameImage(currentChapter)
        setCandidateImage(currentChapter, targetImageId)

        val tvChangeNumber = findViewById<TextView>(R.id.tv_ChangeChapter)
        tvChangeNumber.text = "CHAPTER " + currentChapter

        val btnPlayADChgImg = findViewById<Button>(R.id.btnPlayADChgImg)
        btnPlayADChgImg.setOnClickListener {
            // Taps are ignored while a video is already playing.
            if(!ADManager.isPlaying()) {
                // The pending change is stored before the video starts.
                GameManager.setADWork(CommonValue.AD_WORK_CHANGE_IMAGE, currentChapter, changeImageResId)
                ADManager.showVideo("CHANGE_IMAGE", { money->
                    adChangeImageCallback(money)
                })

            }
        }
        displayImageList(currentChapter)
    }

    fun setCandidateImage(currentChapter:Int, targetImageId:Int) {
        val ivCandidateImage = findViewById<ImageView>(R.id.iv_candidate)
        changeImageResId = targetImageId
        var chapterInfo = ChapterList.getChapterInfoByImageId(currentChapter, targetImageId)
        var candidateImage = BitmapFactory.decodeResource(resources, targetImageId)
        // Crops a square with a side equal to the bitmap width, starting at row scrolly. For
        // example, a 1080x1920 image with scrolly 400 keeps rows 400 to 1479.
        candidateImage = Bitmap.createBitmap(candidateImage, 0, chapterInfo.scrolly, candidateImage.width, candidateImage.width)
        ivCandidateImage.setImageBitmap(candidateImage)
    }

    fun adChangeImageCallback(money:Int) {
        // A negative amount is treated as no ad being available.
        if(money < 0) {
            showAdErrDialog()
        } else {
            this.finish()
        }
    }

    fun showAdErrDialog() {
        var dialog = AlertDialog.Builder(this)
        dialog.setTitle(getString(R.string.has_no_ad_title))
        dialog.setMessage(getString(R.string.has_no_ad))
        dialog.setPositiveButton(R.string.ok, { dialogInterface, i ->
            dialogInterface.dismiss()
        })
        dialog.show()
    }

    private fun displayImageList(chapter:Int) {
        val thumbnailListInfo = ChapterList.getChapter(chapter).infoList
        val chapterStatus = GameManager.getChapterStatus(chapter)
        val rcvGallaryList =  findViewById<RecyclerView>(R.id.rcv_SlideList)
        rcvGallaryList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Thumbnail taps are forwarded to picClickListener, which only uses the chapter and the
        // resource id.
        rcvGallaryList.adapter = GallaryAdapter(chapter, chapterStatus, thumbnailListInfo, { chapter:Int, position:Int, status:Int, resourceId:Int->
            picClickListener(chapter, position, status, resourceId)
        })
        showBottomArea(chapter)
    }

    fun showBottomArea(chapter:Int) {
        val clBottomAreaChange = findViewById<ConstraintLayout>(R.id.cl_BottomAreaChange)
        val clBottomAreaDisable = findViewById<ConstraintLayout>(R.id.cl_BottomAreaDisable)

        val chapterStatus = GameManager.getChapterStatus(chapter)
        // Only a cleared chapter shows the change controls; every other status shows the disabled
        // area instead.
        if(CommonValue.CLEARED == chapterStatus) {
            clBottomAreaChange.visibility = View.VISIBLE
            clBottomAreaDisable.visibility = View.INVISIBLE
        } else {
            clBottomAreaChange.visibility = View.INVISIBLE
            clBottomAreaDisable.visibility = View.VISIBLE
        }
    }
    fun picClickListener(ch:Int, pos:Int, st:Int, res:Int) {
        // The status is read again on each tap rather than taken from the adapter's status
        // argument.
        if(CommonValue.CLEARED == GameManager.getChapterStatus(ch)) {
            setCandidateImage(ch,res)
        }
    }
}
