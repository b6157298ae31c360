package dk;

import java.util.Set;

/**
 * Stand-in for Firebase's component (firebase-components is not served): its name, the interfaces
 * it provides and needs, how it is instantiated, its type, its factory and the events it publishes.
 */
public final class c_2 {
    public final String a;
    public final Set<s_2<?>> b;
    public final Set<k_2> c;
    public final int d;
    public final int e;
    public final Object f;
    public final Set<Class<?>> g;

    public c_2(String name, Set<s_2<?>> providedInterfaces, Set<k_2> dependencies, int instantiation, int type, Object factory, Set<Class<?>> publishedEvents) {
        this.a = name;
        this.b = providedInterfaces;
        this.c = dependencies;
        this.d = instantiation;
        this.e = type;
        this.f = factory;
        this.g = publishedEvents;
    }
}
