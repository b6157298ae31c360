package app.media2;

/**
 * Raised when a recording can't go on for lack of free storage; like ConfigException, it carries
 * no message (the camera's error observer shows its own text).
 */
public final class StorageFullException extends Exception {
}
