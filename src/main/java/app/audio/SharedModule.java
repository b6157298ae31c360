/*
 * GarneRexDefaults subclass that adds nothing, shared via INSTANCE.
 */
package app.audio;

public final class SharedModule extends GarneRexDefaults {
    public static final SharedModule INSTANCE = new SharedModule();
}
