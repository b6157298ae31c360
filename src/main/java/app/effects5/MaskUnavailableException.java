package app.effects5;

/**
 * The mask exists but can't be had now. Only its type tells the failure: it has no message or
 * cause of its own.
 */
public final class MaskUnavailableException extends Exception {
}
