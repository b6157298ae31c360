package com.fenriro.sdk.effects.ve.visual.vhs

import android.util.Size

import kotlin.math.max
import kotlin.math.roundToInt

// Size of the symbol grid for a surface of the given size.
fun getSymbolsSize(w: Int, h: Int): Size {
    val heightOfSymbol = max(12, (h / w.toDouble() * 24.0 / 1.5).roundToInt())
    val widthOfSymbol = max(24L, Math.round(heightOfSymbol / (h.toDouble() / w.toDouble() / 1.5)))

    return Size(widthOfSymbol.toInt(), heightOfSymbol)
}

fun print(label: String, inputX: Int, y: Int, text: MutableList<Int>) {
    var x = inputX

    for (element in label) {
        // Character code in the low byte, column in bits 8..15, row from bit 16.
        text.add(element.code or (y shl 16) or (x shl 8))
        x += 1
    }
}
