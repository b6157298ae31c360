package app.geocode;

/**
 * Stand-in for the Flutter geocoding plugin's host API (not served), which CompositeDispatcher's kind 17
 * constructor takes and does not keep; no member of it is called. Nothing in the project calls that constructor.
 */
public interface GeocodingApi {
}
