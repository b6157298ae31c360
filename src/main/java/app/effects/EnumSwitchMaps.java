/*
 * Builds tables once at class load, indexed by enum ordinal, that give each constant a small case
 * number for switch statements. Ordinals not listed keep 0, which matches no case. Each store is
 * wrapped so that a NoSuchFieldError from an absent constant leaves that entry 0 instead of
 * failing class initialization. Only CAPTURE_MODE and CAMERA_ORIENTATION are published as fields.
 */
package app.effects;

import app.common.EnumSupport;
import input.CaptureMode;
import input.RenderConsistency;

import com.fenriro.sdk.core.params.CameraOrientation;

/**
 * Lookup tables from enum ordinals to switch case numbers.
 */
public abstract class EnumSwitchMaps {
    public static final int[] CAPTURE_MODE;
    public static final int[] CAMERA_ORIENTATION;

    static {
        int[] captureModes = new int[CaptureMode.values().length];
        try {
            // Case numbers follow the listed order, not ordinal order: ordinal 0 maps to 1,
            // ordinal 2 to 2 and ordinal 1 to 3.
            captureModes[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            captureModes[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            captureModes[1] = 3;
        } catch (NoSuchFieldError e) {}
        CAPTURE_MODE = captureModes;
        int[] orientations = new int[CameraOrientation.values().length];
        try {
            // FullImageDataConverter.toCameraOrientation relies on this numbering: DEG_0 gives 1,
            // DEG_90 gives 2, DEG_180 gives 3 and DEG_270 gives 4.
            orientations[CameraOrientation.DEG_0.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            orientations[CameraOrientation.DEG_90.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            orientations[CameraOrientation.DEG_180.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            orientations[CameraOrientation.DEG_270.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        CAMERA_ORIENTATION = orientations;
        int[] fiveValues = new int[EnumSupport.values(5).length];
        try {
            fiveValues[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            fiveValues[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            fiveValues[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            fiveValues[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            fiveValues[4] = 5;
        } catch (NoSuchFieldError e) {}
        int[] consistencies = new int[RenderConsistency.values().length];
        try {
            consistencies[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            RenderConsistency mode = RenderConsistency.SYNCHRONOUS;
            consistencies[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            RenderConsistency mode = RenderConsistency.SYNCHRONOUS;
            consistencies[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            RenderConsistency mode = RenderConsistency.SYNCHRONOUS;
            consistencies[1] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
