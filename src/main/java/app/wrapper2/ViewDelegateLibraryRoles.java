package app.wrapper2;

// ViewDelegate's onMethodCall, moved here verbatim: the Flutter engine's localization channel (kind 14) and
// platform-view channel (the rest), on the engine's platform-view controller, which nothing serves. Nothing in the
// project registers a ViewDelegate on a channel or calls it. This file stays out of the build (README,
// not-compiled.txt).

import android.util.Log;
import gm.MethodCall;
import gm.MethodResult;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import drafts.VideoEditorBridge;
import platformview.ViewCreateParams;
import platformview.TouchEvent;
import platformview.ResizeCallback;
import platformview.ResizeParams;
import platformview.PlatformViewController;
import plugin.BufferPool;
import gm.MethodCallHandler;

final class ViewDelegateLibraryRoles implements MethodCallHandler {
    public final int kind;

    public Object target;

    @Override
    public void onMethodCall(MethodCall methodcall, MethodResult result) {
        switch (kind) {
            case 14: {
                BufferPool bufferpool = (BufferPool) this.target;
                // When the handler is null, no reply of any kind is sent to result.
                if ((VideoEditorBridge) bufferpool.handler != null) {
                    String errorCode = "error";
                    if (methodcall.method.equals("Localization.getStringResource")) {
                        JSONObject jSONObject = (JSONObject) methodcall.arguments;
                        try {
                            String string = jSONObject.getString("key");
                            // "key" is required, so its absence becomes an error reply with code
                            // "error". "locale" is optional and passed as null when absent.
                            String string2 = jSONObject.has("locale") ? jSONObject.getString("locale") : null;
                            ((MethodResult) result).success(((VideoEditorBridge) ((BufferPool) this.target).handler).getLocalizedString(string, string2));
                        } catch (JSONException e) {
                            String message = e.getMessage();
                            ((MethodResult) result).error(errorCode, message, null);
                        }
                        break;
                    } else {
                        ((MethodResult) result).notImplemented();
                        break;
                    }
                }
                break;
            }
            default: {
                BufferPool bufferpool = (BufferPool) this.target;
                PlatformViewController controller = (PlatformViewController) bufferpool.handler;
                // Each platform-view call replies once: success, an error carrying the stack trace
                // of an IllegalStateException, or notImplemented for unknown method names. Other
                // exceptions, such as a cast failure on malformed arguments, propagate. With no
                // controller, no reply is sent.
                if (controller != null) {
                    String methodName = methodcall.method;
                    Object args = methodcall.arguments;
                    switch (methodName) {
                        case "clearFocus":
                            int viewId = (Integer) args;
                            try {
                                controller.clearFocus(viewId);
                                ((MethodResult) result).success(null);
                            } catch (IllegalStateException e2) {
                                String stackTrace = Log.getStackTraceString(e2);
                                ((MethodResult) result).error("error", stackTrace, null);
                            }
                            break;
                        case "create":
                            boolean hybridFallback = true;
                            Map createArgs = (Map) args;
                            // A missing "hybrid" key counts as false, and so does a missing
                            // "hybridFallback" key below.
                            boolean hybrid = createArgs.containsKey("hybrid") && (Boolean) createArgs.get("hybrid");
                            try {
                                // ByteBuffer.wrap shares the caller's byte array rather than
                                // copying it, so the array must not be modified while the view
                                // uses the buffer.
                                ByteBuffer paramsByteBuffer = createArgs.containsKey("params") ? ByteBuffer.wrap((byte[]) createArgs.get("params")) : null;
                                // In layer mode, the hybrid, geometry and fallback keys are
                                // ignored. Zeros and mode 0 are passed, and only id, viewType,
                                // direction and params are read.
                                if (controller.prefersLayerMode()) {
                                    int iIntValue = (Integer) createArgs.get("id");
                                    String str_given_name = (String) createArgs.get("viewType");
                                    controller.createLayerView(
                                            new ViewCreateParams(iIntValue, str_given_name, 0.0d, 0.0d, 0.0d, 0.0d, (Integer) createArgs.get("direction"), 0, paramsByteBuffer));
                                    ((MethodResult) result).success(null);
                                } else {
                                    if (!hybrid) {
                                        if (!createArgs.containsKey("hybridFallback") || !(Boolean) createArgs.get("hybridFallback")) {
                                            hybridFallback = false;
                                        }
                                        int iIntValue2 = (Integer) createArgs.get("id");
                                        String str_given_name2 = (String) createArgs.get("viewType");
                                        double v4 = createArgs.containsKey("top") ? ((Double) createArgs.get("top")).doubleValue() : 0.0d;
                                        double v5 = createArgs.containsKey("left") ? ((Double) createArgs.get("left")).doubleValue() : 0.0d;
                                        // The mode code is 2 when hybrid fallback is allowed and 1
                                        // when it is not. The hybrid path below uses 3. top and
                                        // left default to 0, while width, height, id, viewType and
                                        // direction are read without defaults.
                                        ViewCreateParams createParams = new ViewCreateParams(iIntValue2, str_given_name2, v4, v5, (Double) createArgs.get("width"), (Double) createArgs.get("height"), (Integer) createArgs.get("direction"), hybridFallback ? 2 : 1, paramsByteBuffer);
                                        long createResult = controller.createView(createParams);
                                        // A result of -2 means the controller fell back to hybrid
                                        // mode. That is only accepted when hybridFallback was
                                        // requested; otherwise the AssertionError escapes, because
                                        // only IllegalStateException is caught here.
                                        if (createResult == -2) {
                                            if (hybridFallback) {
                                                ((MethodResult) result).success(null);
                                            } else {
                                                throw new AssertionError("Platform view attempted to fall back to hybrid mode when not requested.");
                                            }
                                        } else {
                                            ((MethodResult) result).success(Long.valueOf(createResult));
                                        }
                                    } else {
                                        int iIntValue3 = (Integer) createArgs.get("id");
                                        String str_given_name3 = (String) createArgs.get("viewType");
                                        controller.createHybridView(
                                                new ViewCreateParams(iIntValue3, str_given_name3, 0.0d, 0.0d, 0.0d, 0.0d, (Integer) createArgs.get("direction"), 3, paramsByteBuffer));
                                        ((MethodResult) result).success(null);
                                    }
                                }
                            } catch (IllegalStateException e3) {
                                String stackTrace2 = Log.getStackTraceString(e3);
                                ((MethodResult) result).error("error", stackTrace2, null);
                            }
                            break;
                        case "dispose": {
                            int iIntValue4 = (Integer) ((Map) args).get("id");
                            try {
                                controller.dispose(iIntValue4);
                                ((MethodResult) result).success(null);
                            } catch (IllegalStateException e4) {
                                String stackTrace3 = Log.getStackTraceString(e4);
                                ((MethodResult) result).error("error", stackTrace3, null);
                            }
                            break;
                        }
                        case "offset": {
                            Map offsetArgs = (Map) args;
                            try {
                                controller.offset(
                                        (Integer) offsetArgs.get("id"),
                                        (Double) offsetArgs.get("top"),
                                        (Double) offsetArgs.get("left"));
                                ((MethodResult) result).success(null);
                            } catch (IllegalStateException e5) {
                                String stackTrace4 = Log.getStackTraceString(e5);
                                ((MethodResult) result).error("error", stackTrace4, null);
                            }
                            break;
                        }
                        case "resize": {
                            Map resizeArgs = (Map) args;
                            // The params are built outside the try block, so a wrong or missing
                            // argument type throws instead of producing an error reply.
                            ResizeParams resizeParams = new ResizeParams(
                                    (Integer) resizeArgs.get("id"),
                                    (Double) resizeArgs.get("width"),
                                    (Double) resizeArgs.get("height"));
                            try {
                                // The reply for resize is left to ResizeCallback, so success is
                                // not sent here. Only an IllegalStateException raised
                                // synchronously is reported as an error.
                                controller.resize(resizeParams, new ResizeCallback((MethodResult) result, 0));
                            } catch (IllegalStateException e6) {
                                String stackTrace5 = Log.getStackTraceString(e6);
                                ((MethodResult) result).error("error", stackTrace5, null);
                            }
                            break;
                        }
                        case "touch": {
                            // The touch arguments are positional and need at least 16 entries.
                            // Entries 9 and 10 are narrowed from double to float, entry 15 accepts
                            // any Number as a long, and entries 5 and 6 pass through uncast. A
                            // shorter list throws, because only IllegalStateException is caught.
                            List list = (List) args;
                            TouchEvent touchEvent = new TouchEvent(
                                    (Integer) list.get(0),
                                    (Number) list.get(1),
                                    (Number) list.get(2),
                                    (Integer) list.get(3),
                                    (Integer) list.get(4),
                                    list.get(5),
                                    list.get(6),
                                    (Integer) list.get(7),
                                    (Integer) list.get(8),
                                    (float) ((Double) list.get(9)).doubleValue(),
                                    (float) ((Double) list.get(10)).doubleValue(),
                                    (Integer) list.get(11),
                                    (Integer) list.get(12),
                                    (Integer) list.get(13),
                                    (Integer) list.get(14),
                                    ((Number) list.get(15)).longValue());
                            try {
                                controller.onTouch(touchEvent);
                                ((MethodResult) result).success(null);
                            } catch (IllegalStateException e7) {
                                String stackTrace6 = Log.getStackTraceString(e7);
                                ((MethodResult) result).error("error", stackTrace6, null);
                            }
                            break;
                        }
                        case "setDirection": {
                            Map directionArgs = (Map) args;
                            int iIntValue5 = (Integer) directionArgs.get("id");
                            int iIntValue6 = (Integer) directionArgs.get("direction");
                            try {
                                controller.setDirection(iIntValue5, iIntValue6);
                                ((MethodResult) result).success(null);
                            } catch (IllegalStateException e8) {
                                String stackTrace7 = Log.getStackTraceString(e8);
                                ((MethodResult) result).error("error", stackTrace7, null);
                            }
                            break;
                        }
                        case "synchronizeToNativeViewHierarchy":
                            boolean synchronize = ((Boolean) args).booleanValue();
                            try {
                                controller.synchronizeToNativeViewHierarchy(synchronize);
                                ((MethodResult) result).success(null);
                            } catch (IllegalStateException e9) {
                                String stackTrace8 = Log.getStackTraceString(e9);
                                ((MethodResult) result).error("error", stackTrace8, null);
                            }
                            break;
                        default:
                            ((MethodResult) result).notImplemented();
                            break;
                    }
                }
                break;
            }
        }
    }
}
