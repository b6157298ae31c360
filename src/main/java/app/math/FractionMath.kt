/*
 * Fraction helpers: min returns a when the two are equal, and + calls add.
 */
package app.math

import app.effects7.Fraction

internal fun min(a: Fraction, b: Fraction): Fraction = if (a <= b) a else b

internal operator fun Fraction.plus(y: Fraction): Fraction = add(y)
