/*
 * Error carrying a code, message and details, which the handlers send back as a three-item reply;
 * a null code throws NullPointerException.
 */
package geocoding;

public final class ProxyApiException extends Throwable {
    public final String code;
    public final String message;
    public final Object details;

    public ProxyApiException(String code, String message, String details) {
        super();
        code.getClass();
        this.code = code;
        this.message = message;
        this.details = details;
    }

    @Override
    public final String getMessage() {
        return this.message;
    }
}
