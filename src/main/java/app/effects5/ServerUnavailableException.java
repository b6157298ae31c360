package app.effects5;

/**
 * The effects server did not answer. Only its type tells the failure: it has no message or
 * cause of its own.
 */
public final class ServerUnavailableException extends Exception {
}
