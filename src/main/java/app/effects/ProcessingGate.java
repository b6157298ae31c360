/*
 * Visual clip listener that answers every shouldContinueProcessing query with one stored flag and
 * ignores the index and count; the no-argument constructor leaves the flag false until
 * setContinueProcessing sets it.
 */
package app.effects;

import com.fenriro.sdk.visual_clip.VisualClipListener;

public final class ProcessingGate implements VisualClipListener {
    public boolean continueProcessing;

    public ProcessingGate(boolean continueProcessing) {
        this.continueProcessing = continueProcessing;
    }

    @Override // com.fenriro.sdk.visual_clip.VisualClipListener
    public boolean shouldContinueProcessing(int index, int count) {
        return this.continueProcessing;
    }

    public void setContinueProcessing(boolean continueProcessing) {
        if (this.continueProcessing == continueProcessing) {
            return;
        }
        this.continueProcessing = continueProcessing;
    }

    public ProcessingGate() {
    }
}
