/*
 * Action subclass with no state, reached via its shared INSTANCE field.
 */
package app.audio;

public final class EmptyMarkerB extends Action {
    public static final EmptyMarkerB INSTANCE = new EmptyMarkerB();
}
