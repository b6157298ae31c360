package app.handlers;

/**
 * Callback that VideoCreationViewModel receives for media transfers; NoOpTransferCallback is the
 * one bound.
 */
public interface TransferCallback {
}
