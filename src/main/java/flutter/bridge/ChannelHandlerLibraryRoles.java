/*
 * Answers Flutter platform-channel messages (accessibility actions, mouse cursors, platform views,
 * sensitive content, text input) and sends one binder call to the identity credentials service.
 * Behaviour is picked by the entry point a caller reaches and, inside onMethodCall, by kind. Each
 * method casts the shared state field to the object its role reads: a BridgeHolder, a
 * ChannelBinding, a PluginBinding, the credential request or a Type. Kind 12 works through a
 * second instance, calling setSystemCursor on the object held as its binding's target, which reads
 * its own state as a ChannelBinding. ChannelHandler, further down, follows the same pattern for
 * editor callbacks: its constructor seeds state by kind, and each callback casts state to the
 * view, fragment or adapter it needs.
 */
package flutter.bridge;

// ChannelHandler's Flutter engine roles, moved here verbatim: the accessibility channel's message handler
// (handleSemanticsAction), the method-call handler of the mouse-cursor, platform-view, sensitive-content and
// text-input channels (onMethodCall kinds 12, 13, 14 and the rest, with setSystemCursor, which only kind 12 calls)
// and Play services identity credentials' remote call (accept). They work on the engine's and Play services'
// internal classes, which nothing serves; nothing in the project creates ChannelHandler(12/13/14), registers a
// ChannelHandler on a channel or calls these methods. Also Retrofit's CompletableFuture call adapter (getType is its
// responseType, createSubscriber its adapt: a call-cancelling future, the call enqueued with the callback that
// completes it), which Retrofit holds and installs itself; nothing creates a ChannelHandler over a Type.
// Also kind 17's onTrimChanged as the first commit wrote it: its third argument reads the blur editor's editorArgs as
// an app.parcel.base.EditorArgs and its sourceId, a member and a type that no line shows (the blur editor is given only
// its clips' ranges and the selected blur's uuid); ChannelHandler makes the clips' thumbnails again at the new size.
// This file stays out of the build (README, not-compiled.txt).

import app.tasks.InputTarget;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.PointerIcon;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;
import gm.MethodCall;
import gp.Subscriber;
import gm.MethodCallHandler;
import gm.MethodResult;
import io.flutter.embedding.android.d0_2;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.platform.q_2;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import v0.ViewInsets;
import v0.ViewState;
import v0.WindowInsetsHolder;
import app.editor.OverlayCallback;
import app.editor.ThumbParams;
import app.editor.ThumbnailController;
import android.view.MenuItem;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.p0;
import com.fenriro.sdk.ve.thumbs.ThumbsConfig;
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView;
import editor.timeline.TimelineBounds;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.ranges.LongRange;
import androidx.appcompat.view.menu.MenuBuilder;
import app.editor.bridge.CaptionsEditorHost;

/**
 * One instance serves one role. Which role depends on the state it was built with and the entry
 * point that is called, not on its type.
 */
final class ChannelHandlerLibraryRoles implements gm.MessageReceiver, MethodCallHandler, pending.ClientCall, gp.PublisherFactory {
    /**
     * Only onMethodCall reads this. Every other entry point does the same thing whatever the value
     * is.
     */
    public final int kind;

    /**
     * Untyped because each role casts it to its own type. If a role is called on an instance built
     * with another role's state, it throws ClassCastException at that cast.
     */
    public Object state;

    /**
     * Stores both values as given. Nothing checks that state has the type the selected role will
     * cast it to.
     */
    ChannelHandlerLibraryRoles(int kind, Object state) {
        this.kind = kind;
        this.state = state;
    }

