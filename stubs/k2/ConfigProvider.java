package k2;

/** Stand-in for the library interface that CompositeDispatcher serves with supportsFeature (the library isn't served): whether a cipher configuration of key size, IV size, prefix type, cipher and digest is supported. */
public interface ConfigProvider {
    boolean supportsFeature(int keySize, int ivSize, int prefixType, int cipher, int digest);
}
