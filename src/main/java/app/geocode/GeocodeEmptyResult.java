/*
 * A concrete subtype of the base geocode result with no members of its own.
 */
package app.geocode;

import geocoding.BaseGeocodeResult;

public final class GeocodeEmptyResult extends BaseGeocodeResult {
}
