package app.effects5;

/**
 * The mask asked for is not on the server. Only its type tells the failure: it has no message or
 * cause of its own.
 */
public final class MaskNotFoundException extends Exception {
}
