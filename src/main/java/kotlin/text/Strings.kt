/*
 * Named wrappers over standard string search, slicing, splitting and comparison calls, several of
 * which fix a delimiter, fallback value or case-insensitivity. Three index searches read a bitmask
 * that picks between the passed startIndex and a fixed start. Substring helpers without an
 * explicit fallback return the whole receiver when the delimiter is missing.
 */
@file:JvmName("StringsShrunk")
package kotlin.text

import kotlin.ranges.IntRange

// Bit 2 of defaultMask makes the search start at the last index instead of startIndex.
fun String.A(ch: Char, startIndex: Int, defaultMask: Int): Int {
    // Example: "a.b.c".A('.', 0, 2) searches back from index 4 and returns 3, while mask 0
    // searches back from index 0 and returns -1.
    return lastIndexOf(ch, if ((defaultMask and 2) != 0) lastIndex else startIndex, false)
}

// Bit 2 of defaultMask makes the search start at the last index instead of startIndex.
fun String.B(startIndex: Int, defaultMask: Int, string: String): Int {
    return lastIndexOf(string, if ((defaultMask and 2) != 0) lastIndex else startIndex, false)
}

fun String.C(): List<String> {
    return lines()
}

fun String.D(): String {
    return prependIndent()
}

fun String.E(thisOffset: Int, length: Int, other: String): Boolean {
    // Compares length chars of the receiver, starting at thisOffset, with the first length chars
    // of other, ignoring case.
    return regionMatches(thisOffset, other, 0, length, true)
}

fun F(length: Int, text: String, other: String): Boolean {
    return text.regionMatches(0, other, 0, length)
}

fun String.G(prefix: String): String {
    return removePrefix(prefix)
}

fun String.H(suffix: String): String {
    return removeSuffix(suffix)
}

fun String.I(): String {
    // Removes a quote from each end only when both ends have one, so a string with only a leading
    // quote is left unchanged.
    return removeSurrounding("\"")
}

fun J(n: Int, text: String): String {
    return text.repeat(n)
}

fun String.K(oldChar: Char, newChar: Char): String {
    return replace(oldChar, newChar)
}

fun String.L(oldValue: String, newValue: String): String {
    return replace(oldValue, newValue)
}

fun CharSequence.M(delimiters: Array<String>): List<String> {
    return split(*delimiters)
}

fun String.N(delimiters: CharArray): List<String> {
    // Empty pieces are kept, so "a,,b" split on a comma gives a, an empty string and b.
    return split(*delimiters)
}

fun O(startIndex: Int, text: String, prefix: String): Boolean {
    return text.startsWith(prefix, startIndex, true)
}

fun String.P(): Boolean {
    // True when the receiver is a case-insensitive prefix of the fixed string literal.
    return "https://8.8.8.8".startsWith(this, true)
}

fun Q(prefix: Char, text: String): Boolean {
    return text.startsWith(prefix)
}

fun R(startIndex: Int, text: String, prefix: String): Boolean {
    return text.startsWith(prefix, startIndex)
}

fun String.S(prefix: String): Boolean {
    return startsWith(prefix)
}

fun String.T(): String {
    // "Outer$Inner" gives Inner, and a string without a dollar sign is returned whole.
    return substringAfter('$')
}

fun String.U(delimiter: String): String {
    return substringAfter(delimiter)
}

fun String.V(): String {
    // "a.tar.gz" gives gz, and a string with no dot gives an empty string.
    return substringAfterLast('.', "")
}

fun W(delimiter: Char, text: String): String {
    return text.substringAfterLast(delimiter)
}

fun String.X(delimiter: String): String {
    return substringAfterLast(delimiter)
}

fun Y(delimiter: Char, text: String): String {
    return text.substringBefore(delimiter)
}

fun String.Z(delimiter: String): String {
    return substringBefore(delimiter)
}

fun String.a0(): String {
    return substringBeforeLast('/', "")
}

fun String.b0(): String {
    return substringBeforeLast(".", "")
}

fun String.c0(delimiter: String): String {
    return substringBeforeLast(delimiter)
}

fun String.d0(): String {
    // Strips leading whitespace and the default | margin from the lines that have it, and drops a
    // blank first or last line.
    return trimMargin()
}

fun StringBuilder.m(vararg values: String) {
    append(*values)
}

fun StringBuilder.n() {
    clear()
}

fun CharArray.o(start: Int): String {
    // The end index is fixed at 8 and excluded, so start 3 yields the chars at indices 3 through
    // 7.
    return concatToString(start, 8)
}

fun CharSequence.p(other: CharSequence): Boolean {
    return contains(other, true)
}

fun CharSequence.q(c: Char): Boolean {
    return contains(c)
}

fun CharSequence.r(other: String): Boolean {
    return contains(other)
}

fun CharSequence.s(other: String): Boolean {
    return other.contentEquals(this, true)
}

fun String.t(): Boolean {
    return endsWith(".class", true)
}

fun u(c: Char, text: String): Boolean {
    return text.endsWith(c)
}

fun String.v(suffix: String): Boolean {
    return endsWith(suffix)
}

fun String.w(other: String): Boolean {
    return equals(other, true)
}

fun String.x(): IntRange {
    return indices
}

// Bit 2 of defaultMask makes the search start at index 0 instead of startIndex.
fun CharSequence.y(char: Char, startIndex: Int, defaultMask: Int): Int {
    // Example: "abca".y('a', 3, 2) returns 0, while mask 0 returns 3.
    return indexOf(char, if ((defaultMask and 2) != 0) 0 else startIndex, false)
}

fun String.z(string: String): Int {
    return indexOf(string)
}
