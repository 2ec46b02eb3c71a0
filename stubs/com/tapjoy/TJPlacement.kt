// Stand-in for the Tapjoy ad SDK's placement (see Tapjoy.kt): its content is ready as soon as it is
// requested, and showing it plays the video to the end at once.
package com.tapjoy

class TJPlacement(private val listener: TJPlacementListener) {
    private var videoListener: TJPlacementVideoListener? = null

    var isContentAvailable: Boolean = false
        private set
    var isContentReady: Boolean = false
        private set

    fun setVideoListener(listener: TJPlacementVideoListener) {
        videoListener = listener
    }

    fun requestContent() {
        isContentAvailable = true
        listener.onRequestSuccess(this)
        isContentReady = true
        listener.onContentReady(this)
    }

    fun showContent() {
        if (!isContentReady) return
        isContentAvailable = false
        isContentReady = false
        listener.onContentShow(this)
        videoListener?.onVideoStart(this)
        Tapjoy.earn()
        videoListener?.onVideoComplete(this)
        listener.onContentDismiss(this)
    }
}
