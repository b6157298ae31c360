/*
 * Single shared CoverState value available as the INSTANCE field.
 */
package app.editor9;

public final class ToolbarShownState extends CoverState {
    public static final ToolbarShownState INSTANCE = new ToolbarShownState();
}
