package geocoding;

/** The bounds a geocoding search is kept to: the lower-left and upper-right corners, in degrees. */
public final class GeocodeRect {
    public final double lowerLeftLatitude;
    public final double lowerLeftLongitude;
    public final double upperRightLatitude;
    public final double upperRightLongitude;

    public GeocodeRect(double lowerLeftLatitude, double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude) {
        this.lowerLeftLatitude = lowerLeftLatitude;
        this.lowerLeftLongitude = lowerLeftLongitude;
        this.upperRightLatitude = upperRightLatitude;
        this.upperRightLongitude = upperRightLongitude;
    }
}
