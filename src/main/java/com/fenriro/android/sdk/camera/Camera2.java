/*
 * Runs one camera2 camera for a preview stream. The constructor probes every camera into a text
 * report and picks the preview pixel format. open() finds a camera by facing and reads its limits,
 * and the static createPreviewSession builds an ImageReader and capture session on the opened
 * device. createCaptureRequest and sendRequest then build and submit preview requests carrying
 * focus, exposure, fps, flash, crop and metering settings. Device, session, reader, opening flag
 * and zoom/metering rectangles live in public fields shared with the callback objects built in the
 * constructor, and close() releases them session first, then device, then reader.
 */
package com.fenriro.android.sdk.camera;

import app.tasks.AreaComparator;
import com.fenriro.sdk.ve.thumbs.EventHandler;
import app.crypto.legacy.Errors;
import recording.CameraController;
import recording.CameraInfo;
import recording.FpsMode;
import util.HashUtil;
import config.ConfigProvider;
import camera.CameraFacingSide;
import camera.DeviceInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Range;
import android.util.Size;

import com.fenriro.sdk.core.params.CameraOrientation;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements CameraController over android.hardware.camera2; every camera2 callback and capture
 * result is delivered on the handler this instance creates.
 */
class Camera2 implements CameraController {

    static {
        // Loading the library during class initialization lets processBufferBug link on first
        // call; if it cannot load, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("native-camera-sdk");
    }

    private static final String TAG = "CameraFenriro";

    /**
     * Three and six seconds expressed in nanoseconds, that is 3,000,000,000 and 6,000,000,000.
     */
    public static final long focusDelayNs = TimeUnit.SECONDS.toNanos(3);
    public static final long focusTimeoutNs = TimeUnit.SECONDS.toNanos(6);

    /**
     * Landscape width×height sizes: defaults and fallbacks for the JPEG and preview sizes chosen
     * in readCharacteristics.
     */
    public static final Size FULL_HD_SIZE = new Size(1920, 1080);
    public static final Size HD_SIZE = new Size(1280, 720);
    public static final Size VGA_SIZE = new Size(640, 480);
    public static final Size NHD_SIZE = new Size(640, 360);

    /**
     * Orders sizes by area; readCharacteristics takes the maximum under it to choose jpegSize.
     */
    public static final AreaComparator AREA_COMPARATOR = new AreaComparator(14);
    /** The size order by area, under the name CameraUtils.describeSizes reads. */
    public static final AreaComparator sizeComparator = AREA_COMPARATOR;

    public final Size preferredSize;
    /**
     * Static, so one value is shared by every instance in the process; the constructor sets it and
     * createPreviewSession can switch it to YUV_420_888.
     */
    public static int previewFormat;

    public final ConfigProvider performanceClass;
    public final Context context;
    public final DeviceInfo deviceInfo;
    public final CameraInfo info;
    /**
     * Computed once from the device brand and handed to each PreviewFrameListener.
     */
    public final boolean xiaomiDevice;

    public final CameraManager cameraManager;

    public final EventHandler uiHandler;
    public final FrameHandler listener;
    public final CameraStateCallback deviceCallback;
    public final CaptureFailureCallback captureCallback;
    public final SessionCallback sessionCallback;

    public final CameraHolder imageListener;

    /**
     * Created without a Looper argument, so it binds to the thread that constructs Camera2;
     * openCamera, session creation and capture callbacks all post to it, and close() purges its
     * queue.
     */
    public final Handler handler;
    public FpsMode fpsMode;

    public int facing = CameraFacingSide.BACK;
    /**
     * Set before openCamera and cleared by close, closeDevice or a failed openCamera; open() does
     * nothing while it is true and createCaptureRequest requires it.
     */
    public boolean opening;
    public CameraDevice cameraDevice;
    public boolean cameraReady;
    public Size jpegSize = FULL_HD_SIZE;
    public CameraCaptureSession captureSession;
    public boolean flashEnabled;
    /**
     * Taken from the opened camera's characteristics; selectFpsRange chooses from it in mode
     * ordinal 1.
     */
    public Range[] fpsRanges;

