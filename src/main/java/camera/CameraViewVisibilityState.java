/*
 * Immutable value object holding visibility settings for the camera screen's controls: mostly
 * booleans, plus the three ints recordingMode, timelineRecorder and close. The masked constructor
 * puts defaults in place of arguments whose mask bit is set, then delegates to the full
 * constructor, which only assigns fields. The no-argument constructor is the all-defaults case.
 * copy derives a state that differs only in speed and microphone. equals, hashCode and toString
 * cover every field, and hashCode and toString also carry a fixed false term after close.
 */
package camera;

import util.HashUtil;
import util.HashCombiner;

public final class CameraViewVisibilityState {
    public final boolean record;
    public final boolean speed;
    public final boolean supportsAudioSelection;
    public final boolean microphone;
    public final boolean pip;
    public final int recordingMode;
    public final boolean debugInfo;
    public final boolean timer;
    public final boolean flip;
    public final int timelineRecorder;
    public final boolean beauty;
    public final boolean masks;
    public final boolean colors;
    public final boolean deleteLast;
    public final boolean gallery;
    public final boolean next;
    public final int close;
    public final boolean effectsRecycler;
    public final boolean intensitySeekBar;
    public final boolean layoutsColorPicker;
    public final boolean layoutsAddMedia;
    public final boolean layoutsEffectApplied;
    public final boolean layoutsEffectEnabled;

    /**
     * Copies every field of state except speed and microphone, which take the given values; state
     * must be non-null. For example, copy(s, true, false) keeps s.record, s.close and the rest,
     * but sets speed to true and microphone to false.
     */
    public static CameraViewVisibilityState copy(
            CameraViewVisibilityState state,
            boolean speed,
            boolean microphone
    ) {
        final boolean layoutsEffectEnabled = state.layoutsEffectEnabled;
        return new CameraViewVisibilityState(
                state.record, speed, state.supportsAudioSelection, microphone, state.pip,
                state.recordingMode, state.debugInfo, state.timer, state.flip,
                state.timelineRecorder, state.beauty, state.masks, state.colors,
                state.deleteLast, state.gallery, state.next, state.close,
                state.effectsRecycler, state.intensitySeekBar, state.layoutsColorPicker,
                state.layoutsAddMedia, state.layoutsEffectApplied, layoutsEffectEnabled
        );
    }
    /**
     * Every argument at its default, as the masked constructor gives them with all bits set.
     */
    public CameraViewVisibilityState() {
        // With mask 0xFFFFFF every masked argument falls back, so the arguments passed here are
        // ignored. The booleans become false except effectsRecycler and intensitySeekBar, which
        // come out true, and recordingMode, timelineRecorder and close become 8.
        this(false, false, false, false, 0, false, false, 0, false, false, false, false, false, false, 0, false,
                false, false, false, 0xFFFFFF);
    }

