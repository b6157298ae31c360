/*
 * Value telling whether undo and redo are available, compared and hashed over both flags. Its text
 * form starts with "State(" rather than the class name.
 */
package app.editor9;

public final class UndoRedoState {
    public final boolean canRedo;
    public final boolean canUndo;

    /**
     * The arguments are canUndo first, then canRedo.
     */
    public UndoRedoState(boolean canUndo, boolean canRedo) {
        this.canUndo = canUndo;
        this.canRedo = canRedo;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof UndoRedoState)) {
            return false;
        }
        UndoRedoState undo = (UndoRedoState) object;
        if (this.canUndo != undo.canUndo) {
            return false;
        }
        return this.canRedo == undo.canRedo;
    }

    @Override
    public int hashCode() {
        // Inlines Boolean.hashCode: canUndo true and canRedo false give 1231*31 + 1237 = 38161 +
        // 1237 = 39398.
        return ((this.canUndo ? 1231 : 1237) * 31) + (this.canRedo ? 1231 : 1237);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("State(canUndo=");
        sb.append(this.canUndo);
        sb.append(", canRedo=");
        sb.append(this.canRedo);
        sb.append(")");
        return sb.toString();
    }
}
