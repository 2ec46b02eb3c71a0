/*
 * Holds one picture's thumbnail drawable, full image drawable and scrolly value.
 */
package com.telvera.hgwya1

class ChapterInfo (
    val thumbnail   : Int,
    val img         : Int,
    val scrolly     : Int
    ) {
}