    public Size previewSize;
    public CameraOrientation orientation;
    public boolean frontFacing;
    public int screenOrientation;
    public ImageReader previewReader;
    public ImageReader stillReader;
    public boolean afRegionsSupported;
    public boolean aeRegionsSupported;

    /**
     * Sensor pixel rectangle; computeCropRegion centers crops within its width and height.
     */
    public Rect activeArraySize;
    public Rect cropRegion;
    /**
     * Used as-is in sensor coordinates for both AE and AF metering rectangles.
     */
    public Rect meteringArea;

    public Float maxZoom;
    public int zoomLevel;

    public Camera2(
            EventHandler uiHandler,
            FrameHandler listener,
            Context context,
            DeviceInfo deviceInfo,
            Size preferredSize,
            ConfigProvider performanceClass,
            FpsMode fpsMode
    ) {
        // Gives info safe defaults before probing, so a CameraAccessException below still leaves
        // empty strings and an empty id array rather than nulls.
        CameraInfo cameraInfo = new CameraInfo();
        cameraInfo.hasFrontCamera = false;
        cameraInfo.hasBackCamera = false;
        cameraInfo.cameraIds = new String[0];
        cameraInfo.previewFormatName = "";
        cameraInfo.cameraReport = "";
        cameraInfo.cameraId = "";
        cameraInfo.screenSize = null;
        cameraInfo.previewSize = null;
        cameraInfo.performanceClass = null;
        info = cameraInfo;
        // Callbacks receive this before the remaining fields are assigned; they work through its
        // public fields.
        imageListener = new CameraHolder(this);
        deviceCallback = new CameraStateCallback(this);
        captureCallback = new CaptureFailureCallback(this);
        sessionCallback = new SessionCallback(this);

        this.context = context;
        this.deviceInfo = deviceInfo;
        this.performanceClass = performanceClass;
        info.performanceClass = performanceClass;

        Size resultSize;
        // Example: preferred 360×640 becomes VGA 640×480; any other size is swapped, so 1080×1920
        // becomes 1920×1080, which readCharacteristics matches against landscape output sizes.
        if (preferredSize.getWidth() == NHD_SIZE.getHeight() && preferredSize.getHeight() == NHD_SIZE.getWidth()) {
            resultSize = VGA_SIZE;
        } else {
            // swap to landscape
            resultSize = new Size(preferredSize.getHeight(), preferredSize.getWidth());
        }

        this.preferredSize = resultSize;

        Log.d(TAG, "Received preferred size = " + this.preferredSize);

        xiaomiDevice = com.bumptech.glide.MiscUtils.isDeviceBrand("xiaomi");
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        this.uiHandler = uiHandler;
        this.listener = listener;
        // Binds to the constructing thread's Looper; that thread needs one or construction throws.
        this.handler = new Handler();

        // Resets UI state with message code 2 and a false boolean, the same signals close and
        // closeDevice send.
        Message clearMessage = new Message();
        clearMessage.what = 2;
        uiHandler.sendMessage(clearMessage);
        uiHandler.sendBoolean(false);

        // Samsung devices always use YUV_420_888; others reuse a value stored per app version.
        if (com.bumptech.glide.MiscUtils.isDeviceBrand("samsung")) {
            previewFormat = ImageFormat.YUV_420_888;
        } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Falls back to 1 when nothing is stored under the key for this app version.
            previewFormat = preferences.getInt(getPreviewKey(context), 1);
            // Any stored value other than the two accepted formats is replaced by 1.
            if (previewFormat != 1 && previewFormat != ImageFormat.YUV_420_888) {
                previewFormat = 1;
            }
        }

        Log.d(TAG, "Camera created with preview format = ".concat(CameraUtils.imageFormatName(previewFormat)));

        this.fpsMode = fpsMode;
        // device info stuff

