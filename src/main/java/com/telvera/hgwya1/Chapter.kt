/*
 * Pairs one GameInfo with its list of ChapterInfo entries.
 */
package com.telvera.hgwya1

class Chapter(val gameInfo : GameInfo,
              val infoList : ArrayList<ChapterInfo>)
{
}
