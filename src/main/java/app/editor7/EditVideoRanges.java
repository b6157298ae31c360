/*
 * Singleton edit state marking video-range editing; toString returns its name.
 */
package app.editor7;

public final class EditVideoRanges extends EditAction {

    public static final EditVideoRanges INSTANCE = new EditVideoRanges();

    @Override
    public final String toString() {
        return "EditVideoRanges";
    }
}
