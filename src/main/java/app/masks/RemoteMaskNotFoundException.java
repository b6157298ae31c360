package app.masks;

/**
 * The mask asked for is missing from the remote mask store. As with MaskNotFoundException, only its
 * type tells the failure; the first editor shows it as "mask not found".
 */
public final class RemoteMaskNotFoundException extends Exception {
}
