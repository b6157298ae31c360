/*
 * Single-call wrappers over standard clamp and step functions, with zero fixed as a bound for the
 * Double helpers.
 */
@file:JvmName("RangesShrunk")
@file:Suppress("NOTHING_TO_INLINE")
package kotlin.ranges

import app.effects7.Fraction

fun Double.a(): Double {
    return this.coerceAtLeast(0.0)
}

fun Double.b(): Double {
    // Returns the smaller of zero and the receiver: 5.0 gives 0.0, while -2.0 gives -2.0.
    return 0.0.coerceAtMost(this)
}

internal inline fun c(a: Fraction, b: Fraction): Comparable<Fraction> {
    return a.coerceAtMost(b)
}

fun Double.d(maxValue: Double): Double {
    return this.coerceIn(0.0, maxValue)
}

fun Int.e(range: IntRange): Int {
    return this.coerceIn(range)
}

fun Long.f(range: LongRange): Long {
    return this.coerceIn(range)
}

fun Float?.g(range: ClosedFloatingPointRange<Float>): Comparable<Float> {
    // A null receiver throws NullPointerException.
    return this!!.coerceIn(range)
}

fun h(step: Int, range: IntRange): IntProgression {
    return range.step(step)
}
