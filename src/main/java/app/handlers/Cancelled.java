/*
 * EditorState with no data, used through its single shared INSTANCE.
 */
package app.handlers;

public final class Cancelled extends EditorState {
    public static final Cancelled INSTANCE = new Cancelled();
}
