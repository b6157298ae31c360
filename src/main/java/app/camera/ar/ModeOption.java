/*
 * Five distinct singletons with no fields and no equals override, so they differ only by identity
 * and compare by reference.
 */
package app.camera.ar;

import app.decoder.EditorUtils;

public final class ModeOption {
    public static final ModeOption standardOption = new ModeOption();
    public static final ModeOption secondaryOption = new ModeOption();
    public static final ModeOption tertiaryOption = new ModeOption();
    public static final ModeOption quaternaryOption = new ModeOption();
    public static final ModeOption quinaryOption = new ModeOption();
}