    /**
     * Reads a map with a type string and a data map, performs the matching accessibility action on
     * the holder's delegate, then replies null. Every case breaks to the single reply at the end,
     * so a well-formed message gets exactly one reply.
     */
    @Override
    public void handleSemanticsAction(Object message, ff.ChannelBinding reply) {
        io.flutter.view.b_2 delegate;
        b0.BridgeHolder holder = (b0.BridgeHolder) this.state;
        // With no delegate there is nothing to act on, but the reply still goes out, so the sender
        // is answered even when accessibility is not wired up.
        if (((io.flutter.view.b_2) holder.delegate) == null) {
            reply.reply(null);
            return;
        }
        HashMap payload = (HashMap) message;
        String type = (String) payload.get("type");
        // Only the announce and tooltip cases read data. The tap, focus and longPress cases read
        // nodeId from the top-level payload instead.
        HashMap data = (HashMap) payload.get("data");
        // A message without a type throws NullPointerException here, before any reply is sent.
        type.getClass();
        // Action code passed with the node id. longPress keeps 2, focus overwrites it with 8, and
        // tap passes 1 directly. For example, a focus message for node 5 calls h(5, 8), and a
        // longPress on node 5 calls h(5, 2).
        int action = 2;
        switch (type) {
            case "announce": {
                String announcement = (String) data.get("message");
                if (announcement != null) {
                    io.flutter.view.b_2 announceDelegate = (io.flutter.view.b_2) holder.delegate;
                    // On API 36 and above a warning is logged first, and the announcement is still
                    // made afterwards.
                    if (Build.VERSION.SDK_INT >= 36) {
                        announceDelegate.getClass();
                        Log.w("AccessibilityBridge",
                                "Using AnnounceSemanticsEvent for accessibility is deprecated on Android. Migrate to using semantic properties for a more robust and accessible user experience.\nFlutter: If you are unsure why you are seeing this bug, it might be because you are using a widget that calls this method. See https://github.com/flutter/flutter/issues/165510 for more details.\nAndroid documentation: https://developer.android.com/reference/android/view/View#announceForAccessibility(java.lang.CharSequence)");
                    }
                    ((io.flutter.view.h_2) announceDelegate.a).a.announceForAccessibility(announcement);
                }
                break;
            }
            case "tap": {
                Integer nodeId = (Integer) payload.get("nodeId");
                // A missing nodeId skips the action, but the message is still answered by the
                // reply after the switch.
                if (nodeId != null) {
                    ((io.flutter.view.h_2) ((io.flutter.view.b_2) holder.delegate).a).h(nodeId.intValue(), 1);
                }
                break;
            }
            case "tooltip": {
                String tooltip = (String) data.get("message");
                if (tooltip != null) {
                    io.flutter.view.h_2 accessibilityBridge = (io.flutter.view.h_2) ((io.flutter.view.b_2) holder.delegate).a;
                    // On API 28 and above no event is sent for a tooltip. The break leaves the
                    // switch, and the null reply still follows.
                    if (Build.VERSION.SDK_INT >= 28) {
                        break;
                    }
                    // The tooltip text is added to the new event's text list before the event is
                    // handed to i.
                    AccessibilityEvent event = accessibilityBridge.e(0, 32);
                    event.getText().add(tooltip);
                    accessibilityBridge.i(event);
                }
                break;
            }
            case "focus": {
                Integer nodeId = (Integer) payload.get("nodeId");
                if (nodeId != null) {
                    delegate = (io.flutter.view.b_2) holder.delegate;
                    // Assigning 8 here does not affect longPress, which is a separate branch and
                    // still sees the initial 2.
                    action = 8;
                    ((io.flutter.view.h_2) delegate.a).h(nodeId.intValue(), action);
                }
                break;
            }
            case "longPress": {
                Integer nodeId = (Integer) payload.get("nodeId");
                if (nodeId != null) {
                    delegate = (io.flutter.view.b_2) holder.delegate;
                    ((io.flutter.view.h_2) delegate.a).h(nodeId.intValue(), action);
                }
                break;
            }
            // Unknown types do nothing but are still answered with null.
            default:
                break;
        }
        reply.reply(null);
    }

