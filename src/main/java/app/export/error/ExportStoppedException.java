package app.export.error;

/**
 * Exception thrown when export is stopped by user
 */
public final class ExportStoppedException extends Exception {
    public final String message = "Export was stopped by the user";

    public ExportStoppedException() {
        super("Export was stopped by the user");
    }

    /**
     * The message is fixed; the constructor takes no argument to change it.
     */
    @Override
    public String getMessage() {
        return message;
    }
}
