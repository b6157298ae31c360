/*
 * Holds the messenger passed in, rejecting null, together with a static lazily built value shared
 * by every instance.
 */
package geocoding;

import kotlin.Lazy;
import kotlin.LazyKt;

import messaging.BinaryMessenger;

import unnamed.ValueFactory;

public final class ProxyApiRegistrar {
    public static final Lazy codecLazy = LazyKt.lazy(new ValueFactory(24));
    public final BinaryMessenger registrar;

    public ProxyApiRegistrar(BinaryMessenger messenger) {
        messenger.getClass();
        this.registrar = messenger;
    }
}
