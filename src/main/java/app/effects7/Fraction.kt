package app.effects7

import org.apache.commons.math3.util.ArithmeticUtils
import org.apache.commons.math3.exception.MathArithmeticException
import org.apache.commons.math3.exception.util.LocalizedFormats
import kotlin.math.absoluteValue

internal class Fraction : Number, Comparable<Fraction> {
    val numerator: Long
    val denominator: Long

    /**
     * Divides out the gcd and moves any sign to the numerator; for example (2, -4) has gcd 2 and
     * sign -1, giving -1/2, and (0, 5) becomes 0/1. A zero denominator fails require with
     * IllegalArgumentException.
     */
    constructor(numerator: Long, denominator: Long) {
        require(denominator != 0.toLong())
        val gcd: Long = ArithmeticUtils.gcd(numerator, denominator)
        val sign = if (denominator < 0) -1 else 1
        this.numerator = sign * (numerator / gcd)
        this.denominator = sign * (denominator / gcd)
    }

    /**
     * @constructor representing whole number as fraction
     */
    constructor(numerator: Long = 0L) : this(numerator, 1)

    /**
     * Reduced form makes 2/4 and 1/2 equal here.
     */
    override operator fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o?.javaClass != javaClass) return false
        val fraction = o as Fraction
        if (numerator != fraction.numerator) return false
        return if (denominator != fraction.denominator) false else true
    }

    override fun hashCode(): Int {
        var result = numerator.hashCode()
        result *= 31
        result += denominator.hashCode()
        return result
    }

    override operator fun compareTo(other: Fraction): Int {
        return toDouble().compareTo(other.toDouble())
    }

    /**
     * Adds two fractions
     *
     * @param y Another fraction
     *
     * @return sum of two fractions
     */
    fun add(y: Fraction): Fraction {
        // A zero operand returns the other fraction itself, not a new one.
        if (numerator == 0L) {
            return y
        }
        if (y.numerator == 0L) {
            return this
        }
        val g1: Long = ArithmeticUtils.gcd(numerator, y.numerator)

        val g2: Long = ArithmeticUtils.gcd(denominator, y.denominator)
        // With g1 the numerators' gcd and g2 the denominators', the sum equals g1 * u / lcm; e.g.
        // 1/2 + 1/6 gives g1 1, g2 2, u 3 + 1 = 4, lcm 6, so 4/6 reduces to 2/3.
        val u: Long = y.denominator / g2 * (numerator / g1) + denominator / g2 * (y.numerator / g1)
        // Least common multiple of the denominators
        var v = 0L
        if (denominator != 0L && y.denominator != 0L) {
            // mulAndCheck throws MathArithmeticException if the lcm overflows a Long.
            v = ArithmeticUtils.mulAndCheck(
                denominator / ArithmeticUtils.gcd(denominator, y.denominator),
                y.denominator
            ).absoluteValue
            if (v == Long.MIN_VALUE) {
                throw MathArithmeticException(LocalizedFormats.LCM_OVERFLOW_64_BITS, denominator, y.denominator)
            }
        }
        val d1 = u / ArithmeticUtils.gcd(u, v) * g1
        val w: Long = v / ArithmeticUtils.gcd(u, v)
        return Fraction(d1, w)
    }

    /**
     * Subtracts one fraction from the other.
     *
     * @param y The fraction to subtract.
     *
     * @return difference of two fractions.
     */
    infix operator fun minus(y: Fraction): Fraction {
        return this.add(Fraction(-y.numerator, y.denominator))
    }

    /**
     * Multiplies two fractions
     *
     * @param y another fraction
     *
     * @return product of two fractions
     */
    infix operator fun times(y: Fraction): Fraction {
        // Cross-reduces before multiplying to keep intermediates small: 2/3 * 9/4 uses g1 2 and g2
        // 3, giving 3/2 directly.
        val g1: Long = ArithmeticUtils.gcd(numerator, y.denominator)
        val g2: Long = ArithmeticUtils.gcd(y.numerator, denominator)
        return Fraction(numerator / g1 * y.numerator / g2, denominator / g2 * y.denominator / g1)
    }

    /**
     * Byte and Short truncate the double to Int first, then narrow, so large values wrap.
     */
    override fun toByte(): Byte {
        return toDouble().toInt().toByte()
    }

    override fun toFloat(): Float {
        return toDouble().toFloat()
    }

    override fun toInt(): Int {
        return toDouble().toInt()
    }

    override fun toLong(): Long {
        return toDouble().toLong()
    }

    override fun toShort(): Short {
        return toDouble().toInt().toShort()
    }

    override fun toDouble(): Double {
        return numerator.toDouble() / denominator
    }

    /**
     * Prints the decimal value, so 1/3 shows as 0.3333333333333333 rather than as numerator and
     * denominator.
     */
    override fun toString(): String {
        return toDouble().toString()
    }
}
