package app.masks;

/**
 * The mask's files are missing where they should be. The camera's error observer tells it by its
 * type alone, as it does MaskNotFoundException: it has no message or cause of its own.
 */
public final class MissingMaskException extends Exception {
}
