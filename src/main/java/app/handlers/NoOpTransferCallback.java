/*
 * TransferCallback that declares no members beyond what the interface itself provides.
 */
package app.handlers;

public final class NoOpTransferCallback implements TransferCallback {
}
