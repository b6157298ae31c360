/*
 * Picks a KMS client for a key URI from a shared static registry, returning the first client in
 * list order whose doesSupport accepts the URI.
 */
package crypto.keyset;

import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.crypto.tink.KmsClient;
import unnamed.AssetPathUtils;

public abstract class KmsClients {
    public static final CopyOnWriteArrayList clients = new CopyOnWriteArrayList();

    public static KmsClient getKmsClient(String keyUri) throws GeneralSecurityException {
        // Iteration walks a snapshot of the list, so clients added meanwhile are not seen and
        // cannot cause ConcurrentModificationException.
        Iterator<KmsClient> it = clients.iterator();
        while (it.hasNext()) {
            KmsClient client = it.next();
            client.getClass();
            if (client.doesSupport(keyUri)) {
                return client;
            }
        }
        throw new GeneralSecurityException(AssetPathUtils.concat("No KMS client does support: ", keyUri));
    }
}
