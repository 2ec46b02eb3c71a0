/*
 * Shared integer constants: screen-state codes 1 to 9, chapter lock states 100 to 102, grid and
 * scale limits, and ad work codes 200 to 203. The code ranges do not overlap, so codes from
 * different groups never collide.
 */
package com.telvera.hgwya1

object CommonValue {
    val MAX_CHAPTER           = 4
    val STATUS_LOBBY          = 1
    val STATUS_GALLARY        = 2
    val STATUS_GALLARY_VIEW   = 3
    val STATUS_READY          = 4
    val STATUS_PLAYING        = 5
    val STATUS_CLEAR          = 6
    val STATUS_CLEAR_WAIT     = 7
    val STATUS_SHOW_ORIGINAL  = 8
    val STATUS_SETTING        = 9

    val UNLOCKED  = 100
    val LOCKED    = 101
    val CLEARED   = 102

    val GRID_COLUMN_COUNT = 4
    val SCALE_DIFF_MAX      = 0.3F

    val AD_WORK_CLEAR        = 200
    val AD_WORK_AUTOCLEAR    = 201
    val AD_WORK_UNLOCK       = 202
    val AD_WORK_CHANGE_IMAGE = 203
}
