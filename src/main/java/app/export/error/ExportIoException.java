package app.export.error;

/**
 * Exception thrown during I/O operations during export process
 */
public final class ExportIoException extends Exception {
    public final java.io.IOException ioCause;

    public ExportIoException(java.io.IOException cause) {
        super(cause);
        this.ioCause = cause;
    }

    /**
     * Returns the stored IOException, which is the same cause passed to the constructor.
     */
    @Override
    public java.lang.Throwable getCause() {
        return ioCause;
    }
}
