package app.handlers;

/**
 * What the video creation screen is busy with: Cancelled (idle), ImportVideo or ExportVideo.
 */
public abstract class EditorState {
}
