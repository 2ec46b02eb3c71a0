/*
 * Bound reference to one GameActivity's pieces property: get and set pass through the receiver's
 * accessor, and owner, name and signature describe that property. set casts to
 * ArrayList<PuzzlePiece>, so any other value, null included, throws.
 */
package com.telvera.hgwya1

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class GameActivityPiecesReference(activity: GameActivity) : MutablePropertyReference0(activity) {

    override fun getOwner(): KDeclarationContainer {
        return GameActivity::class
    }

    override val name: String
        get() = "pieces"

    override fun getSignature(): String {
        return "getPieces()Ljava/util/ArrayList;"
    }

    override fun get(): Any? {
        return (receiver as GameActivity).pieces
    }

    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) {
        (receiver as GameActivity).pieces = value as ArrayList<PuzzlePiece>
    }
}