    /**
     * Assigns each argument to its field in order, with no checks. The other two constructors and
     * copy all end here.
     */
    public CameraViewVisibilityState(
            final boolean record,
            boolean speed,
            final boolean supportsAudioSelection,
            final boolean microphone,
            final boolean pip,
            int recordingMode,
            final boolean debugInfo,
            boolean timer,
            boolean flip,
            int timelineRecorder,
            boolean beauty,
            final boolean masks,
            boolean colors,
            final boolean deleteLast,
            boolean gallery,
            boolean next,
            final int close,
            final boolean effectsRecycler,
            final boolean intensitySeekBar,
            boolean layoutsColorPicker,
            boolean layoutsAddMedia,
            boolean layoutsEffectApplied,
            boolean layoutsEffectEnabled
    ) {
        this.record = record;
        this.speed = speed;
        this.supportsAudioSelection = supportsAudioSelection;
        this.microphone = microphone;
        this.pip = pip;
        this.recordingMode = recordingMode;
        this.debugInfo = debugInfo;
        this.timer = timer;
        this.flip = flip;
        this.timelineRecorder = timelineRecorder;
        this.beauty = beauty;
        this.masks = masks;
        this.colors = colors;
        this.deleteLast = deleteLast;
        this.gallery = gallery;
        this.next = next;
        this.close = close;
        this.effectsRecycler = effectsRecycler;
        this.intensitySeekBar = intensitySeekBar;
        this.layoutsColorPicker = layoutsColorPicker;
        this.layoutsAddMedia = layoutsAddMedia;
        this.layoutsEffectApplied = layoutsEffectApplied;
        this.layoutsEffectEnabled = layoutsEffectEnabled;
    }
    /**
     * Bits of {@code mask} select default values in place of the matching arguments;
     * {@code record} and {@code effectsRecycler} are taken from the mask alone.
     */
    public CameraViewVisibilityState(
            boolean speed,
            boolean supportsAudioSelection,
            boolean microphone,
            boolean pip,
            int recordingMode,
            boolean timer,
            boolean flip,
            int timelineRecorder,
            boolean beauty,
            boolean masks,
            boolean colors,
            boolean deleteLast,
            boolean gallery,
            boolean next,
            int close,
            boolean layoutsColorPicker,
            boolean layoutsAddMedia,
            boolean layoutsEffectApplied,
            boolean layoutsEffectEnabled,
            int mask
    ) {
        // A set bit replaces its argument with false, or with 8 for the ints: recordingMode
        // (0x20), timelineRecorder (0x200) and close (0x10000). record is true only while bit 1 is
        // clear, and effectsRecycler is true only while bit 0x40000 is set. debugInfo is always
        // false and intensitySeekBar always true. For example, mask 0x3 gives record false and
        // speed false and keeps the other arguments.
        this(
                (mask & 1) == 0,
                (mask & 2) != 0 ? false : speed,
                (mask & 4) != 0 ? false : supportsAudioSelection,
                (mask & 8) != 0 ? false : microphone,
                (mask & 0x10) != 0 ? false : pip,
                (mask & 0x20) != 0 ? 8 : recordingMode,
                false,
                (mask & 0x80) != 0 ? false : timer,
                (mask & 0x100) != 0 ? false : flip,
                (mask & 0x200) != 0 ? 8 : timelineRecorder,
                (mask & 0x400) != 0 ? false : beauty,
                (mask & 0x800) != 0 ? false : masks,
                (mask & 0x1000) != 0 ? false : colors,
                (mask & 0x2000) != 0 ? false : deleteLast,
                (mask & 0x4000) != 0 ? false : gallery,
                (0x8000 & mask) != 0 ? false : next,
                (0x10000 & mask) != 0 ? 8 : close,
                (0x40000 & mask) != 0,
                true,
                (0x100000 & mask) != 0 ? false : layoutsColorPicker,
                (0x200000 & mask) != 0 ? false : layoutsAddMedia,
                (0x400000 & mask) != 0 ? false : layoutsEffectApplied,
                (mask & 0x800000) != 0 ? false : layoutsEffectEnabled
        );
    }

