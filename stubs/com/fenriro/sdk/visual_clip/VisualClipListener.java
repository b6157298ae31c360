package com.fenriro.sdk.visual_clip;

/**
 * Stand-in for the native visual-clip SDK's callback (not served): VisualClip asks it before each
 * frame pair whether processing goes on.
 */
public interface VisualClipListener {
    boolean shouldContinueProcessing(int index, int count);
}
