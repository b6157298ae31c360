/*
 * Unchecked IllegalArgumentException subtype; only the default no-argument constructor is
 * available.
 */
package app.editor4;

public final class InvalidRangeException extends IllegalArgumentException {
}
