/*
 * Launcher screen that records the display size in shared companion fields, initializes the ad and
 * game managers, and opens the game or gallery screen. The play button passes
 * GameManager.currChapter as the "chapter" extra to GameActivity. The gallery button opens
 * GallaryActivity with no extras.
 */
package com.telvera.hgwya1

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button

class MainActivity : MaryHarryActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen size is measured first, so MainActivity.screenWidth and related fields are
        // set before the managers start and before any game screen reads them.
        getUISize()
        ADManager.init(this)
        GameManager.init(this)
        setContentView(R.layout.activity_main)

        findViewById<Button>(R.id.playButton).setOnClickListener {
            val intent = Intent(this@MainActivity, GameActivity::class.java)
            intent.putExtra("chapter", GameManager.currChapter)
            startActivity(intent)
        }
        findViewById<Button>(R.id.gallaryButton).setOnClickListener {
            val intent = Intent(this@MainActivity, GallaryActivity::class.java)
            startActivity(intent)
        }
    }

    fun getUISize() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels.toFloat()
        screenHeight = displayMetrics.heightPixels.toFloat()
        // Height over width: for example, 1920 / 1080 gives about 1.78 in portrait.
        screenRatio = screenHeight / screenWidth
    }

    override fun onClick(view: View) {

    }

    companion object {
        val TAG = "HGWY_A1"
        val TAGAD = "HGWY_A1AD"
        /**
         * These stay 0 until getUISize runs.
         */
        var screenWidth: Float = 0f
        var screenHeight: Float = 0f
        var screenRatio: Float = 0f
        var testmode: Boolean = false
    }
}
