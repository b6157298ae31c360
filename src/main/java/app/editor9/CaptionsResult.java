package app.editor9;

/**
 * Why an object effect could not be added or changed: TextEditState (shorter than the minimum
 * duration), ColorEditState (no room left on the timeline). The observers turn it into a snackbar.
 */
public abstract class CaptionsResult {
}
