/*
 * Converts the app's frame parameters into the SDK's FullImageData for the effect player. The
 * ordinal of the capture type chooses the constructor. Every branch attaches an orientation built
 * from the mapped camera orientation and the mirroring flag, plus a face orientation. Input that
 * matches no branch is reported through ErrorReporter2.reportUnmatched and yields null.
 */
package app.effects;

import android.util.Size;

import app.crypto.legacy.ErrorReporter2;
import input.CaptureMode;

import com.fenriro.sdk.core.params.FullImageDataParams;
import com.fenriro.sdk.effect_player.CameraOrientation;
import com.fenriro.sdk.types.FullImageData;

public abstract class FullImageDataConverter {
    public static CameraOrientation toCameraOrientation(FullImageDataParams params) {
        com.fenriro.sdk.core.params.CameraOrientation cameraOrientation = params.getCameraOrientation();
        int index;
        if (cameraOrientation == null) {
            index = -1;
        } else {
            // Going through the switch-map table keeps the case numbers fixed even if ordinals
            // shift; a null orientation takes -1 and falls to default.
            index = EnumSwitchMaps.CAMERA_ORIENTATION[cameraOrientation.ordinal()];
        }
        switch (index) {
            case 1:
                return CameraOrientation.DEG_0;
            case 2:
                return CameraOrientation.DEG_90;
            case 3:
                return CameraOrientation.DEG_180;
            case 4:
                return CameraOrientation.DEG_270;
            default:
                ErrorReporter2.reportUnmatched();
                return null;
        }
    }

    public static FullImageData toFullImageData(FullImageDataParams params) {
        CaptureMode type = params.getType();
        if (type != null) {
            int ordinal = type.ordinal();
            if (ordinal == 0) {
                // Pixel format 1 is sent as a single plane with row stride 0; any other format
                // uses all three planes with their row and pixel strides.
                if (params.getPixelFormat() == 1) {
                    return new FullImageData(params.getPlane0(), new Size(params.getWidth(), params.getHeight()), params.getRowStride0(), new FullImageData.Orientation(toCameraOrientation(params), params.isRequireMirroring(), params.getFaceOrientation()));
                }
                return new FullImageData(new Size(params.getWidth(), params.getHeight()), params.getPlane0(), params.getPlane1(), params.getPlane2(), params.getRowStride0(), params.getRowStride1(), params.getRowStride2(), params.getPixelStride0(), params.getPixelStride1(), params.getPixelStride2(), new FullImageData.Orientation(toCameraOrientation(params), params.isRequireMirroring(), params.getFaceOrientation()));
            } else if (ordinal == 1) {
                // Row stride is taken as width times 4, so a 720-wide frame gives 2880; face
                // orientation is fixed at 0 for this type.
                return new FullImageData(params.getPlane0(), new Size(params.getWidth(), params.getHeight()), params.getWidth() * 4, new FullImageData.Orientation(toCameraOrientation(params), params.isRequireMirroring(), 0));
            } else {
                if (ordinal == 2) {
                    return new FullImageData(params.getImage(), new FullImageData.Orientation(toCameraOrientation(params), params.isRequireMirroring(), params.getFaceOrientation()));
                }
            }
        }
        ErrorReporter2.reportUnmatched();
        return null;
    }
}
