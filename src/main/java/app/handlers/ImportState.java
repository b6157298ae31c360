package app.handlers;

/**
 * One step of a media import: InProgress, ImportSuccess or ImportFailure.
 */
public abstract class ImportState {
}
