package app.editor7;

/**
 * Edit state while a text effect is edited again (set when a redo brings the text effect back).
 * Compared by singleton identity, like EditVideoRanges.
 */
public final class EditTextEffect extends EditAction {

    public static final EditTextEffect INSTANCE = new EditTextEffect();

    @Override
    public final String toString() {
        return "EditTextEffect";
    }
}
