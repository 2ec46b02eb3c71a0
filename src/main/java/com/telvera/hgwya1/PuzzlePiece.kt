/*
 * An image view that holds a piece's solved position (x, y), its grid and current positions, its
 * size, a matched flag and an outline path. TouchListener compares x and y with the layout margins
 * to snap the piece.
 */
package com.telvera.hgwya1

import android.content.Context
import android.graphics.Path
import android.support.v7.widget.AppCompatImageView

class PuzzlePiece(context: Context) : AppCompatImageView(context) {

    // Target position of the piece in the solved puzzle
    var x: Int = 0
    var y: Int = 0

    var row: Int = 0
    var col: Int = 0
    var cur_row: Int = 0
    var cur_x: Int = 0
    var cur_y: Int = 0
    var cur_col: Int = 0
    var h: Int = 0
    var w: Int = 0
    var empty: Boolean = false
    var matchPos: Boolean = false

    /**
     * Reads and writes the path property; reading it before path is assigned throws
     * UninitializedPropertyAccessException.
     */
    var outlinePath: Path
        get()  {
            return path
        }
        set(p)  {
            path = p
        }

    lateinit var path: Path

}
