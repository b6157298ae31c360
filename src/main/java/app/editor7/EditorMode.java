/*
 * Defines eight shared edit modes, created once in the static block with indices 0 to 7. The index
 * only drives the display name that toString returns.
 */
package app.editor7;

public final class EditorMode extends EditAction {
    public static final EditorMode addCaptions;
    public static final EditorMode addLowerThird;
    public static final EditorMode addSticker;
    public static final EditorMode addText;
    public static final EditorMode defaultMode;
    public static final EditorMode editCaptions;
    public static final EditorMode editPixelation;
    public static final EditorMode recordVoice;
    public final int index;

    static {
        addCaptions = new EditorMode(0);
        addLowerThird = new EditorMode(1);
        addSticker = new EditorMode(2);
        addText = new EditorMode(3);
        defaultMode = new EditorMode(4);
        editCaptions = new EditorMode(5);
        editPixelation = new EditorMode(6);
        recordVoice = new EditorMode(7);
    }

    /**
     * The constructor is public, so further instances can be made. Any index outside 0 to 6, such
     * as 9 or -1, prints as RecordVoice through the default branch.
     */
    public EditorMode(int index) {
        this.index = index;
    }

    @Override
    public final String toString() {
        switch (this.index) {
            case 0:
                return "AddCaptions";
            case 1:
                return "AddLowerThird";
            case 2:
                return "AddSticker";
            case 3:
                return "AddText";
            case 4:
                return "Default";
            case 5:
                return "EditCaptions";
            case 6:
                return "EditPixelation";
            default:
                return "RecordVoice";
        }
    }
}
