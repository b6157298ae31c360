/*
 * Abstract checked exception base, extended by this package's four singleton errors.
 */
package app.editor4;

public abstract class MediaException extends Exception {
}
