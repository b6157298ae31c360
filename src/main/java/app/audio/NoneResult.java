/*
 * Holds one shared NoneResult instance, an Action subclass with no state of its own.
 */
package app.audio;

public final class NoneResult extends Action {
    public static final NoneResult instance = new NoneResult();
}
