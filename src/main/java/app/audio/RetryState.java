/*
 * Holds one shared RetryState instance; the subclass adds nothing to GarneRexDefaults.
 */
package app.audio;

public final class RetryState extends GarneRexDefaults {
    public static final RetryState instance = new RetryState();
}
