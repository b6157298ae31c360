package compat;

import android.location.Geocoder;

/**
 * Checks and casts for Geocoder.GeocodeListener (API 33), for code that holds the listener as a
 * plain Object (the geocoding plugin's codec) and checks the API level before it calls these.
 */
public final class GeocoderCompat {

    private GeocoderCompat() {
    }

    public static boolean isGeocodeListener(Object listener) {
        return listener instanceof Geocoder.GeocodeListener;
    }

    public static Geocoder.GeocodeListener asGeocodeListener(Object listener) {
        return (Geocoder.GeocodeListener) listener;
    }
}
