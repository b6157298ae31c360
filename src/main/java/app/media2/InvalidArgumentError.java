/*
 * An unchecked IllegalArgumentException subtype with no message, recognised only by its type.
 */
package app.media2;

public final class InvalidArgumentError extends IllegalArgumentException {
}
