package com.google.firebase.datatransport;

import cct.CctDestination;
import transport.TransportRuntime;

/**
 * Stand-in for Firebase's data-transport registrar (not served): b is its component factory, which gives the
 * transport runtime's factory for the CCT destination (the stand-in runtime in transport/, which the app
 * initializes in app.core2.ActionDispatcher). CompositeDispatcher's component role hands on to it; nothing in
 * the project creates that role.
 */
public final class TransportRegistrar {
    private TransportRegistrar() {
    }

    public static Object b(Object container) {
        return TransportRuntime.getInstance().newFactory(CctDestination.INSTANCE);
    }
}
