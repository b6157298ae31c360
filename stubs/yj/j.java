package yj;

import java.security.GeneralSecurityException;
import java.security.Provider;

/** Stand-in for Tink's JCA engine wrapper under its shrunk name (the role crypto.EngineWrapper has), which app.media.MediaSupport implements: e gets the engine for an algorithm from a provider. Nothing in the project calls it. */
public interface j {
    Object e(String algorithm, Provider provider) throws GeneralSecurityException;
}
