package editor2;

/**
 * Holds one screen state, whose reference is fixed at construction.
 */
public final class EditorStateHolder {
    public final EditorScreenState state;

    public EditorStateHolder(EditorScreenState state) {
        this.state = state;
    }
}
