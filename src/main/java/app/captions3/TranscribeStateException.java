/*
 * An IllegalStateException subtype that adds no fields, constructors or methods.
 */
package app.captions3;

public final class TranscribeStateException extends IllegalStateException {
}
