/*
 * A checked exception with no fields or message, recognised only by its type.
 */
package app.media2;

public final class ConfigException extends Exception {
}
