/*
 * Callback contract for an editor's playback and selection: play state, seeking, position, trim,
 * marker and selection updates, range application, start, done and reset.
 */
package app.editor7;

import app.stories.TextAlignment;

public interface EditorCallbacks {

    void updateSelection(Integer num, boolean z);

    void setPlaying(boolean playing);

    void applyRange(TextAlignment SGUIProperties);

    void onDone();

    void updateTrim(int i, boolean z);

    void seekTo(int positionMs, boolean isPositionByMove);

    void reset();

    void setPosition(int position);

    void onStart();

    void updateMarker(int i, boolean z);
}