    @Override
    public final boolean equals(Object o) {
        // Identity returns true at once. Otherwise o must be a CameraViewVisibilityState whose 23
        // fields all match by value.
        if (this != o) {
            if (o instanceof CameraViewVisibilityState) {
                CameraViewVisibilityState other = (CameraViewVisibilityState) o;
                if (record == other.record && speed == other.speed
                        && supportsAudioSelection == other.supportsAudioSelection
                        && microphone == other.microphone && pip == other.pip
                        && recordingMode == other.recordingMode && debugInfo == other.debugInfo
                        && timer == other.timer && flip == other.flip
                        && timelineRecorder == other.timelineRecorder && beauty == other.beauty
                        && masks == other.masks && colors == other.colors
                        && deleteLast == other.deleteLast && gallery == other.gallery
                        && next == other.next && close == other.close
                        && effectsRecycler == other.effectsRecycler
                        && intensitySeekBar == other.intensitySeekBar
                        && layoutsColorPicker == other.layoutsColorPicker
                        && layoutsAddMedia == other.layoutsAddMedia
                        && layoutsEffectApplied == other.layoutsEffectApplied
                        && layoutsEffectEnabled == other.layoutsEffectEnabled) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order, starting from Boolean.hashCode(record) * 31 and
        // passing 31 to each HashUtil step. The last field, layoutsEffectEnabled, is added to the
        // final combined value.
        int hash = HashUtil.combineBoolean(HashUtil.combineBoolean(HashUtil.combineBoolean(
                HashUtil.combineBoolean(Boolean.hashCode(record) * 31, 31, speed), 31, supportsAudioSelection),
                31, microphone), 31, pip);
        int hash1 = HashUtil.combineBoolean(HashUtil.combineBoolean(HashUtil.combineBoolean(
                HashUtil.combineInt(recordingMode, hash, 31), 31, debugInfo), 31, timer), 31, flip);
        int hash2 = HashUtil.combineBoolean(HashUtil.combineBoolean(HashUtil.combineBoolean(
                HashUtil.combineBoolean(HashUtil.combineBoolean(HashUtil.combineBoolean(
                        HashUtil.combineInt(timelineRecorder, hash1, 31), 31, beauty), 31, masks), 31, colors),
                31, deleteLast), 31, gallery), 31, next);
        // A constant false is folded in after close, at the position where toString prints
        // remainingTime=false. Because it never varies, equal states still get equal hashes.
        int hash3 = HashUtil.combineBoolean(HashUtil.combineBoolean(HashUtil.combineBoolean(
                HashUtil.combineBoolean(HashUtil.combineBoolean(HashUtil.combineBoolean(
                        HashUtil.combineInt(close, hash2, 31), 31, false), 31, effectsRecycler), 31, intensitySeekBar),
                31, layoutsColorPicker), 31, layoutsAddMedia), 31, layoutsEffectApplied);
        return Boolean.hashCode(layoutsEffectEnabled) + hash3;
    }

    @Override
    public final String toString() {
        // Prints every field in declaration order as name=value pairs, with a fixed
        // remainingTime=false after close. Each Outlined.appendFlags call receives two flags and
        // the labels around them.
        StringBuilder builder = new StringBuilder("CameraViewVisibilityState(record=");
        builder.append(record);
        builder.append(", speed=");
        builder.append(speed);
        builder.append(", supportsAudioSelection=");
        kotlin.collections.Outlined.appendFlags(builder, supportsAudioSelection, ", microphone=", microphone, ", pip=");
        builder.append(pip);
        builder.append(", recordingMode=");
        builder.append(recordingMode);
        builder.append(", debugInfo=");
        kotlin.collections.Outlined.appendFlags(builder, debugInfo, ", timer=", timer, ", flip=");
        builder.append(flip);
        builder.append(", timelineRecorder=");
        builder.append(timelineRecorder);
        builder.append(", beauty=");
        kotlin.collections.Outlined.appendFlags(builder, beauty, ", masks=", masks, ", colors=");
        kotlin.collections.Outlined.appendFlags(builder, colors, ", deleteLast=", deleteLast, ", gallery=");
        kotlin.collections.Outlined.appendFlags(builder, gallery, ", next=", next, ", close=");
        builder.append(close);
        builder.append(", remainingTime=false, effectsRecycler=");
        builder.append(effectsRecycler);
        builder.append(", intensitySeekBar=");
        kotlin.collections.Outlined.appendFlags(builder, intensitySeekBar, ", layoutsColorPicker=", layoutsColorPicker,
                ", layoutsAddMedia=");
        kotlin.collections.Outlined.appendFlags(builder, layoutsAddMedia, ", layoutsEffectApplied=", layoutsEffectApplied,
                ", layoutsEffectEnabled=");
        return HashCombiner.appendAndClose(builder, layoutsEffectEnabled, ")");
    }
}
