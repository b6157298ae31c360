package app.stories;

/**
 * An item of the editors' action lists (EditorItemAdapter, type 0): width is the icon, height the
 * label and depth the color resource; isLocked tells whether the action can be used. The diff
 * callback compares height, and asks for a partial rebind when isLocked changes.
 */
public abstract class FrameParams {

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getDepth();

    public abstract boolean isLocked();
}
