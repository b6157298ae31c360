/*
 * Holds one shared LoadingState2 instance; the subclass adds nothing to GarneRexDefaults.
 */
package app.audio;

public final class LoadingState2 extends GarneRexDefaults {
    public static final LoadingState2 instance = new LoadingState2();
}
