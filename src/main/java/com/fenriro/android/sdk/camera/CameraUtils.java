/*
 * Static helpers that turn camera capabilities into readable log strings. They name image and
 * pixel format codes, list field-of-view angles for a camera's focal lengths, fetch a camera's
 * stream configuration map, and summarise a list of supported sizes. Each helper reads only its
 * arguments and the CameraManager it is given, and keeps no state between calls.
 */
package com.fenriro.android.sdk.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;
import android.util.SizeF;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public abstract class CameraUtils {

    public static final int ZERO = 0;

    /**
     * The separator is empty before the first name and ", " after it. For example, {256, 35} gives
     * "Image.JPEG, Image.YUV_420_888", and an empty array gives "".
     */
    public static String joinFormatNames(int[] formats) {
        final StringBuilder builder = new StringBuilder();
        String used = "";
        for (int imageType : formats) {
            builder.append(used);
            builder.append(formatName(imageType));
            used = ", ";
        }
        return builder.toString();
    }

    /**
     * Returns the label listed for each ImageFormat or PixelFormat constant. Any other code is
     * shown in hex, so 4660 gives "UNKNOWN[0x1234]".
     */
    public static String formatName(int imageType) {
        switch (imageType) {
            case 256:
                return "Image.JPEG";
            case 16:
                return "Image.NV16";
            case 842094169:
                return "Image.YV12";
            case 20:
                return "Image.YUY2";
            case 32:
                return "Image.RAW_SENSOR";
            case 1144402265:
                return "Image.DEPTH16";
            case 1768253795:
                return "Image.DEPTH_JPEG";
            case 257:
                return "Image.DEPTH_POINT_CLOUD";
            case 37:
                return "Image.RAW10";
            case 17:
                return "Image.NV21";
            case 4098:
                return "Image.RAW_DEPTH";
            case 35:
                return "Image.YUV_420_888";
            case 36:
                return "Image.RAW_PRIVATE";
            case 1212500294:
                return "Image.HEIC";
            case 39:
                return "Image.YUV_422_888";
            case 9:
                return "Pixel.L_8";
            case 8:
                return "Pixel.A_8";
            case 10:
                return "Pixel.LA_88";
            case 11:
                return "Pixel.RGB_332";
            case 4:
                return "Pixel.RGB_565";
            case 3:
                return "Pixel.RGB_888";
            case 7:
                return "Pixel.RGBA_4444";
            case 6:
                return "Pixel.RGBA_5551";
            case 1:
                return "Pixel.RGBA_8888";
            case 2:
                return "Pixel.RGBX_8888";
            case 34:
                return "Image.PRIVATE";
            case 538982489:
                return "Image.Y8";
            case 540422489:
                return "Image.Y16";
            case 40:
                return "Image.YUV_444_888";
            case 41:
                return "Image.FLEX_RGB_888";
            case 42:
                return "Image.FLEX_RGBA_8888";
            case 38:
                return "Image.RAW12";
            default:
                return "UNKNOWN[" + "0x" + Integer.toHexString(imageType) + "]";
        }
    }

    /**
     * Knows only codes 1 and 35. Every other value is printed in decimal, for example
     * "UnknownFormat[42]".
     */
    public static String imageFormatName(int format) {
        switch (format) {
            case 1:
                return "PixelFormatType.RGBA_8888";
            case 35:
                return "ImageFormat.YUV_420_888";
            default:
                return "UnknownFormat[" + format + "]";
        }
    }

    /**
     * Returns one angle in degrees per focal length, formatted to two decimals with a "."
     * separator whatever the device locale is.
     */
    public static String focalLengths(CameraManager manager, String cameraId) throws CameraAccessException {
        CameraCharacteristics chars = manager.getCameraCharacteristics(cameraId);
        float[] focalLengths = chars.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        SizeF size = chars.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        StringBuilder builder = new StringBuilder();
        // If the sensor size or focal lengths are unavailable, or no focal lengths are listed, the
        // result is an empty string.
        if (size != null && focalLengths != null && focalLengths.length > 0) {
            String used = "";
            for (float focalLength : focalLengths) {
                // The angle across the sensor width is 2 * atan(width / 2 / focal). For example,
                // width 6.4 and focal 4.0 give 2 * atan(0.8), which is 77.32 degrees.
                double viewAngle = Math.toDegrees(2 * Math.atan(size.getWidth() * 0.5f / focalLength));
                builder.append(used);
                builder.append(String.format(Locale.ENGLISH, "%.2f", viewAngle));
                used = ", ";
            }
        }
        return builder.toString();
    }

    public static StreamConfigurationMap streamConfigurationMap(CameraManager manager, String cameraId) throws CameraAccessException {
        CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
        // CameraCharacteristics.get returns null when the device does not report this key, so
        // callers must handle null.
        return characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
    }

    /**
     * Max and Min are chosen with Camera2.sizeComparator. The three flags need an exact width and
     * height match, and a null or empty array gives "[ ]".
     */
    public static String describeSizes(Size[] sizes) {
        if (sizes != null && sizes.length > 0) {
            List<Size> list = Arrays.asList(sizes);
            Size max = Collections.max(list, Camera2.sizeComparator);
            Size min = Collections.min(list, Camera2.sizeComparator);
            boolean vga = list.contains(new Size(640, 480));
            boolean hd = list.contains(new Size(1280, 720));
            boolean fhd = list.contains(new Size(1920, 1080));
            return "[ Max=" + max + ", Min=" + min +
                    ", VGA(640x480)=" + vga + ", HD(1280x720)=" + hd +
                    ", FHD(1920x1080)=" + fhd + " ]";
        } else {
            return "[ ]";
        }
    }

    static {
        final String[] list = {
                "android.jpeg.gpsLocation",
                "samsung.android",
        };
        final HashSet<String> exifKeysList = new HashSet<>();
        Collections.addAll(exifKeysList, list);
    }
}
