/*
 * IOException with a fixed message; getMessage returns the field, which holds the same text passed
 * to super.
 */
package app.export.error;

/**
 * Exception thrown when encoding error occurs
 */
public final class EncodingException extends java.io.IOException {
    public final String message = "Encoding error";

    public EncodingException() {
        super("Encoding error");
    }

    @Override
    public String getMessage() {
        return message;
    }
}
