/*
 * Holds one shared ReadyState instance; the subclass adds nothing to GarneRexDefaults.
 */
package app.audio;

public final class ReadyState extends GarneRexDefaults {
    public static final ReadyState instance = new ReadyState();
}
