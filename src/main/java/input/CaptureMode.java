/*
 * Enumerates three capture modes, and their order fixes each constant's ordinal.
 */
package input;

public enum CaptureMode {
    PUSH_FRAME,
    PLAY_VIDEO,
    HQ_PHOTO;

    private CaptureMode() {
    }
}
