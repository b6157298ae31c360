package app.errors;

/**
 * Exception thrown when an export cannot be made from its sources, such as a clip of an unknown
 * type or a picture that cannot be read.
 */
public final class ExportException extends Exception {
    public ExportException(String message) {
        super(message);
    }
}
