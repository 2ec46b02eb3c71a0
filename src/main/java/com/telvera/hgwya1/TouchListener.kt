/*
 * Touch handler for puzzle pieces in a GameActivity. It consumes every event but does nothing
 * while GameManager.isPlaying is false. For game type 1, pressing a piece lifts it, moving drags
 * it within the screen width and the game area, and releasing snaps it to its target if it is
 * close enough. For game type 2, pressing a piece slides it through the activity and then checks
 * for game over. Finger offsets and piece size are captured on press and reused by the later move
 * events.
 */
package com.telvera.hgwya1

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import kotlin.math.sqrt

class TouchListener(private val activity: GameActivity, private val gameType: Int) : View.OnTouchListener {

    /**
     * Distance from the finger to the piece's margins at press time, so the piece does not jump
     * under the finger while dragging.
     */
    private var xDelta: Float = 0f
    private var yDelta: Float = 0f
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        if(!GameManager.isPlaying) {
            return true
        }

        val x = motionEvent.rawX
        val y = motionEvent.rawY
        // Snap tolerance: a tenth of the piece's diagonal
        val hy = sqrt(Math.pow(view.width.toDouble(),2.0) + Math.pow(view.height.toDouble(), 2.0))
        // For example, a 300x400 piece has a 500 px diagonal, which gives a 50 px snap tolerance.
        val distance = hy/10
        var pieceView = view as PuzzlePiece
        val params = pieceView.layoutParams as RelativeLayout.LayoutParams

        when (motionEvent.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                if (gameType == 1) {
                    if(pieceView.matchPos) {
                        return true
                    }
                    // Raises the piece by the activity's offset when it is picked up, clamped so
                    // the top margin never goes below 0.
                    val offset = activity.getPuzzleAutoOffset().toInt()
                    params.topMargin -= offset
                    if (params.topMargin < 0) {
                        params.topMargin = 0
                    }
                    pieceView.setLayoutParams(params)

                    xDelta = (x - params.leftMargin)
                    yDelta = (y - params.topMargin)
                    viewWidth = pieceView.getWidth()
                    viewHeight = pieceView.getHeight()
                    // Draws the dragged piece above the others.
                    pieceView.bringToFront()
                } else if(gameType == 2) {
                    activity.slidePuzzle(pieceView)
                    activity.checkGameOver(gameType)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (gameType != 1) {
                    return true
                }
                if(pieceView.matchPos) {
                    return true
                }
                var leftmargin:Int
                var topmargin:Int
                val maxHeight = activity.getGameLayoutMaxHeight()
                val gameLayoutTopMargin = activity.getGameLayoutTopMargin()

                leftmargin = (x - xDelta).toInt()
                topmargin = (y - yDelta).toInt()

                params.leftMargin = leftmargin
                params.topMargin = topmargin

                // Horizontal clamp: for example, on a 1080-wide screen a 200-wide piece ends up
                // with a left margin between 0 and 880.
                if(params.leftMargin < 0) {
                    params.leftMargin = 0
                } else if(MainActivity.screenWidth < params.leftMargin + viewWidth) {
                    params.leftMargin = MainActivity.screenWidth.toInt() - viewWidth
                }

                // Vertical clamp: the top margin stays between the game layout's top margin and
                // maxHeight minus the piece height.
                if(gameLayoutTopMargin > params.topMargin ) {
                    params.topMargin = gameLayoutTopMargin
                } else if(maxHeight < params.topMargin + viewHeight) {
                    params.topMargin = maxHeight - viewHeight
                }
                pieceView.setLayoutParams(params)
            }

            MotionEvent.ACTION_UP -> {
                if (gameType != 1) {
                    return true
                }
                if(pieceView.matchPos) {
                    return true
                }

                // Compares the piece's solved position with where it was dropped.
                val diffX = Math.abs(pieceView.x - params.leftMargin)
                val diffY = Math.abs(pieceView.y - params.topMargin)

                if (diffX <= distance && diffY <= distance) {
                    params.leftMargin = pieceView.x
                    params.topMargin = pieceView.y
                    pieceView.layoutParams = params
                    pieceView.matchPos = true
                    // Placed pieces move to the back so that unplaced ones are drawn over them.
                    sendViewToBack(pieceView)
                    activity.checkGameOver(gameType)
                }
            }
        }
        // Returning true from the down event makes the view receive the rest of the gesture.
        return true
    }

    fun sendViewToBack(child: View) {
        val parent = child.parent as ViewGroup
        if (null != parent) {
            // Re-adding the child at index 0 puts it first in the parent's drawing order.
            parent.removeView(child)
            parent.addView(child,0)
        }
    }
}
