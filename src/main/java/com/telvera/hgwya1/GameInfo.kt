/*
 * Immutable holder for a type code plus cols and rows counts.
 */
package com.telvera.hgwya1

class GameInfo(val type: Int, val cols: Int, val rows: Int)
