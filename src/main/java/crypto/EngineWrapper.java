package crypto;

import java.security.GeneralSecurityException;
import java.security.Provider;

/**
 * Gets one kind of JCA engine (a key factory, a key pair generator...) for an algorithm from the
 * given provider, or from the default provider lookup when provider is null.
 */
public interface EngineWrapper {
    Object getInstance(String algorithm, Provider provider) throws GeneralSecurityException;
}
