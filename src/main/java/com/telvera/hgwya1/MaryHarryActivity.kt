/*
 * Base activity for the app's screens. On creation it keeps the screen on and hides the status
 * bar. It also reports each start and stop to Tapjoy. Subclasses must call super.onCreate before
 * setContentView so that the window flags and features are applied first.
 */
package com.telvera.hgwya1

import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.tapjoy.Tapjoy

open class MaryHarryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideStatusBar()
    }


    override fun onStart() {
        super.onStart()
        Tapjoy.onActivityStart(this)
    }

    override fun onStop() {
        // Tapjoy is notified before super.onStop, which mirrors onStart, where it is notified
        // after super.onStart.
        Tapjoy.onActivityStop(this)
        super.onStop()
    }

    fun hideStatusBar() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // API 16 and above use immersive system UI flags on the decor view, while older versions
        // only drop the title bar and go fullscreen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            val deco = window.decorView
            val opts = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
            deco.systemUiVisibility = opts
        } else {
            // requestWindowFeature must run before content is set, which is why this runs from
            // onCreate.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
