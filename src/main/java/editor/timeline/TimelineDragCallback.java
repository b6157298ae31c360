/*
 * Receives the start, move and end of a drag on a timeline view.
 */
package editor.timeline;

import android.view.View;

public interface TimelineDragCallback {
    void onDragEnd(View dragTarget, float rawY);

    void onDragMove(View dragTarget, float startX, float startY);

    void onDragStart(View dragTarget);
}
