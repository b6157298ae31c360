/*
 * Holds one shared ErrorState2 instance; the subclass adds nothing to GarneRexDefaults.
 */
package app.audio;

public final class ErrorState2 extends GarneRexDefaults {
    public static final ErrorState2 instance = new ErrorState2();
}
