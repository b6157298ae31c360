/*
 * Holds one UiState3 value in a final field.
 */
package editor2;

public final class EditorStateHolder {
    public final UiState3 state;

    public EditorStateHolder(UiState3 state) {
        this.state = state;
    }
}
