package app.editor.bridge;

import app.effects.transition.SelectionEvent;

/**
 * The editor side that a captions editor talks to: told when the selection changes, and asked to
 * refresh (ChannelHandler refreshes the editor's playback through its overlay's callback).
 */
public interface CaptionsEditorHost {
    void onSelectionChanged(SelectionEvent event);

    void refresh();
}
