package geocoding;

/**
 * Base of the geocoding results that the plugin hands back; GeocodeEmptyResult is the one
 * without content.
 */
public abstract class BaseGeocodeResult {
}
