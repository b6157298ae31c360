package crypto.keyset;

/**
 * What a KeyHandleState notifies once its key handle is ready; none is set until then.
 */
public interface Callback {
}
