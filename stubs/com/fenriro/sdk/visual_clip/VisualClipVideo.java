package com.fenriro.sdk.visual_clip;

/**
 * Stand-in for the native visual-clip SDK's video segment record (not served): VisualClip.process
 * hands a list of them to the native side, which alone reads them.
 */
public final class VisualClipVideo {
}