    /**
     * Looks up a Flutter cursor name in a shared table and sets the resulting pointer icon on the
     * view held as this instance's ChannelBinding target. The table lives in a static field of
     * ChannelBinding, so every instance reuses the one built by the first call.
     */
    public void setSystemCursor(String cursor) {
        // Here state must be a ChannelBinding whose target is a d0_2 view. Kind 12 reaches this
        // method on its binding's target, so it is that other object's state that is read.
        View view = ((d0_2) ((ff.ChannelBinding) this.state).target);
        Integer defaultCursor = 1000;
        // The table is built only by a call that finds the static field null. Later calls skip
        // straight to the lookup.
        if (ff.ChannelBinding.systemCursors == null) {
            im.LookupMap cursors = new im.LookupMap(0);
            // Several names share one value. For example, alias is 1010, while move and allScroll
            // both give 1013, and resizeLeft, resizeRight, resizeLeftRight and resizeColumn all
            // give 1014.
            cursors.put("alias", 1010);
            cursors.put("allScroll", 1013);
            cursors.put("basic", defaultCursor);
            cursors.put("cell", 1006);
            cursors.put("click", 1002);
            cursors.put("contextMenu", 1001);
            cursors.put("copy", 1011);
            cursors.put("forbidden", 1012);
            cursors.put("grab", 1020);
            cursors.put("grabbing", 1021);
            cursors.put("help", 1003);
            cursors.put("move", 1013);
            // none has its own value, 0, which is different from the 1000 given to an unknown
            // name.
            cursors.put("none", 0);
            cursors.put("noDrop", 1012);
            cursors.put("precise", 1007);
            cursors.put("text", 1008);
            cursors.put("resizeColumn", 1014);
            cursors.put("resizeDown", 1015);
            cursors.put("resizeDownLeft", 1016);
            cursors.put("resizeDownRight", 1017);
            cursors.put("resizeLeft", 1014);
            cursors.put("resizeLeftRight", 1014);
            cursors.put("resizeRight", 1014);
            cursors.put("resizeRow", 1015);
            cursors.put("resizeUp", 1015);
            cursors.put("resizeUpDown", 1015);
            cursors.put("resizeUpLeft", 1017);
            cursors.put("resizeUpRight", 1016);
            cursors.put("resizeUpLeftDownRight", 1017);
            cursors.put("resizeUpRightDownLeft", 1016);
            cursors.put("verticalText", 1009);
            cursors.put("wait", 1004);
            cursors.put("zoomIn", 1018);
            cursors.put("zoomOut", 1019);
            ff.ChannelBinding.systemCursors = cursors;
        }
        // A name that is not a key gets defaultCursor, 1000, the same value as basic. For example,
        // an unlisted name such as "pointer" gives the same icon as "basic".
        int pointerType = (Integer) ff.ChannelBinding.systemCursors.getOrDefault(cursor, defaultCursor);
        // The icon is resolved against the view's own context on every call.
        view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), pointerType));
    }

    /**
     * Sends the stored credential request to the identity credentials service as binder
     * transaction code 9. Nothing is returned here; the only link to resultSource is the
     * ResultCallback binder written into the parcel.
     */
    @Override
    public void accept(Object clientArg, Object sourceArg) {
        kh.CredentialClient client = (kh.CredentialClient) clientArg;
        zh.ResultSource resultSource = (zh.ResultSource) sourceArg;
        app.parcel.CredentialRequest request = (app.parcel.CredentialRequest) this.state;
        kh.ResultCallback callback = new kh.ResultCallback(0, resultSource);
        kh.CredentialService service = (kh.CredentialService) client.i();
        // Settings are built from options (-1, -1, 0, true) and then have enabled cleared, so the
        // service always receives enabled false.
        wg.CallOptions options = new wg.CallOptions(-1, -1, 0, true);
        wg.CallSettings settings = new wg.CallSettings(options, false);
        settings.enabled = false;
        kh.ServiceProxy proxy = (kh.ServiceProxy) service;
        // The write order is the wire format: token, callback binder, request, then settings.
        // Parcel reads are sequential, so the receiving side depends on this exact order.
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken("com.google.android.gms.identitycredentials.internal.IIdentityCredentialService");
        int parcelFlags = rh.Parcels.FLAGS;
        obtain.writeStrongBinder(callback);
        rh.Parcels.write(obtain, request);
        rh.Parcels.write(obtain, settings);
        proxy.transact(obtain, 9);
    }

    /**
     * Dispatches on kind, then on the call's method name. Arguments are cast directly to the
     * expected shape, so a payload of the wrong shape throws from the cast unless the branch
     * catches that exception.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        switch (this.kind) {
            case 12: {
                rg.PluginBinding binding = (rg.PluginBinding) this.state;
                // A null target leaves the call unanswered: neither success nor error is sent.
                if (binding.target != null) {
                    String method = call.method;
                    try {
                        // Both the hash and equals must match, so another name with the same hash
                        // is still rejected.
                        if (method.hashCode() == -1307105544 && method.equals("activateSystemCursor")) {
                            String kind = (String) ((HashMap) call.arguments).get("kind");
                            // The inner catch reports failures from setting the cursor itself. The
                            // outer catch sees failures while reading the arguments, such as
                            // arguments that are null or not a map.
                            try {
                                ((ChannelHandlerLibraryRoles) binding.target).setSystemCursor(kind);
                            } catch (Exception e) {
                                result.error("error", "Error when setting cursors: " + e.getMessage(), null);
                                return;
                            }
                            result.success(Boolean.TRUE);
                            return;
                        }
                        // Any other method on this channel returns without calling result at all.
                        return;
                    } catch (Exception e2) {
                        result.error("error", "Unhandled error: " + e2.getMessage(), null);
                        return;
                    }
                }
                return;
            }
            case 13: {
                ff.ChannelBinding binding = (ff.ChannelBinding) this.state;
                // With no platform-view delegate the call is not answered.
                if (((io.flutter.plugin.platform.o_2) binding.delegate) != null) {
                    String method = call.method;
                    Object arguments = call.arguments;
                    switch (method) {
                        case "create": {
                            Map map = (Map) arguments;
                            // params is optional. Without it the request carries null, and with it
                            // a ByteBuffer that wraps the message's byte array without copying it.
                            ByteBuffer wrap = map.containsKey("params")
                                    ? ByteBuffer.wrap(
                                    (byte[]) map.get("params"))
                                    : null;
                            try {
                                // Only id, viewType, direction and params come from the message.
                                // The four double slots are fixed at 0.0, and the int after
                                // direction is fixed at 0.
                                fm.CreateViewRequest createPlatformViewMessage = new fm.CreateViewRequest(
                                        (Integer) map.get("id"),
                                        (String) map.get("viewType"),
                                        0.0,
                                        0.0,
                                        0.0,
                                        0.0,
                                        ((Integer) map.get("direction")).intValue(),
                                        0,
                                        wrap);
                                ((io.flutter.plugin.platform.o_2) binding.delegate).c(
                                        createPlatformViewMessage);
                                result.success(null);
                                return;
                            } catch (IllegalStateException e) {
                                result.error("error",
                                        Log.getStackTraceString(e), null);
                                return;
                            }
                        }
                        case "dispose": {
                            try {
                                ((io.flutter.plugin.platform.o_2) binding.delegate).r(
                                        ((Integer) ((Map) arguments).get("id")).intValue());
                                result.success(null);
                                return;
                            } catch (IllegalStateException e) {
                                result.error("error",
                                        Log.getStackTraceString(e), null);
                                return;
                            }
                        }
                        case "touch": {
                            // Touch messages are positional lists of 16 values. Elements 9 and 10
                            // are Doubles narrowed to float, 15 is widened to long, and 5 and 6
                            // are passed untyped. The message is built outside the try, so a short
                            // list or a wrong element type throws instead of sending an error
                            // reply.
                            List list = (List) arguments;
                            fm.TouchEvent touchMessage = new fm.TouchEvent(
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
                                ((io.flutter.plugin.platform.o_2) binding.delegate).j(
                                        touchMessage);
                                result.success(null);
                                return;
                            } catch (IllegalStateException e) {
                                result.error("error",
                                        Log.getStackTraceString(e), null);
                                return;
                            }
                        }
                        case "setDirection": {
                            Map map = (Map) arguments;
                            try {
                                ((io.flutter.plugin.platform.o_2) binding.delegate).d(
                                        ((Integer) map.get("id")).intValue(),
                                        ((Integer) map.get("direction")).intValue());
                                result.success(null);
                                return;
                            } catch (IllegalStateException e) {
                                result.error("error",
                                        Log.getStackTraceString(e), null);
                                return;
                            }
                        }
                        // Answers false when the engine's FlutterJNI reference is null, and
                        // otherwise the engine's own answer. No exception is caught in this
                        // branch.
                        case "isSurfaceControlEnabled": {
                            FlutterJNI jni = ((q_2) ((io.flutter.plugin.platform.o_2) binding.delegate).u).x;
                            Boolean bool = Boolean.FALSE;
                            if (jni != null) {
                                bool = Boolean.valueOf(jni.IsSurfaceControlEnabled());
                            }
                            result.success(bool);
                            return;
                        }
                        case "clearFocus": {
                            // Here arguments is the view id itself, an Integer, not a map as in
                            // the other branches.
                            try {
                                ((io.flutter.plugin.platform.o_2) binding.delegate).o(
                                        ((Integer) arguments).intValue());
                                result.success(null);
                                return;
                            } catch (IllegalStateException e) {
                                result.error("error",
                                        Log.getStackTraceString(e), null);
                                return;
                            }
                        }
                        // Unknown methods get notImplemented, whereas kind 12 leaves unknown
                        // methods unanswered.
                        default:
                            result.notImplemented();
                            return;
                    }
                }
                return;
            }
            case 14: {
                rg.PluginBinding binding = (rg.PluginBinding) this.state;
                // The target is cast before the null check. A null target passes the cast, and the
                // call then goes unanswered.
                km.SensitiveContentController controller = (km.SensitiveContentController) binding.target;
                if (controller != null) {
                    switch (call.method) {
                        case "SensitiveContent.getContentSensitivity":
                            try {
                                int sensitivity = controller.getContentSensitivity();
                                // Maps the controller's value to the index sent over the channel.
                                // 0, 1 and 2 pass through unchanged, and any other value becomes
                                // 3; for example, a controller value of 7 is reported as 3.
                                int sensitivityIndex = 3;
                                if (sensitivity == 0) {
                                    sensitivityIndex = 0;
                                } else if (sensitivity == 1) {
                                    sensitivityIndex = 1;
                                } else if (sensitivity == 2) {
                                    sensitivityIndex = 2;
                                }
                                result.success(Integer.valueOf(sensitivityIndex));
                                return;
                            } catch (IllegalArgumentException | IllegalStateException e) {
                                result.error("error",
                                        e.getMessage(), null);
                                return;
                            }
                        case "SensitiveContent.isSupported": {
                            // Answered without touching the controller: true only on API 35 and
                            // above.
                            boolean supported = Build.VERSION.SDK_INT >= 35;
                            result.success(Boolean.valueOf(supported));
                            return;
                        }
                        case "SensitiveContent.setContentSensitivity": {
                            int intValue = ((Integer) call.arguments).intValue();
                            try {
                                int sensitivity;
                                // Reverse of the mapping above for 0, 1 and 2. Any other index
                                // goes to Errors.fail, and 0 is used if that call returns. Index
                                // 3, which getContentSensitivity can report, lands in this fail
                                // branch.
                                if (intValue == 0) {
                                    sensitivity = 0;
                                } else if (intValue == 1) {
                                    sensitivity = 1;
                                } else if (intValue == 2) {
                                    sensitivity = 2;
                                } else {
                                    app.firebase.Errors.fail(ek.Strings.concat(intValue, "contentSensitivityIndex ",
                                            " not known to the SensitiveContentChannel."));
                                    sensitivity = 0;
                                }
                                ((km.SensitiveContentController) binding.target).setContentSensitivity(sensitivity);
                                result.success(null);
                                return;
                            } catch (IllegalArgumentException | IllegalStateException e) {
                                result.error("error",
                                        e.getMessage(), null);
                                return;
                            }
                        }
                        default:
                            result.notImplemented();
                            return;
                    }
                }
                return;
            }
            default: {
                ff.ChannelBinding binding = (ff.ChannelBinding) this.state;
                // The text-input role reaches its object two levels down: the ChannelBinding's
                // delegate is a PluginBinding, and each case reads that PluginBinding's target. A
                // null PluginBinding leaves the call unanswered.
                rg.PluginBinding textInput = (rg.PluginBinding) binding.delegate;
                if (textInput != null) {
                    String method = call.method;
                    Object arguments = call.arguments;
                    switch (method) {
                        case "TextInput.clearClient": {
                            io.flutter.plugin.editing.j inputPlugin = (io.flutter.plugin.editing.j) textInput.target;
                            View view = inputPlugin.a;
                            // An input target of type 3 is left untouched; setPlatformViewClient
                            // sets that type when usesVirtualDisplay is true. For any other type,
                            // the target is replaced by InputTarget(1, 0) and f, g and m are
                            // cleared.
                            if (inputPlugin.e.type != 3) {
                                inputPlugin.h.e(inputPlugin);
                                inputPlugin.d();
                                inputPlugin.f = null;
                                inputPlugin.g = null;
                                inputPlugin.e = new InputTarget(1, 0);
                                inputPlugin.m = null;
                                WeakHashMap registry = ViewState.registry;
                                WindowInsetsHolder insets = ViewInsets.getRootInsets(view);
                                // Input is restarted only when root insets are known and s(8) is
                                // false. With no insets the restart is skipped.
                                if (insets != null && !insets.impl.s(8)) {
                                    inputPlugin.b.restartInput(view);
                                }
                            }
                            result.success(null);
                            return;
                        }
                        case "TextInput.finishAutofillContext": {
                            boolean booleanValue = ((Boolean) arguments).booleanValue();
                            AutofillManager autofillManager = ((io.flutter.plugin.editing.j) textInput.target).c;
                            if (autofillManager != null) {
                                if (booleanValue) {
                                    autofillManager.commit();
                                } else {
                                    autofillManager.cancel();
                                }
                            }
                            result.success(null);
                            return;
                        }
                        case "TextInput.hide": {
                            io.flutter.plugin.editing.j inputPlugin = (io.flutter.plugin.editing.j) textInput.target;
                            // Type 4, set by setPlatformViewClient when usesVirtualDisplay is
                            // false, only runs d(). Every other type also hides the soft keyboard
                            // from the view's window.
                            if (inputPlugin.e.type == 4) {
                                inputPlugin.d();
                            } else {
                                View view = inputPlugin.a;
                                inputPlugin.d();
                                inputPlugin.b.hideSoftInputFromWindow(
                                        view.getApplicationWindowToken(), 0);
                            }
                            result.success(null);
                            return;
                        }
                        case "TextInput.requestAutofill": {
                            io.flutter.plugin.editing.j inputPlugin = (io.flutter.plugin.editing.j) textInput.target;
                            // Requires c, the AutofillManager used by finishAutofillContext, and g
                            // to both be set. Rect m is shifted into screen coordinates: for
                            // example, m at (10, 20) in a view placed at (0, 300) on screen
                            // becomes (10, 320).
                            if (inputPlugin.c != null && inputPlugin.g != null) {
                                String uniqueId = (String) inputPlugin.f.autofill.u;
                                int[] location = new int[2];
                                inputPlugin.a.getLocationOnScreen(location);
                                Rect rect = new Rect(inputPlugin.m);
                                rect.offset(location[0], location[1]);
                                inputPlugin.c.notifyViewEntered(inputPlugin.a, uniqueId.hashCode(), rect);
                            }
                            result.success(null);
                            return;
                        }
                        case "TextInput.sendAppPrivateCommand":
                            try {
                                JSONObject json = (JSONObject) arguments;
                                // getString throws JSONException for a missing action or data key,
                                // and that becomes an error reply. An empty data string sends the
                                // command with a null bundle.
                                String string = json.getString("action");
                                String optString = json.getString("data");
                                Bundle bundle1 = null;
                                if (optString != null && !optString.isEmpty()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("data", optString);
                                    bundle1 = bundle;
                                }
                                ((io.flutter.plugin.editing.j) textInput.target).b.sendAppPrivateCommand(
                                        ((io.flutter.plugin.editing.j) textInput.target).a, string, bundle1);
                                result.success(null);
                                return;
                            } catch (JSONException e) {
                                result.error("error", e.getMessage(), null);
                                return;
                            }
                        case "TextInput.setClient":
                            try {
                                JSONArray jsonArray = (JSONArray) arguments;
                                // Expects a two-element array: the client id, then the
                                // configuration object. After success, the break leaves the inner
                                // switch and ends at the role's final return.
                                textInput.setClient(jsonArray.getInt(0),
                                        fm.InputConfiguration.fromJson(jsonArray.getJSONObject(1)));
                                result.success(null);
                                break;
                            } catch (JSONException | NoSuchFieldException e) {
                                result.error("error",
                                        e.getMessage(), null);
                            }
                            return;
                        case "TextInput.setEditableSizeAndTransform":
                            try {
                                JSONObject json2 = (JSONObject) arguments;
                                double optDouble = json2.getDouble("width");
                                double optDouble2 = json2.getDouble("height");
                                JSONArray transformArray = json2.getJSONArray("transform");
                                // Reads exactly 16 numbers from the transform. A shorter array
                                // throws JSONException and is answered as an error.
                                double[] determinant = new double[16];
                                for (int i3 = 0; i3 < 16; i3++) {
                                    determinant[i3] = transformArray.getDouble(i3);
                                }
                                textInput.setEditableSizeAndTransform(optDouble, optDouble2, determinant);
                                result.success(null);
                                return;
                            } catch (JSONException e) {
                                result.error("error", e.getMessage(), null);
                                return;
                            }
                        case "TextInput.setEditingState":
                            try {
                                textInput.setEditingState(fm.EditingState.fromJson((JSONObject) arguments));
                                result.success(null);
                                return;
                            } catch (JSONException e) {
                                result.error("error", e.getMessage(), null);
                                return;
                            }
                        case "TextInput.setPlatformViewClient":
                            try {
                                JSONObject json3 = (JSONObject) arguments;
                                int i4 = json3.getInt("platformViewId");
                                // usesVirtualDisplay defaults to false when absent, which selects
                                // type 4. true focuses the view, sets type 3 with the platform
                                // view id and restarts input.
                                boolean first = json3.optBoolean("usesVirtualDisplay", false);
                                io.flutter.plugin.editing.j inputPlugin = (io.flutter.plugin.editing.j) textInput.target;
                                View view3 = inputPlugin.a;
                                if (first) {
                                    view3.requestFocus();
                                    inputPlugin.e = new InputTarget(3, i4);
                                    inputPlugin.b.restartInput(view3);
                                    inputPlugin.i = false;
                                } else {
                                    inputPlugin.e = new InputTarget(4, i4);
                                    inputPlugin.j = null;
                                }
                                result.success(null);
                                return;
                            } catch (JSONException e) {
                                result.error("error", e.getMessage(), null);
                                return;
                            }
                        case "TextInput.show": {
                            io.flutter.plugin.editing.j inputPlugin = (io.flutter.plugin.editing.j) textInput.target;
                            InputMethodManager inputMethodManager = inputPlugin.b;
                            View view4 = inputPlugin.a;
                            fm.InputConfiguration textInputConfiguration = inputPlugin.f;
                            // Hides the keyboard even on show when the configuration's inputType.a
                            // is 11. Otherwise, including when there is no configuration, the view
                            // takes focus and the keyboard is shown.
                            if (textInputConfiguration != null && textInputConfiguration.inputType.a == 11) {
                                inputPlugin.d();
                                inputMethodManager.hideSoftInputFromWindow(view4.getApplicationWindowToken(), 0);
                            } else {
                                view4.requestFocus();
                                inputMethodManager.showSoftInput(view4, 0);
                            }
                            result.success(null);
                            return;
                        }
                        default:
                            result.notImplemented();
                            return;
                    }
                }
                return;
            }
        }
    }

    @Override
    public Type getType() {
        // The Type must have been passed as state to the constructor for this role; otherwise this
        // cast throws.
        return (Type) this.state;
    }

    @Override
    public Object createSubscriber(Subscriber subscriber) {
        // The cancellation action is registered on the subscriber before the publisher is
        // returned.
        gp.ChannelPublisher channelPublisher = new gp.ChannelPublisher(subscriber);
        subscriber.setCancellation(new app.wrapper2.CancelAction(channelPublisher, 20));
        return channelPublisher;
    }
}

// Also moved here verbatim: ChannelHandler's overlay, PrireNix state,
// selector, billing-products, timeline-bounds and toolbar roles, with their interfaces and constructors: nothing
// creates them, and they read drafts.EditorOverlayCallback, f3.DecoderOptions and Toolbar fields, which exist nowhere.

final class ChannelHandlerCopyRoles {
/**
 * Same kind and state pattern as above. Callbacks cast state to an EditorOverlayView (thumbnails
 * and playback), a TimelineContainerView (bounds), a Toolbar (menu mode) or a
 * TimelineEditorFragment (trims).
 */
