package app.editor.bridge;

/**
 * The editor side that a captions editor asks to refresh (ChannelHandler refreshes the editor's
 * playback through its overlay's callback).
 */
public interface CaptionsEditorHost {
    void refresh();
}
