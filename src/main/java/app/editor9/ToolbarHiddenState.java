/*
 * Single shared CoverState value held in the INSTANCE field.
 */
package app.editor9;

public final class ToolbarHiddenState extends CoverState {
    public static final ToolbarHiddenState INSTANCE = new ToolbarHiddenState();
}
