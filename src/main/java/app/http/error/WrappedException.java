/*
 * A checked exception that carries a message together with the throwable that caused it.
 */
package app.http.error;

public final class WrappedException extends Exception {
   public WrappedException(String message, Throwable cause) {
      super(message, cause);
   }
}