public final class ChannelHandler implements ThumbnailController, com.fenriro.sdk.ve.media.AudioFrameCallback, TimelineBounds, IntCallback, TimelineActionCallback, CaptionsEditorHost, io.flutter.plugin.editing.b_2, MenuBuilder.Callback, EffectViewCallback {
    public final int kind;

    public Object state;

    /**
     * Kind 4 starts with an empty AtomicReference, 19 with DecoderOptions(2), and any other kind
     * with an empty HashMap. Roles that cast state to a view or fragment need state replaced
     * before their callbacks run, or the cast throws.
     */
    public ChannelHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                this.state = new AtomicReference<>(null);
                return;
            case 19:
                this.state = new f3.DecoderOptions(2);
                return;
            default:
                this.state = new HashMap();
                return;
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // Returns false, so this callback never claims a menu item.
        return false;
    }

    @Override
    public void setThumbParams(ThumbParams thumbParams) {
        // Every overlay callback begins like this: with no callback attached to the view, nothing
        // happens.
        OverlayCallback overlayCallback = ((EditorOverlayView) this.state).getCallback();
        if (overlayCallback != null) {
            app.editor6.VideoEditorFragment videoEditorFragment = (app.editor6.VideoEditorFragment) ((drafts.EditorOverlayCallback) overlayCallback).fragment;
            EditorV1ViewModel viewModel = videoEditorFragment.getViewModel();
            Iterable ranges = videoEditorFragment.getSourceVideoRanges().ranges;
            viewModel.getClass();
            ranges.getClass();
            // Width, height and count come from the request. The view model's settings field u is
            // added, and the last flag is true.
            ThumbsConfig thumbsConfig = new ThumbsConfig(thumbParams.width, thumbParams.height, thumbParams.thumbCount, viewModel.thumbsSettings.u, true);
            // Each source range becomes one request, with its source, type, inclusive start..end
            // range and scale. For example, two ranges give two requests in the same order.
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(ranges, 10));
            for (app.parcel.base.VideoRecordRange range : (Iterable<app.parcel.base.VideoRecordRange>) ranges) {
                arrayList2.add(new com.fenriro.sdk.ve.thumbs.ThumbVideoRequestParams(range.source, range.sourceType,
                        new LongRange(range.start, range.end), range.scale));
            }
            com.fenriro.sdk.ve.thumbs.ThumbRequestParams requestParams = new com.fenriro.sdk.ve.thumbs.ThumbRequestParams(thumbsConfig, arrayList2);
            // A fresh loader replaces the view model's previous one before the request is started
            // on the view model's scope.
            viewModel.thumbnailsLoader = viewModel.thumbnailsFactory.c("EditorV1", viewModel.thumbnailsListener, null);
            viewModel.thumbnailsLoader.j(viewModel.scope, requestParams);
            com.fenriro.sdk.ve.thumbs.h_2 thumbnailsController = viewModel.thumbnailsLoader;
            if (thumbnailsController != null) {
                com.fenriro.sdk.ve.thumbs.h_2.g(thumbnailsController);
            }
        }
    }

    public void setSelectedIndex(int index, boolean selected) {
        f3.DecoderOptions dialogFlagSelectorAdapter = (f3.DecoderOptions) this.state;
        // Only selected true changes the options. Passing false leaves them as they are.
        if (selected) {
            dialogFlagSelectorAdapter.set(index);
        } else {
            dialogFlagSelectorAdapter.getClass();
        }
    }

    @Override
    public void reset() {
        OverlayCallback overlayCallback = ((EditorOverlayView) this.state).getCallback();
        if (overlayCallback != null) {
            EditorV1ViewModel viewModel = ((app.editor6.VideoEditorFragment) ((drafts.EditorOverlayCallback) overlayCallback).fragment).getViewModel();
            // Playback is refreshed only when an overlay callback is attached, exactly as in
            // refresh.
            viewModel.refreshPlayback();
        }
    }

    @Override
    public void setThumbCount(int i) {
        OverlayCallback overlayCallback = ((EditorOverlayView) this.state).getCallback();
        if (overlayCallback != null) {
            EditorV1ViewModel viewModel = ((app.editor6.VideoEditorFragment) ((drafts.EditorOverlayCallback) overlayCallback).fragment).getViewModel();
            // The int is used as a seek position, passed with false. With no player the seek is
            // skipped, but the tracking mode is still set to user timeline tracking.
            video.player.VideoPlayer player = viewModel.player;
            if (player != null) {
                player.seekTo(i, false);
            }
            viewModel.trackingMode.setValue(app.editor3.TrackingMode.USER_TRACKING_TIMELINE);
        }
    }

    @Override
    public float getScale() {
        OverlayCallback overlayCallback = ((EditorOverlayView) this.state).getCallback();
        if (overlayCallback != null) {
            EditorV1ViewModel viewModel = ((app.editor6.VideoEditorFragment) ((drafts.EditorOverlayCallback) overlayCallback).fragment).getViewModel();
            viewModel.aspectSettings.getClass();
            // The ratio comes from the global aspect defaults. The view model's aspectSettings is
            // only null-checked, not read.
            return (float) AspectRatioDefaults.get().getAspectRatio().getAspect();
        }
        // Fallback ratio when no overlay callback is attached.
        return 1.25f;
    }

    /**
     * Accepts a non-empty list whose product types, ignoring play_pass_subs, number at most one.
     * For example, [subs, subs, play_pass_subs] is accepted, but [subs, inapp] is not. On
     * acceptance state becomes t_2.k of the list; otherwise state is left unchanged and
     * Errors.fail is called.
     */
    public void setProducts(ArrayList products) {
        if (!products.isEmpty()) {
            HashSet set = new HashSet();
            Iterator it = products.iterator();
            while (it.hasNext()) {
                app.wrapper.ProductInfo productDetails = (app.wrapper.ProductInfo) it.next();
                if (!"play_pass_subs".equals(productDetails.productType)) {
                    set.add(productDetails.productType);
                }
            }
            if (set.size() <= 1) {
                this.state = com.google.android.gms.internal.play_billing.t_2.k(products);
                return;
            }
            app.firebase.Errors.fail("All products should be of the same product type.");
        } else {
            app.firebase.Errors.fail("Product list cannot be empty.");
        }
    }

    public long getCurrentTime() {
        fragment.getViewModel().timeline.getClass();
    }
    public float getAspectRatio() {
        fragment.getViewModel().aspectSettings.getClass();
    }
    @Override
    public int getLeftBound() {
        // The left bound is the container's maximum scroll, read through the static maxScroll
        // helper.
        return TimelineContainerView.maxScroll((TimelineContainerView) this.state);
    }

    @Override
    public void onSelectionChanged(app.effects.transition.SelectionEvent event) {
    }

    @Override
    public void release() {
    }


    @Override
    public void refresh() {
        OverlayCallback overlayCallback = ((EditorOverlayView) this.state).getCallback();
        if (overlayCallback != null) {
            app.editor6.VideoEditorFragment videoEditorFragment = (app.editor6.VideoEditorFragment) ((drafts.EditorOverlayCallback) overlayCallback).fragment;
            EditorV1ViewModel viewModel = videoEditorFragment.getViewModel();
            viewModel.refreshPlayback();
        }
    }
    public void onActionChanged(editor.timeline.Frame action) {
        app.timeline.EditorSession viewModel = fragment.getViewModel();
        viewModel.timeline.getClass();
        viewModel.events.a(2L);
    }

    @Override
    public int getRightBound() {
        // The right bound is the container's current scroll position.
        return ((TimelineContainerView) this.state).scrollPosition;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        Toolbar toolbar = ((Toolbar) this.state);
        app.editor.bridge.MenuPresenter actionMenuPresenter = toolbar.c.M;
        // Menu hosts are notified only when there is no action menu presenter or its overflow is
        // not showing.
        if (actionMenuPresenter == null || !actionMenuPresenter.isOverflowShowing()) {
            // The host list is a CopyOnWriteArrayList, so the loop iterates over a snapshot, and
            // hosts added or removed during it do not disturb it.
            for (v0.MenuHook menuHost : (CopyOnWriteArrayList<v0.MenuHook>) toolbar.c0.b) {
                ((p0) menuHost).a.t();
            }
        }
    }

    @Override
    public void onTrimChanged(TrimChange change) {
        app.timeline.TimelineEditorFragment fragment = (app.timeline.TimelineEditorFragment) this.state;
        final app.gallery3.TimelineEditorFragmentCompanion companion = app.timeline.TimelineEditorFragment.Companion;
        app.timeline.TimelineEditorViewModel viewModel = fragment.getViewModel();
        // The fragment's o0() value, the change and the source id are passed to applyTrim.
        viewModel.applyTrim(fragment.o0(), change,
                ((app.parcel.base.EditorArgs) fragment.editorArgs.getValue()).sourceId);
    }

    /**
     * Sets only kind. state stays null until something assigns it, and flag is not stored.
     */
    public ChannelHandler(int kind, boolean flag) {
        this.kind = kind;
    }
}
}
