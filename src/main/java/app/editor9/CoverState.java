package app.editor9;

/**
 * The cover image screen's state: IdleState, ToolbarShownState (loading), ToolbarHiddenState
 * (failed) or UriSuccess with the saved cover.
 */
public abstract class CoverState {
}