        try {
            // Any CameraAccessException in this block skips the remaining probing, leaving
            // screenSize null.
            info.cameraIds = cameraManager.getCameraIdList();

            boolean hasFront = false;
            // Stops at the first camera whose LENS_FACING matches; a null facing never counts.
            for (String cameraId : info.cameraIds) {
                Integer lensFacing = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING);
                if (lensFacing != null && lensFacing == kotlin.collections.Outlined.lensFacing(2)) {
                    hasFront = true;
                    break;
                }
            }
            info.hasFrontCamera = hasFront;

            boolean hasBack = false;
            for (String cameraId : info.cameraIds) {
                Integer lensFacing = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING);
                if (lensFacing != null && lensFacing == kotlin.collections.Outlined.lensFacing(3)) {
                    hasBack = true;
                    break;
                }
            }
            info.hasBackCamera = hasBack;

            // Builds a readable block per camera, such as "camera id = [0, LENS_FACING_BACK]"
            // followed by lines prefixed "+" for found values and "-" for missing ones.
            StringBuilder state = new StringBuilder();
            for (String cameraId : info.cameraIds) {

                Range[] supportedFpsRanges = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                // Null when the key is absent, which TextUtils.isEmpty treats as empty below.
                String fpsRanges = supportedFpsRanges == null ? null : Arrays.toString(supportedFpsRanges);

                state.append("\n\n camera id = [").append(cameraId);

                {
                    Integer lensFacing = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING);
                    final String lensFacingDesc;
                    if (lensFacing != null) {
                        final int value = lensFacing;
                        switch (value) {
                            case CameraCharacteristics.LENS_FACING_FRONT:
                                lensFacingDesc = "LENS_FACING_FRONT";
                                break;
                            case CameraCharacteristics.LENS_FACING_BACK:
                                lensFacingDesc = "LENS_FACING_BACK";
                                break;
                            case CameraCharacteristics.LENS_FACING_EXTERNAL:
                                lensFacingDesc = "LENS_FACING_EXTERNAL";
                                break;
                            default:
                                lensFacingDesc = "UNKNOWN_FACING = " + lensFacing;
                                break;
                        }
                    } else {
                        // A missing facing still produces a line, reading "UNKNOWN_FACING = null".
                        lensFacingDesc = "UNKNOWN_FACING = " + lensFacing;
                    }
                    state.append(", ").append(lensFacingDesc).append("]");
                }

                {
                    Integer sensorOrientationInfo = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SENSOR_ORIENTATION);
                    final String sensorOrientation = sensorOrientationInfo == null ? null : sensorOrientationInfo.toString();
                    if (TextUtils.isEmpty(sensorOrientation)) {
                        state.append("\n+ sensor orientation = null");
                    } else {
                        state.append("\n+ sensor orientation = ").append(sensorOrientation);
                    }
                }

                String fovs = CameraUtils.focalLengths(cameraManager, cameraId);
                if (TextUtils.isEmpty(fovs)) {
                    state.append("\n- can't get FoVs ");
                } else {
                    state.append("\n+ FoVs = ").append(fovs);
                }

                Integer regionsAe = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
                // Absent keys are reported as 0 regions, and below as a max zoom of 1.0.
                int maxAutoExposureRegions = regionsAe != null ? regionsAe : 0;
                state.append("\n+ Max AutoExposure Regions = ").append(maxAutoExposureRegions);

                Float maxDigitalZoom = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
                float maxZoom = maxDigitalZoom != null ? maxDigitalZoom : 1.0f;
                state.append("\n+ Max Zoom = ").append(maxZoom);

                if (TextUtils.isEmpty(fpsRanges)) {
                    state.append("\n- does not support fps ranges");
                } else {
                    state.append("\n+ fps ranges = ").append(fpsRanges);
                }

                String inputFormats = CameraUtils.joinFormatNames(CameraUtils.streamConfigurationMap(cameraManager, cameraId).getInputFormats());
                state.append("\n+ input formats = ").append(inputFormats);

                String outputFormats = CameraUtils.joinFormatNames(CameraUtils.streamConfigurationMap(cameraManager, cameraId).getOutputFormats());
                state.append("\n+ output formats = ").append(outputFormats);

                String reader = CameraUtils.describeSizes(CameraUtils.streamConfigurationMap(cameraManager, cameraId).getOutputSizes(ImageReader.class));
                state.append("\n+ output size for ImageReader = ").append(reader);

                // Lists sizes per output format, refetching the configuration map on each call.
                for (final int format : CameraUtils.streamConfigurationMap(cameraManager, cameraId).getOutputFormats()) {
                    String sizes = CameraUtils.describeSizes(
                            CameraUtils.streamConfigurationMap(cameraManager, cameraId).getOutputSizes(format)
                    );
                    state.append("\n+ output sizes by ").append(CameraUtils.formatName(format)).append(" = ").append(sizes);
                }
            }
            info.cameraReport = state.toString();

            // Records the display size only after every camera was probed without error.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            info.screenSize = new Size(dm.widthPixels, dm.heightPixels);
        } catch (CameraAccessException e) {
            Log.w(TAG, "Cannot read camera info!", null);
        }
    }

    /**
     * Looks up the first camera with the requested facing, caches its limits through
     * readCharacteristics, then opens it asynchronously; deviceCallback receives the outcome on
     * handler.
     */
    public final void open(int cameraFacing) {
        Log.d(TAG, "Open camera with facing = ".concat(kotlin.collections.Outlined.facingName(cameraFacing)));
        facing = cameraFacing;

        // facing is already stored when a value of 1 is rejected, before any lookup.
        if (facing == 1) {
            Log.e(TAG, "Cannot open camera with unknown facing!", null);
            return;
        }

        String cameraId = null;
        CameraCharacteristics cameraCharacteristics = null;
        Exception error = null;

        // Skips lookup while a device is held or an open is pending, so repeated calls don't open
        // a second camera.
        if (cameraDevice == null && !opening) {
            if (cameraManager != null) {
                try {
                    for (String id : cameraManager.getCameraIdList()) {
                        CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                        if (facing != null && (facing == kotlin.collections.Outlined.lensFacing(cameraFacing))) {
                            cameraId = id;
                            cameraCharacteristics = characteristics;
                            break;
                        }
                    }

                    if (cameraId != null) {
                        // Reads limits before openCamera so previewSize, orientation and zoom are
                        // set by the time the device callback fires.
                        readCharacteristics(cameraCharacteristics);
                    }
                } catch (Exception e) {
                    error = e;
                    Log.e(TAG, "Cannot read camera characteristics", e);
                }
            }

            if (cameraId != null) {
                try {
                    // Set before the call because the result arrives later on handler; reset below
                    // if openCamera throws.
                    opening = true;
                    Log.d(TAG, "Open camera with id = " + cameraId);
                    cameraManager.openCamera(cameraId, deviceCallback, handler);
                } catch (Exception e) {
                    error = e;
                    opening = false;
                    Log.e(TAG, "Cannot open camera", e);
                }
            }

            // Stored even when null, so info reflects the last attempt.
            info.cameraId = cameraId;

            // Only an exception triggers the UI error; a facing with no matching camera leaves
            // cameraId null without a message.
            if (error != null) {
                uiHandler.sendMessage(uiHandler.obtainMessage(1, "Cannot open camera."));
            }
        }
        // Runs on every call, even when opening was skipped, so the UI always receives a fresh
        // info string.
        screenOrientation = context.getResources().getConfiguration().orientation;
        Message infoMessage = new Message();
        infoMessage.obj = info.toString();
        infoMessage.what = 10;
        uiHandler.sendMessage(infoMessage);
    }

    /**
     * Derives capability flags, zoom crop, fps ranges, preview size, orientation and JPEG size
     * from one camera's characteristics.
     */
    public final void readCharacteristics(CameraCharacteristics characteristics) {
        jpegSize = FULL_HD_SIZE;

        Integer supportedAeRegions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        // A null or zero region count disables AE metering rectangles in createCaptureRequest.
        aeRegionsSupported = supportedAeRegions != null && supportedAeRegions > 0;

        Integer supportedAfRegions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        int[] afAvailableModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        boolean supportedAutoFocusMode = false;
        if (afAvailableModes != null) {
            for (int mode : afAvailableModes) {
                if (mode == CameraMetadata.CONTROL_AF_MODE_AUTO) {
                    supportedAutoFocusMode = true;
                    break;
                }
            }
        }
        boolean hasRegionsAf = supportedAfRegions != null && supportedAfRegions > 0;
        // AF rectangles are applied only when the camera has AF regions and also lists
        // CONTROL_AF_MODE_AUTO.
        afRegionsSupported = hasRegionsAf && supportedAutoFocusMode;

        maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        activeArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // zoomLevel is on a 0..1000 scale
        float zoom = maxZoom != null ? 1.0f + (maxZoom - 1.0f) * zoomLevel / 1000.0f : 1.0f;
        // Example: maxZoom 4.0 and zoomLevel 500 give 1 + 3 × 0.5 = 2.5; without maxZoom the zoom
        // is 1.0 and the crop is null.
        cropRegion = computeCropRegion(zoom);

        fpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);

        StreamConfigurationMap streamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // Returning here leaves jpegSize at Full HD and orientation and frontFacing at their
        // previous values.
        if (streamConfigurationMap == null) {
            previewSize = HD_SIZE;
            Log.w(TAG, "Cannot get camera configuration map. Preview size = " + previewSize, null);
            return;
        }

        Integer sensorRotation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // Maps rotation to an enum index: 0→0, 90→1, 180→2, 270→3; a missing value counts as 270.
        final int rotationValue = sensorRotation != null ? sensorRotation : 270;
        final int sensorOrientation = rotationValue / 90;

        Integer characteristicsFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
        // A missing facing is treated as front-facing.
        int characteristicsFacingValue = characteristicsFacing != null ? characteristicsFacing : CameraMetadata.LENS_FACING_FRONT;
        frontFacing = characteristicsFacingValue == CameraMetadata.LENS_FACING_FRONT;
        orientation = CameraOrientation.values()[sensorOrientation];

        boolean findPreferredSize = false;
        // Needs an exact width and height match, so preferredSize must already be landscape.
        for (Size size : streamConfigurationMap.getOutputSizes(ImageReader.class)) {
            if (preferredSize.equals(size)) {
                findPreferredSize = true;
                break;
            }
        }

        if (!findPreferredSize) {
            Log.w(TAG, "Camera preview does not support preferred size. Downgrade size!", null);

            boolean findHdSize = false;
            for (Size size : streamConfigurationMap.getOutputSizes(ImageReader.class)) {
                if (HD_SIZE.equals(size)) {
                    findHdSize = true;
                    break;
                }
            }
            // Fallback chain is preferred, then HD, then VGA; VGA is used without checking it
            // against the list.
            if (findHdSize) {
                previewSize = HD_SIZE;
            } else {
                previewSize = VGA_SIZE;
            }
        } else {
            previewSize = preferredSize;
            Log.d(TAG, "Camera preview supports preferred size = " + previewSize);
        }
        Log.d(TAG, "Found the best preview size = " + previewSize);

        List<Size> jpegSizes = new ArrayList<>();
        for (Size size : streamConfigurationMap.getOutputSizes(ImageFormat.JPEG)) {
            // Keeps sizes whose area is under 8388608 pixels: 3264×2448 = 7,990,272 stays,
            // 4000×3000 = 12,000,000 is dropped.
            if (size.getWidth() * size.getHeight() < 8388608) {
                jpegSizes.add(size);
            }
        }

        jpegSize = Collections.max(jpegSizes, AREA_COMPARATOR);
    }

    /**
     * Releases camera resources in dependency order and clears opening so a later open() can run
     * again.
     */
    public final void close() {
        Log.d(TAG, "Close camera");
        Message clearMessage = new Message();
        clearMessage.what = 2;
        uiHandler.sendMessage(clearMessage);
        opening = false;
        // Drops pending callbacks and messages queued on handler before the objects they refer to
        // are closed.
        handler.removeCallbacksAndMessages(null);

        if (captureSession != null) {
            try {
                // Repeating is stopped before closing; a failure is logged and teardown continues.
                captureSession.stopRepeating();
            } catch (CameraAccessException | IllegalStateException e) {
                Log.e(TAG, "Error while stopping repeating session!", e);
            }
            captureSession.close();
            captureSession = null;
        }

        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }

        if (previewReader != null) {
            // Detaching the listener first stops frame callbacks from reaching a reader that is
            // being closed.
            previewReader.setOnImageAvailableListener(null, null);
            previewReader.close();
            previewReader = null;
        }
    }

    /**
     * Closes the given device, but resets controller state only if it is still the current one, so
     * a callback for an older device cannot clear a newer one.
     */
    public static void closeDevice(Camera2 controller, CameraDevice camera) {
        camera.close();
        if (controller.cameraDevice == camera) {
            controller.uiHandler.sendBoolean(false);
            controller.cameraDevice = null;
            controller.opening = false;
        }
    }

    /**
     * Replaces the preview ImageReader, attaches a frame listener and asks the open device for a
     * capture session; PreviewSessionCallback receives the configured session on handler.
     */
    public static void createPreviewSession(Camera2 controller) {
        CameraInfo info = controller.info;
        Log.d(TAG, "Create camera preview session");
        if (controller.previewSize == null) {
            Log.e(TAG, "Cannot create camera preview session: 'preview size' is unknown!", null);
            return;
        }

        // Devices whose performance class is PERF_C0_NOT_SUPPORTED never get a session.
        if (controller.performanceClass == ConfigProvider.PERF_C0_NOT_SUPPORTED) {
            Log.e(TAG, "Cannot create camera preview session: device is not supported!", null);
            return;
        }

        try {
            // The old reader is closed before a new one replaces it, freeing its buffers.
            if (controller.previewReader != null) {
                controller.previewReader.close();
            }
            try {
                // Up to three images can be held at once before the reader stops delivering new
                // ones.
                controller.previewReader = ImageReader.newInstance(
                        controller.previewSize.getWidth(),
                        controller.previewSize.getHeight(),
                        previewFormat,
                        3
                );
            } catch (UnsupportedOperationException e) {
                // When the stored format is rejected, switches to YUV_420_888 for this process and
                // persists it for later constructions under the same app version key.
                previewFormat = ImageFormat.YUV_420_888;
                controller.resetPreviewFormat();
                controller.previewReader = ImageReader.newInstance(
                        controller.previewSize.getWidth(),
                        controller.previewSize.getHeight(),
                        previewFormat,
                        3
                );
            }

            info.previewFormatName = CameraUtils.imageFormatName(previewFormat);
            info.previewSize = controller.previewSize;
            // The listener gets a snapshot of orientation, facing and screen orientation; later
            // changes need a new session to take effect.
            PreviewFrameListener listener = new PreviewFrameListener(
                    info,
                    controller.listener,
                    controller.uiHandler,
                    controller.xiaomiDevice,
                    controller.orientation,
                    controller.frontFacing,
                    controller.screenOrientation,
                    controller.imageListener,
                    controller.deviceInfo,
                    controller.previewSize
            );
            // A null handler makes frame callbacks run on the calling thread's Looper rather than
            // on handler.
            controller.previewReader.setOnImageAvailableListener(listener, null);

            // The session has the reader surface as its only output; a null cameraDevice throws
            // here and is caught below.
            controller.cameraDevice.createCaptureSession(
                    Collections.singletonList(controller.previewReader.getSurface()),
                    new PreviewSessionCallback(controller),
                    controller.handler
            );
        } catch (Exception e) {
            Log.e(TAG, "Error while requesting preview session!", e);
        }

        // The info message is sent whether or not session creation succeeded.
        Message infoMessage = new Message();
        infoMessage.obj = info.toString();
        infoMessage.what = 10;
        controller.uiHandler.sendMessage(infoMessage);
    }

    /**
     * Returns a centered crop for digital zoom, or null when zoom is 1.0 or less or limits are
     * unknown. Example: a 4000×3000 array at zoom 2 gives 2000×1500 at left 1000, top 750,
     * Rect(1000, 750, 3000, 2250).
     */
    public final Rect computeCropRegion(Float zoom) {
        Rect cropRegion;
        if (maxZoom != null && activeArraySize != null && zoom != null && zoom > 1.0f) {
            // Clamped so a requested zoom above the camera's maximum crops no further than maxZoom
            // allows.
            float zoomRatio = Math.min(zoom, maxZoom);

            int cropW = (int) (activeArraySize.width() / zoomRatio);
            int cropH = (int) (activeArraySize.height() / zoomRatio);

            // Offsets are measured from 0,0 using only the array's width and height; its left and
            // top are not added.
            int left = (activeArraySize.width() - cropW) / 2;
            int top = (activeArraySize.height() - cropH) / 2;
            cropRegion = new Rect(left, top, left + cropW, top + cropH);
        } else {
            cropRegion = null;
        }
        return cropRegion;
    }

    /**
     * Builds the request and submits it on handler; does nothing when no session exists.
     */
    public final void sendRequest(boolean isStill, CaptureRequest.Builder reqBuilder, CameraCaptureSession.CaptureCallback callback) {
        Log.d(TAG, "Start camera request. Repeat = " + isStill);
        try {
            if (captureSession == null) {
                return;
            }

            CaptureRequest request = reqBuilder.build();

            // true installs a repeating request; false submits a single capture.
            if (isStill) {
                captureSession.setRepeatingRequest(request, callback, handler);
            } else {
                captureSession.capture(request, callback, handler);
            }
        } catch (CameraAccessException e) {
            Log.e(TAG, "Cannot access to camera!", e);
        } catch (IllegalStateException e) {
            // A closed session throws IllegalStateException; clearing the field makes later calls
            // return early.
            captureSession = null;
        }
    }

    /**
     * Persists YUV_420_888 under the current version's key; apply() writes to disk asynchronously.
     */
    public final void resetPreviewFormat() {
        Context context = this.context;

        String previewKey = getPreviewKey(context);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(previewKey, ImageFormat.YUV_420_888);
        editor.apply();
    }

    /**
     * Builds the preferences key from the app's version code and "CAMERA".
     */
    public static String getPreviewKey(Context context) {
        long versionCode = 0L;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = pi.getLongVersionCode();
            } else {
                versionCode = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the version code stays 0 and the key is still built.
            Log.w(TAG, "Cannot get preview key", e);
        }

        // A stored format is read back only under the key produced from the same version code.
        return HashUtil.hashKey(versionCode, "CAMERA");
    }

    /**
     * Picks the AE target fps range for the mode; mode ordinal 0 always yields 30–30 without
     * reading fpsRanges.
     */
    public static Range selectFpsRange(Range[] fpsRanges, FpsMode fpsMode) {
        Integer fixedFps = 30;
        int ordinal = fpsMode.ordinal();
        if (ordinal != 0) {
            // Requires a non-empty array. Example: [15,30], [7,30], [24,60] gives [24,60]; with
            // only [15,30] and [7,30], the tie on 30 keeps the lower bound 7, giving [7,30].
            if (ordinal == 1) {
                // highest upper bound, then widest range
                Range best = fpsRanges[0];
                for (Range range : fpsRanges) {
                    if (((Integer) best.getUpper()).intValue() < ((Integer) range.getUpper()).intValue()
                            || ((Integer) best.getUpper()).equals(range.getUpper())
                            && ((Integer) best.getLower()).intValue() > ((Integer) range.getLower()).intValue()) {
                        best = range;
                    }
                }
                return best;
            }
            // Any other mode is passed to Errors.unsupported; if that returns, the result is null.
            Errors.unsupported(fpsMode, "Not supported mode: ");
            return null;
        }
        return Range.create(fixedFps, fixedFps);
    }

    /**
     * Builds a preview request for the current reader; a non-null trigger switches to single
     * autofocus, and null means continuous video focus.
     */
    public final CaptureRequest.Builder createCaptureRequest(
            Integer cameraCaptureMetadataAutoFocusTrigger
    ) {
        // Copies fields into locals so the request uses one consistent set of values.
        CameraDevice cameraDevice = this.cameraDevice;
        boolean opening = this.opening;
        ImageReader imageReader = this.previewReader;
        Rect activeArraySize = this.activeArraySize;
        Float maxZoom = this.maxZoom;
        boolean aeRegionsSupported = this.aeRegionsSupported;
        boolean afRegionsSupported = this.afRegionsSupported;
        Rect cropRegion = this.cropRegion;
        Rect meteringArea = this.meteringArea;

        boolean flashEnabled = this.flashEnabled;
        Range[] fpsRanges = this.fpsRanges;
        FpsMode fpsMode = this.fpsMode;

        CaptureRequest.Builder builder = null;
        // Returns null unless a device and reader exist and opening is true.
        if (cameraDevice != null && imageReader != null && opening) {
            try {
                builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                builder.addTarget(imageReader.getSurface());

                if (cameraCaptureMetadataAutoFocusTrigger != null) {
                    builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
                    builder.set(CaptureRequest.CONTROL_AF_TRIGGER, cameraCaptureMetadataAutoFocusTrigger);
                } else {
                    builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                }

                builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);

                // Fails with an exception on a null array when mode ordinal 1 needs fpsRanges.
                Range fpsRange = selectFpsRange(fpsRanges, fpsMode);
                builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);

                if (flashEnabled) {
                    builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
                }

                // The crop is sent only when zoom is possible and the crop differs from the full
                // array.
                if (maxZoom != null && maxZoom > 1.0f && activeArraySize != null && cropRegion != null && !activeArraySize.equals(cropRegion)) {
                    builder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
                }

                // The same meteringArea at maximum weight drives AE and AF, each only if
                // supported.
                if (aeRegionsSupported && meteringArea != null) {
                    MeteringRectangle rect = new MeteringRectangle(meteringArea.left, meteringArea.top, meteringArea.width(), meteringArea.height(), MeteringRectangle.METERING_WEIGHT_MAX);
                    builder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{rect});
                }

                if (afRegionsSupported && meteringArea != null) {
                    MeteringRectangle rect = new MeteringRectangle(meteringArea.left, meteringArea.top, meteringArea.width(), meteringArea.height(), MeteringRectangle.METERING_WEIGHT_MAX);
                    builder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{rect});
                }
            } catch (CameraAccessException e) {
                Log.e(TAG, "Cannot create camera capture request", e);
                builder = null;
            } catch (IllegalStateException e) {
                Log.e(TAG, "Cannot create camera capture request", e);
                builder = null;
            }
        }
        return builder;
    }

    /**
     * Forwards the Y, U and V plane buffers with their row and pixel strides unchanged to native
     * code, which needs the strides to walk padded or interleaved planes.
     */
    public static void processBuffers(final int width,
                                      final int height,
                                      final ByteBuffer yBuffer,
                                      final ByteBuffer uBuffer,
                                      final ByteBuffer vBuffer,
                                      final int rowStrideY,
                                      final int pixelStrideY,
                                      final int rowStrideU,
                                      final int pixelStrideU,
                                      final int rowStrideV,
                                      final int pixelStrideV) {
        processBufferBug(width, height, yBuffer, uBuffer, vBuffer, rowStrideY, pixelStrideY, rowStrideU, pixelStrideU, rowStrideV, pixelStrideV);
    }

    private static native void processBufferBug(final int width, final int height,
                                                final ByteBuffer yBuffer,
                                                final ByteBuffer uBuffer,
                                                final ByteBuffer vBuffer,
                                                final int rowStrideY,
                                                final int pixelStrideY,
                                                final int rowStrideU,
                                                final int pixelStrideU,
                                                final int rowStrideV,
                                                final int pixelStrideV);
}
