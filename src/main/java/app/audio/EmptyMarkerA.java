/*
 * Action subclass with no state, used through the shared INSTANCE field.
 */
package app.audio;

public final class EmptyMarkerA extends Action {
    public static final EmptyMarkerA INSTANCE = new EmptyMarkerA();
}
