/*
 * Checks that Fraction results are reduced with the sign on the numerator, and that an overflowing
 * sum throws.
 */
package app.effects7

import org.apache.commons.math3.exception.MathArithmeticException
import org.junit.Assert.assertEquals
import org.junit.Test

class FractionTest {

    @Test
    fun resultsAreReducedWithTheSignOnTheNumerator() {
        assertEquals(Fraction(5, 12), Fraction(1, 6).add(Fraction(1, 4)))
        assertEquals(Fraction(-1, 12), Fraction(1, 6) - Fraction(1, 4))
        assertEquals(Fraction(3, 2), Fraction(2, 3) * Fraction(9, 4))
        // 4/-6 divides by its gcd 2 into 2/-3, then the sign moves up: -2/3.
        assertEquals(-2L, Fraction(4, -6).numerator)
        assertEquals(3L, Fraction(4, -6).denominator)
    }

    @Test(expected = MathArithmeticException::class)
    fun sumWhoseDenominatorOverflowsThrows() {
        // Consecutive denominators are coprime, so their product, past Long.MAX_VALUE, cannot be
        // reduced.
        Fraction(1, Long.MAX_VALUE).add(Fraction(1, Long.MAX_VALUE - 1))
    }
}
