/*
 * Answers calls from two message channels and serves as a many-role delegate, with an int kind and
 * an untyped target choosing what each method does. ViewDelegateLibraryRoles looks up localized
 * strings for kind 14 and otherwise forwards platform-view commands (create, dispose, offset,
 * resize, touch, direction, focus, hierarchy sync) to the controller held in its target's handler,
 * replying on the MethodResult. ViewDelegate casts target per role: RecyclerView adapter-helper
 * callbacks that shift, mark or look up view holders; diff callbacks over old and new item lists;
 * a Retrofit converter and a callback that completes a CompletableFuture; an insets listener that
 * sets a mode view's margins and a status guard view; a swipe-dismiss accessibility action;
 * factories, a pool release and a codec-string parser. Each role reads only the target type its
 * kind set up.
 */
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
import app.tasks.Recycler2;
import app.tasks.ChildHelper;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.tasks.LayoutParams;
import app.tasks.UpdateOp;
import app.tasks.AdapterDiffState;
import app.tasks.DiffCallback;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView;
import com.circliva.circliva.R;
import com.google.android.material.behavior.SwipeDismissBehavior;
import app.editor3.EditorState;
import channel.ScribeChannel;
import channel.ScribeChannelNames;
import channel.SystemChannelNames;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Call;
import java.util.concurrent.CompletableFuture;
import retrofit2.Response;
import compat.SnackbarLayout;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import com.google.android.exoplayer2.util.ParsableByteArray;
import app.core2.EventBackend;
import transport.TransportConfig;
import okhttp3.ResponseBody;
import app.editor.bridge.WindowUtils;
import app.editor.bridge.ViewUtilsCache;
import app.adapter.TaggedAdapter;
import systemchannel.MethodChannelImpl;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import app.gallery3.ArEffectHelper;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import drafts.VideoEditorBridge;
import app.editor.OverlayCallback;
import app.editor6.EditorV1ViewModel;
import app.editor6.VideoEditorFragment;
import app.editor6.EditorStateMap;
import provider.ContextFactory;
import provider.ContextHolder;
import contextsource.ContextProvider2;
import app.effects.EglCore;
import app.media.MediaSupport;
import mode.ModeItem;
import chars.CharBuffers;
import pool.PooledItem;
import scheduling.ExecutorRegistry;
import scheduling.ScheduledExecutor;
import timing.TimeSource2;
import messaging.BinaryMessenger;
import app.delegate.MultiTypeDelegate;
import text.Joiner;

/**
 * Dispatches a channel's method calls by kind, reading the controller or bridge from the handler
 * field of the BufferPool held in target, and answers each handled call through the MethodResult
 * it was given.
 */
final class ViewDelegateLibraryRoles implements MethodCallHandler {
    /**
     * Fourteen selects the localization lookup; every other value takes the platform-view branch.
     */
    public final int kind;

    /**
     * Cast to BufferPool in both branches, so it must be set to one before any call arrives.
     */
    public Object target;

    /**
     * When the pool's handler is null in either branch, the switch breaks without calling success,
     * error or notImplemented, so that call gets no reply.
     */
    @Override
    public void onMethodCall(MethodCall methodcall, MethodResult result) {
        switch (kind) {
            case 14: {
                BufferPool bufferpool = (BufferPool) this.target;
                // The cast only fixes the type for the check; a null handler skips everything,
                // including the notImplemented reply for unknown methods.
                if ((VideoEditorBridge) bufferpool.handler != null) {
                    // Used only for a JSON failure; the platform-view branch passes the literal
                    // "error" itself.
                    String errorCode = "error";
                    // Only this one method name is served on kind 14; any other name gets
                    // notImplemented.
                    if (methodcall.method.equals("Localization.getStringResource")) {
                        JSONObject jSONObject = (JSONObject) methodcall.arguments;
                        try {
                            String string = jSONObject.getString("key");
                            // The locale is optional: with no "locale" key the bridge's lookup is
                            // handed null for it, while a missing "key" throws and lands in the
                            // catch.
                            String string2 = jSONObject.has("locale") ? jSONObject.getString("locale") : null;
                            ((MethodResult) result).success(((VideoEditorBridge) ((BufferPool) this.target).handler).getLocalizedString(string, string2));
                        } catch (JSONException e) {
                            // The JSONException text becomes the error message, with no details
                            // object.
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
                // For every kind other than 14 the handler is read as the platform-view
                // controller; a null one leaves the call unanswered.
                PlatformViewController controller = (PlatformViewController) bufferpool.handler;
                if (controller != null) {
                    String methodName = methodcall.method;
                    Object args = methodcall.arguments;
                    // Each handled case wraps its controller call in a try that catches only
                    // IllegalStateException, whose stack trace becomes the error message under
                    // code "error"; class-cast or other runtime exceptions from reading the
                    // arguments propagate to the caller.
                    switch (methodName) {
                        case "clearFocus":
                            // Here the arguments are the bare view id as an Integer, not a map as
                            // in the other cases.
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
                            // Starts true and is cleared only on the non-hybrid path when the
                            // request does not set "hybridFallback" to true.
                            boolean hybridFallback = true;
                            Map createArgs = (Map) args;
                            // A request with no "hybrid" key counts as non-hybrid.
                            boolean hybrid = createArgs.containsKey("hybrid") && (Boolean) createArgs.get("hybrid");
                            try {
                                // The "params" bytes are wrapped, not copied, and a request
                                // without them passes null.
                                ByteBuffer paramsByteBuffer = createArgs.containsKey("params") ? ByteBuffer.wrap((byte[]) createArgs.get("params")) : null;
                                // Three creation paths: layer mode ignores "hybrid" and all
                                // geometry, otherwise "hybrid" chooses between the hybrid view and
                                // the sized view.
                                if (controller.prefersLayerMode()) {
                                    int iIntValue = (Integer) createArgs.get("id");
                                    String str_given_name = (String) createArgs.get("viewType");
                                    // The layer view gets zero position and size and mode 0; only
                                    // id, view type, direction and params come from the request.
                                    controller.createLayerView(
                                            new ViewCreateParams(iIntValue, str_given_name, 0.0d, 0.0d, 0.0d, 0.0d, (Integer) createArgs.get("direction"), 0, paramsByteBuffer));
                                    ((MethodResult) result).success(null);
                                } else {
                                    // The sized path is the only one that reads top, left, width
                                    // and height.
                                    if (!hybrid) {
                                        // Example: {"hybrid": false} with no "hybridFallback" key
                                        // clears the flag, so the view is created with mode 1;
                                        // with "hybridFallback": true it stays set and the mode is
                                        // 2.
                                        if (!createArgs.containsKey("hybridFallback") || !(Boolean) createArgs.get("hybridFallback")) {
                                            hybridFallback = false;
                                        }
                                        int iIntValue2 = (Integer) createArgs.get("id");
                                        String str_given_name2 = (String) createArgs.get("viewType");
                                        // Top and left default to 0 when absent, while width and
                                        // height below have no default and must be present.
                                        double v4 = createArgs.containsKey("top") ? ((Double) createArgs.get("top")).doubleValue() : 0.0d;
                                        double v5 = createArgs.containsKey("left") ? ((Double) createArgs.get("left")).doubleValue() : 0.0d;
                                        // The mode passed last is 2 when a fallback to hybrid is
                                        // allowed and 1 when not; the hybrid path below uses 3 and
                                        // the layer path 0.
                                        ViewCreateParams createParams = new ViewCreateParams(iIntValue2, str_given_name2, v4, v5, (Double) createArgs.get("width"), (Double) createArgs.get("height"), (Integer) createArgs.get("direction"), hybridFallback ? 2 : 1, paramsByteBuffer);
                                        // The controller's long result is either a value sent back
                                        // to the caller or -2, which marks a fall back to hybrid.
                                        long createResult = controller.createView(createParams);
                                        // On -2 the reply is null if fallback was allowed; if not,
                                        // an AssertionError is thrown, which the
                                        // IllegalStateException catch does not take. Any other
                                        // result is replied as a Long.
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
                                        // Hybrid creation, like layer creation, ignores geometry
                                        // and replies null on success.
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
                            // The id comes from a map here, unlike clearFocus's bare integer.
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
                                // The controller receives id, then top, then left, each cast from
                                // the map without defaults.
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
                            // Built outside the try, so a missing or wrongly typed id, width or
                            // height throws past the error reply.
                            ResizeParams resizeParams = new ResizeParams(
                                    (Integer) resizeArgs.get("id"),
                                    (Double) resizeArgs.get("width"),
                                    (Double) resizeArgs.get("height"));
                            try {
                                // No success is sent here: the result is wrapped in a
                                // ResizeCallback (kind 0) handed to the controller, which replies
                                // when the resize completes; only a synchronous
                                // IllegalStateException is answered at once.
                                controller.resize(resizeParams, new ResizeCallback((MethodResult) result, 0));
                            } catch (IllegalStateException e6) {
                                String stackTrace5 = Log.getStackTraceString(e6);
                                ((MethodResult) result).error("error", stackTrace5, null);
                            }
                            break;
                        }
                        case "touch": {
                            // Touch data arrives as a positional list of sixteen entries, not a
                            // map.
                            List list = (List) args;
                            // Entries 1 and 2 are passed as Numbers, 5 and 6 uncast, 9 and 10
                            // narrowed from Double to float, and entry 15 read as a long from any
                            // Number; the remaining ones must be Integers.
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
                            // Id and direction are unboxed before the try, so a missing key throws
                            // instead of returning an error reply.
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
                            // The argument is a bare Boolean, not a map.
                            boolean synchronize = ((Boolean) args).booleanValue();
                            try {
                                controller.synchronizeToNativeViewHierarchy(synchronize);
                                ((MethodResult) result).success(null);
                            } catch (IllegalStateException e9) {
                                String stackTrace8 = Log.getStackTraceString(e9);
                                ((MethodResult) result).error("error", stackTrace8, null);
                            }
                            break;
                        // Unknown method names get notImplemented only when a controller is
                        // present.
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

// Also moved here verbatim: ViewDelegate's kind 3's branches, the
// RecyclerView adapter-helper and diff callbacks, AppCompat's insets listener, SwipeDismissBehavior's action,
// Retrofit's converter and callback, the context factory, the scheduled executor, the channel and pool members and the
// Dolby Vision parser: nothing creates or calls them, and they read RecyclerView's package-private members,
// app.tasks.AdapterDiffState and compat.SnackbarLayout, which exist nowhere.

final class ViewDelegateCopyRoles {
/**
 * Plays one role per instance: each method casts target to the type its role expects and, where
 * roles share a method, switches on kind, so calling a method whose role the instance was not
 * built for fails on the cast.
 */
public final class ViewDelegate implements PlaybackCallback, ContextFactory, AccessibilityViewCommand, Callback, Converter, OnApplyWindowInsetsListener {
    /**
     * Only kind 3 acts, closing the recommended-sounds panel on the overlay held in target; other
     * kinds do nothing.
     */
    public void onSkipForward() {
        switch (kind) {
            case 3:
                EditorOverlayView callback = (EditorOverlayView) target;
                int overlayConstant = EditorOverlayView.M;
                callback.closeRecommendedSounds();
                break;
        }
    }
    /**
     * Runs the wrapped converter held in target on the response body and wraps its output in an
     * Optional, so a null conversion becomes an empty Optional instead of null.
     */
    @Override
    public Object convert(Object source) throws java.io.IOException {
        ResponseBody task = (ResponseBody) source;
        return Optional.ofNullable(((Converter) target).convert(task));
    }

    /**
     * Looks up the old item at n and the new item at n2 in the diff state held in target and
     * compares identity through the configured diff callback.
     */
    public boolean areItemsTheSame(int n, int n2) {
        AdapterDiffState adapterdiffstate = (AdapterDiffState) target;
        Object obj = adapterdiffstate.oldItems.get(n);
        Object obj2 = adapterdiffstate.newItems.get(n2);
        // Both items non-null are delegated to the diff callback, and both null count as the same
        // item. Exactly one null counts as different items.
        if(obj != null && obj2 != null) {
            return ((DiffCallback) adapterdiffstate.differ.config.diffCallback).areItemsTheSame(obj, obj2);
        }

        if(obj == null && obj2 == null) return true;

        return false;
    }

    /**
     * A failed call completes the future held in target exceptionally with the throwable, so
     * waiters see it as the cause of their failure.
     */
    @Override
    public void onFailure(Call task, Throwable error) { ((CompletableFuture) this.target).completeExceptionally(error); }

    /**
     * Same lookup as areItemsTheSame, asking the diff callback whether the two items' contents
     * match.
     */
    public boolean areContentsTheSame(int s, int pad) {
        AdapterDiffState builtinasset = ((AdapterDiffState) this.target);
        Object joiner = builtinasset.oldItems.get(s);
        Object originalstatic_initializervisitor = builtinasset.newItems.get(pad);
        if (joiner != null && originalstatic_initializervisitor != null) return ((DiffCallback) builtinasset.differ.config.diffCallback).areContentsTheSame(joiner, originalstatic_initializervisitor);
        // As in areItemsTheSame, a single null item is reported as different content instead of
        // throwing.
        if (joiner == null && originalstatic_initializervisitor == null) return true;
        return false;
    }

    /**
     * Maps the update op's command to a RecyclerView observer call: 1 added, 2 removed, 4 updated,
     * 8 moved; any other command is ignored. For a move, itemCount is passed as the second
     * position argument.
     */
    public void dispatchUpdate(UpdateOp updateop) {
        RecyclerView recyclerview = (RecyclerView) target;
        switch (updateop.cmd) {
            case 1:
                recyclerview.G.onItemsAdded(updateop.positionStart, updateop.itemCount);
                break;
            case 2:
                recyclerview.G.onItemsRemoved(updateop.positionStart, updateop.itemCount);
                break;
            case 4:
                recyclerview.G.onItemsUpdated(updateop.positionStart, updateop.itemCount);
                break;
            case 8:
                recyclerview.G.onItemsMoved(updateop.positionStart, updateop.itemCount);
                break;
        }
    }

    /**
     * Returns null both when the lookup finds no holder for position i and when the holder's view
     * is in the child helper's hidden list, so hidden children are never handed out.
     */
    public ViewHolder findViewHolderForItem(int i) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        ViewHolder holder = recyclerView.I(i, true);
        if (holder == null) {
            return null;
        }
        ChildHelper childHelper = recyclerView.y_3;
        View view = holder.itemView;
        if (((ArrayList) childHelper.hiddenViews).contains(view)) {
            // The debug line is written only when RecyclerView.W0 is set.
            if (RecyclerView.W0) {
                Log.d("RecyclerView", "assuming view holder cannot be find because it is hidden");
            }
            return null;
        }
        return holder;
    }


    /**
     * Kind 10 builds an EglCore from the context held in a ContextHolder; every other kind builds
     * an EventBackend from the provider's context, its version constant and the events transport
     * name.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 10:
                return new EglCore((Context) ((ContextHolder) this.target).value, new MediaSupport(13), new ModeItem(), 11);
            default:
                Context l = (Context) ((ContextProvider2) this.target).get();
                return new EventBackend(Integer.valueOf(EventBackend.VERSION), l, "com.google.android.datatransport.events");
        }
    }

     /**
      * Unlike the item and content checks, this one has no null rule: if either item is null it
      * throws AssertionError instead of returning.
      */
     public Object getChangePayload(int n, int n2) {
        AdapterDiffState builtinasset = ((AdapterDiffState) this.target);
        Object joiner = builtinasset.oldItems.get(n);
        Object originalstatic_initializervisitor = builtinasset.newItems.get(n2);
        if (joiner != null && originalstatic_initializervisitor != null) {
            return ((DiffCallback) builtinasset.differ.config.diffCallback).getChangePayload(joiner, originalstatic_initializervisitor);
        }
        throw new AssertionError();
    }

   /**
     * Marks the attached and cached view holders in the given range as changed.
     *
     * @param startPos     Position of the first item that has changed
     * @param itemCount    Number of items that have changed
     * @param payload      Payload to attach to the changed holders, or null for a full rebind
     */
    public void markRangeChanged(int startPos, int itemCount, Object payload) {
        RecyclerView recyclerView = (RecyclerView) this.target;

        int childCount = recyclerView.y_3.getUnfilteredChildCount();
        // endPos is exclusive: startPos 3 and itemCount 2 mark positions 3 and 4 only.
        int endPos = itemCount + startPos;
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View view = recyclerView.y_3.getUnfilteredChildAt(childIndex);
            ViewHolder childViewHolderInt = RecyclerView.O(view);
            // Ignored holders are skipped, and only attached children within the range are flagged
            // and have their layout params' insetsDirty set.
            if (childViewHolderInt != null && !childViewHolderInt.shouldIgnore()) {
                int position = childViewHolderInt.position;
                if (position >= startPos && position < endPos) {
                    // Every matching holder gets flag 2; a null payload also adds 1024, which asks
                    // for a full rebind.
                    childViewHolderInt.addFlags(2);
                    if (payload == null) {
                        childViewHolderInt.addFlags(1024);
                    } else if ((1024 & childViewHolderInt.flags) == 0) {
                        // The payload list is created lazily along with an unmodifiable view
                        // backed by the same list, so later adds show through that view.
                        if (childViewHolderInt.payloads == null) {
                            ArrayList arrayList = new ArrayList();
                            childViewHolderInt.payloads = arrayList;
                            childViewHolderInt.unmodifiedPayloads = Collections.unmodifiableList(arrayList);
                        }
                        childViewHolderInt.payloads.add(payload);
                    }
                    ((LayoutParams) view.getLayoutParams()).insetsDirty = true;
                }
            }
        }

        Recycler2 recycler = recyclerView.v;
        ArrayList arrayList2 = recycler.cachedViews;
        // Walks the cache from the end because recycleCachedViewAt removes the entry at
        // cacheIndex, so going backwards leaves the lower indices still to visit unchanged.
        for (int cacheIndex = arrayList2.size() - 1; cacheIndex >= 0; cacheIndex--) {
            ViewHolder childViewHolderInt2 = (ViewHolder) arrayList2.get(cacheIndex);
            if (childViewHolderInt2 != null) {
                int cachedPosition = childViewHolderInt2.position;
                // Cached holders in the range are flagged and recycled out of the cache rather
                // than given payloads.
                if (cachedPosition >= startPos && cachedPosition < endPos) {
                    childViewHolderInt2.addFlags(2);
                    recycler.recycleCachedViewAt(cacheIndex);
                }
            }
        }
        recyclerView.E0 = true;
    }
     /**
      * Shifts every attached and cached holder at or after positionStart by itemCount: inserting 2
      * items at 5 moves a holder at 5 to 7 and one at 7 to 9, while one at 4 stays.
      */
     public void offsetPositionRecordsForInsert(int positionStart, int itemCount) {
        RecyclerView recyclerView = (RecyclerView) this.target;

        int childCount = recyclerView.y_3.getUnfilteredChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            ViewHolder childViewHolderInt = RecyclerView.O(recyclerView.y_3.getUnfilteredChildAt(childIndex));
            if (childViewHolderInt != null && !childViewHolderInt.shouldIgnore()) {
                int position = childViewHolderInt.position;
                if (position >= positionStart) {
                    if (RecyclerView.W0) {
                        Log.d("RecyclerView", "offsetPositionRecordsForInsert attached child " + childIndex + " holder " + childViewHolderInt + " now at position " + (childViewHolderInt.position + itemCount));
                    }
                    childViewHolderInt.offsetPosition(itemCount, false);
                    // Set only when at least one attached holder moved.
                    recyclerView.A0.structureChanged = true;
                }
            }
        }
        Recycler2 recycler = recyclerView.v;
        ArrayList arrayList = recycler.cachedViews;
        int size = arrayList.size();
        for (int cacheIndex = 0; cacheIndex < size; cacheIndex++) {
            ViewHolder childViewHolderInt2 = (ViewHolder) arrayList.get(cacheIndex);
            // Cached holders are shifted without the shouldIgnore check used for attached
            // children.
            if (childViewHolderInt2 != null && childViewHolderInt2.position >= positionStart) {
                if (RecyclerView.W0) {
                    Log.d("RecyclerView", "offsetPositionRecordsForInsert cached " + cacheIndex + " holder " + childViewHolderInt2 + " now at position " + (childViewHolderInt2.position + itemCount));
                }
                childViewHolderInt2.offsetPosition(itemCount, false);
            }
        }
        // Layout is requested after both passes so the shifted positions are laid out together.
        recyclerView.requestLayout();
        recyclerView.D0 = true;
    }

    /**
     * The range between from and to is inclusive: the moved holder jumps by to - from and every
     * other holder in the range shifts one step toward the vacated slot.
     */
    public void offsetPositionRecordsForMove(int from, int to) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        int childCount = recyclerView.y_3.getUnfilteredChildCount();
        int start;
        int end;
        int inBetweenOffset;
        // Example from 2 to 5: holder 2 becomes 5 and holders 3, 4, 5 become 2, 3, 4; from 5 to 2,
        // holder 5 becomes 2 and holders 2, 3, 4 become 3, 4, 5.
        if (from < to) {
            start = from;
            end = to;
            inBetweenOffset = -1;
        } else {
            start = to;
            end = from;
            inBetweenOffset = 1;
        }
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            ViewHolder childViewHolderInt = RecyclerView.O(recyclerView.y_3.getUnfilteredChildAt(childIndex));
            if (childViewHolderInt != null) {
                int position = childViewHolderInt.position;
                if (position >= start && position <= end) {
                    if (RecyclerView.W0) {
                        Log.d("RecyclerView", "offsetPositionRecordsForMove attached child " + childIndex + " holder " + childViewHolderInt);
                    }
                    if (childViewHolderInt.position == from) {
                        childViewHolderInt.offsetPosition(to - from, false);
                    } else {
                        childViewHolderInt.offsetPosition(inBetweenOffset, false);
                    }
                    recyclerView.A0.structureChanged = true;
                }
            }
        }
        Recycler2 recycler = recyclerView.v;
        ArrayList arrayList = recycler.cachedViews;
        int cachedStart;
        int cachedEnd;
        int cachedOffset;
        // The cached pass recomputes the same bounds and step as the attached pass.
        if (from < to) {
            cachedStart = from;
            cachedEnd = to;
            cachedOffset = -1;
        } else {
            cachedEnd = from;
            cachedStart = to;
            cachedOffset = 1;
        }
        int size = arrayList.size();
        for (int cacheIndex = 0; cacheIndex < size; cacheIndex++) {
            ViewHolder childViewHolderInt2 = (ViewHolder) arrayList.get(cacheIndex);
            if (childViewHolderInt2 != null) {
                int cachedPosition = childViewHolderInt2.position;
                if (cachedPosition >= cachedStart && cachedPosition <= cachedEnd) {
                    if (cachedPosition == from) {
                        childViewHolderInt2.offsetPosition(to - from, false);
                    } else {
                        childViewHolderInt2.offsetPosition(cachedOffset, false);
                    }
                    if (RecyclerView.W0) {
                        Log.d("RecyclerView", "offsetPositionRecordsForMove cached child " + cacheIndex + " holder " + childViewHolderInt2);
                    }
                }
            }
        }
        recyclerView.requestLayout();
        recyclerView.D0 = true;
    }




     /**
      * Retrofit calls onResponse for any HTTP response, so the future completes normally with the
      * Response even for an error status; only onFailure completes it exceptionally.
      */
     @Override
    public void onResponse(Call task, Response threebyte) { ((CompletableFuture) this.target).complete(threebyte); }


    /**
     * Places the mode view below the system bars by setting its margins, creates or resizes a
     * status guard view behind the top inset, then re-dispatches the insets with the top inset
     * zeroed when the guard takes it.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowinsets) {
        SnackbarLayout type = (SnackbarLayout) this.target;


            // Compared at the end with originalInsetTop; only a change makes the insets be
            // rebuilt.
            int topInset = windowinsets.getSystemWindowInsetTop();
            boolean updateMargin = false;
            boolean showStatusGuard = false;

            Context context2 = type.context;

            int originalInsetTop = windowinsets.getSystemWindowInsetTop();


            // Nothing but the guard's visibility is touched unless the mode view exists and has
            // margin layout params.
            if (type.modeView != null && type.modeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)  type.modeView.getLayoutParams();

                if (type.modeView.isShown()) {
                    // Both rects are allocated once and reused on later inset passes.
                    if (type.insetsRect == null) {
                        type.insetsRect = new Rect();
                        type.localInsetsRect = new Rect();
                    }
                    Rect rect = type.insetsRect;
                    Rect overlayInsets = type.localInsetsRect;
                    // The rect starts as the system insets; computeFitSystemWindows may rewrite it
                    // with what the content parent consumes.
                    rect.set(windowinsets.getSystemWindowInsetLeft(), windowinsets.getSystemWindowInsetTop(), windowinsets.getSystemWindowInsetRight(), windowinsets.getSystemWindowInsetBottom());
                    ViewGroup contentParent = type.subDecor;
                    // On API 29 and later the method is called directly; below, it is reached by
                    // reflection.
                    if (Build.VERSION.SDK_INT >= 29) {
                        boolean initialized = ViewUtilsCache.initialized;
                        WindowUtils.computeFitSystemWindows(contentParent, rect, overlayInsets);
                    } else {
                        // Older platforms expose computeFitSystemWindows only through reflection
                        if (!ViewUtilsCache.initialized) {
                            // Marked initialized before the lookup, so a failed lookup is not
                            // retried and the method stays null.
                            ViewUtilsCache.initialized = true;
                            try {
                                ViewUtilsCache.fitSystemWindowsMethod = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
                                if (!ViewUtilsCache.fitSystemWindowsMethod.isAccessible())
                                    ViewUtilsCache.fitSystemWindowsMethod.setAccessible(true);
                            } catch (NoSuchMethodException noSuchMethodException) {
                                Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
                            }
                        }
                        Method fitSystemWindowsMethod = ViewUtilsCache.fitSystemWindowsMethod;
                        // With no method found, or a failed invoke that is only logged, the rect
                        // keeps the raw system insets.
                        if (fitSystemWindowsMethod != null)
                            try {
                                fitSystemWindowsMethod.invoke(contentParent, rect, overlayInsets);
                            } catch (Exception exception) {
                                Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", exception);
                            }
                    }
                    // The mode view's top, left and right margins take the rect's values.
                    int mutatedTopMargin = rect.top;
                    int mutatedLeftMargin = rect.left;
                    int mutatedRightMargin = rect.right;
                    ViewGroup contentParent3 = type.subDecor;
                    int systemWindowInsetLeft = 0;
                    int systemWindowInsetRight = 0;
                    WeakHashMap originalLeft = ViewHelper.viewMap;
                    // With no root insets attached, the guard's side margins fall back to 0.
                    WindowInsetsCompat rootWindowInsets2 = ViewCompat.getRootWindowInsets(contentParent3);
                    if (rootWindowInsets2 == null) {
                        systemWindowInsetLeft = 0;
                    } else {
                        systemWindowInsetLeft = rootWindowInsets2.getSystemWindowInsetLeft();
                    }
                    if (rootWindowInsets2 == null) {
                        systemWindowInsetRight = 0;
                    } else {
                        systemWindowInsetRight = rootWindowInsets2.getSystemWindowInsetRight();
                    }

                    // Margins are written only when one differs, and setLayoutParams below runs
                    // only then, avoiding a relayout on every pass.
                    if (marginLayoutParams.topMargin != mutatedTopMargin || marginLayoutParams.leftMargin != mutatedLeftMargin || marginLayoutParams.rightMargin != mutatedRightMargin) {
                        updateMargin = true;
                        marginLayoutParams.topMargin = mutatedTopMargin;
                        marginLayoutParams.leftMargin = mutatedLeftMargin;
                        marginLayoutParams.rightMargin = mutatedRightMargin;
                    }
                    // A guard is created only once, when there is a top margin and none exists; it
                    // starts hidden, spans the width, is as tall as the top margin and sits
                    // between the root's left and right insets.
                    if (mutatedTopMargin > 0 && type.statusGuard == null) {
                        type.statusGuard = new View(context2);
                        type.statusGuard.setVisibility(8);
                        FrameLayout.LayoutParams statusBarBackgroundLayoutParam = new FrameLayout.LayoutParams(-1, marginLayoutParams.topMargin, 51);
                        statusBarBackgroundLayoutParam.leftMargin = systemWindowInsetLeft;
                        statusBarBackgroundLayoutParam.rightMargin = systemWindowInsetRight;
                        type.subDecor.addView(type.statusGuard, -1, statusBarBackgroundLayoutParam);
                    } else if (type.statusGuard != null) {
                        // An existing guard is only updated when its height or side margins
                        // changed.
                        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) type.statusGuard.getLayoutParams();
                        final int newHeight = marginLayoutParams.topMargin;
                        if (params.height != newHeight || params.leftMargin != systemWindowInsetLeft || params.rightMargin != systemWindowInsetRight) {
                            params.height = newHeight;
                            params.leftMargin = systemWindowInsetLeft;
                            params.rightMargin = systemWindowInsetRight;
                            type.statusGuard.setLayoutParams(params);
                        }
                    }
                    // The guard is shown whenever it exists, even if the current top margin is 0.
                    showStatusGuard = (type.statusGuard != null);
                    // Pick the guard color matching the light or dark status bar appearance.
                    if (showStatusGuard && type.statusGuard.getVisibility() != View.VISIBLE) {
                        final int color;
                        int systemBarStyle =
                                type.statusGuard.getWindowSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        if (systemBarStyle != 0) {
                            color = context2.getColor(
                                    R.color.abc_decor_view_status_guard_light);
                        } else {
                            color = context2.getColor(R.color.abc_decor_view_status_guard);
                        }
                        type.statusGuard.setBackgroundColor(color);
                    }
                    // Example: a top inset of 63 with the guard shown outside overlay mode
                    // dispatches the insets with top 0 below.
                    if (!type.overlayMode && showStatusGuard) {
                        // The status guard takes up the top inset unless the mode view overlays it.
                        topInset = 0;
                    }
                } else {
                    // A hidden mode view gives up its top margin and leaves showStatusGuard false,
                    // so the guard is hidden below.
                    if (marginLayoutParams.topMargin != 0) {
                        updateMargin = true;
                        marginLayoutParams.topMargin = 0;
                    }
                }
                if (updateMargin)
                    type.modeView.setLayoutParams(marginLayoutParams);
            }
            if (type.statusGuard != null)
                type.statusGuard.setVisibility(showStatusGuard ? View.VISIBLE : View.GONE);

            // When topInset was zeroed, the insets are rebuilt with the same left, right and
            // bottom and a zero top before being dispatched to the view.
            return ViewCompat.onApplyWindowInsets(view, (originalInsetTop != topInset) ? windowinsets.replaceSystemWindowInsets(windowinsets.getSystemWindowInsetLeft(), topInset, windowinsets.getSystemWindowInsetRight(), windowinsets.getSystemWindowInsetBottom()) : windowinsets);
        }

    /**
     * For kind 3, plays along with the effect when the editor state maps to 1 in the switch map,
     * and pauses otherwise; a null state maps to -1 and pauses. A null overlay callback does
     * nothing.
     */
    public void onPlay() {
        switch (kind) {
            case 3:
                OverlayCallback c = ((EditorOverlayView) target).getCallback();
                if (c != null) {
                    EditorV1ViewModel editorV1ViewModel = ((VideoEditorFragment) ((VideoEditorBridge) c).target).getViewModel();
                    EditorState state = (EditorState) editorV1ViewModel.editorState.getValue();
                    if ((state == null ? -1 : EditorStateMap.$SwitchMap$app$editor3$EditorState[state.ordinal()]) == 1) {
                        editorV1ViewModel.playAlongWithEffect();
                    } else {
                        editorV1ViewModel.pausePlayback();
                    }
                }
                break;
        }
    }
    /**
     * Sets kind 29 and makes target a ScheduledExecutor on the default time source with minutes as
     * unit, configured by a TransportConfig built from all seven arguments.
     */
    public ViewDelegate(int vertical, int citible, int humidity, int intensity, boolean colored, boolean disable, TaggedAdapter occupancy) {
        kind = 29;
        TimeSource2 launcher2 = TimeSource2.DEFAULT;
        TimeUnit thismap = TimeUnit.MINUTES;

        TransportConfig healthstatusexception = new TransportConfig(launcher2, vertical, citible, humidity, intensity, colored, disable, occupancy);
        ExecutorRegistry singleton = ExecutorRegistry.INSTANCE;

        ScheduledExecutor untrustedcertexception = new ScheduledExecutor(launcher2, thismap, singleton, healthstatusexception);

        target = untrustedcertexception;
    }

    /**
     * Returns false and leaves the view alone unless the behavior's check on it passes; otherwise
     * the view is moved by its full width and made transparent, and the dismiss listener, if any,
     * is told.
     */
    @Override
    public boolean perform(View viewport, AccessibilityViewCommand.CommandArguments arguments) {
        SwipeDismissBehavior swipedismissbehavior = (SwipeDismissBehavior) this.target;
        boolean viewwasswiped = swipedismissbehavior.v(viewport);
        if (viewwasswiped) {
            boolean equal = viewport.getLayoutDirection() == 1;
            int e = swipedismissbehavior.e;
            // Field e 0 with a right-to-left layout, or 1 with left-to-right, moves the view left
            // by its width; every other case moves it right.
            int offsetLeft = (e == 0 && equal) || (e == 1 && !equal) ? -viewport.getWidth() : viewport.getWidth();
            WeakHashMap viewMap = ViewHelper.viewMap;
            viewport.offsetLeftAndRight(offsetLeft);
            viewport.setAlpha(0.0f);
            MultiTypeDelegate listener = swipedismissbehavior.b;
            if (listener != null) {
                listener.onDismiss(viewport);
            }
            return true;
        }
        return false;
    }

    /**
     * Kind 17 makes target the system method channel; any other kind wraps this delegate in a kind
     * 14 bridge and installs that as the scribe channel's call handler, leaving target unset.
     */
    public ViewDelegate(BinaryMessenger messenger, int type) {
        this.kind = type;
        switch (type) {
            case 17:
                this.target = new MethodChannelImpl(messenger, "flutter/system", SystemChannelNames.INSTANCE, null);
                return;
            default:
                VideoEditorBridge callbackcompositehandler = new VideoEditorBridge(this, 14);
                new ScribeChannel(messenger, "flutter/scribe", ScribeChannelNames.INSTANCE, null).setMethodCallHandler(callbackcompositehandler);
                break;
        }
    }

    /**
     * Clears the item's data and header before returning it to the deque in target, so a pooled
     * item keeps no references; synchronized so releases from several threads do not corrupt the
     * deque.
     */
    public synchronized void release(PooledItem item) {
        item.data = null;
        item.header = null;
        ((ArrayDeque<PooledItem>) this.target).offer(item);
    }

    /**
     * Kind is not set here; type 6 gives an empty ArrayDeque, 12 an ArrayList, 23 a
     * CopyOnWriteArrayList, and any other type leaves target null.
     */
    public ViewDelegate(int type) {
        switch (type) {
            case 6:
                char[] chars = CharBuffers.CHARS;
                this.target = new ArrayDeque<>(0);
                return;
            case 12:
                this.target = new ArrayList<>();
                return;
            case 23:
                this.target = new CopyOnWriteArrayList<>();
                return;
        }
    }
    /**
     * True for the ASCII digits 0 to 9 and for '#' and '*'.
     */
    public static boolean isDialChar(int codePoint) {
        return (48 <= codePoint && codePoint <= 57) || codePoint == 35 || codePoint == 42;
    }
    // Builds the Dolby Vision codecs string from the profile and level bytes.
    public static ViewDelegate parseDolbyVision(ParsableByteArray dvparsergson) {
        // The two skipped bytes are not read; the third byte's upper seven bits are the profile.
        dvparsergson.skipBytes(2);
        int dolbyvisionlevel = dvparsergson.readUnsignedByte();
        int profile = dolbyvisionlevel >> 1;
        // The level joins the fourth byte's top five bits with the third byte's lowest bit as bit
        // 5. Example: bytes 0x10 and 0x35 give profile 8 and level (0x35 >> 3) & 31 = 6, plus 0.
        int level = (dvparsergson.readUnsignedByte() >> 3) & 31 | ((dolbyvisionlevel & 1) << 5);
        String codec;
        // Profiles 4, 5, 7 and 8 map to one codec prefix, 9 and 10 to their own; any other profile
        // returns null instead of a delegate.
        switch (profile) {
            case 4:
            case 5:
            case 7:
            case 8:
                codec = "dvhe";
                break;
            case 9:
                codec = "dvav";
                break;
            case 10:
                codec = "dav1";
                break;
            default:
                return null;
        }

         // The profile is written after ".0" when below 10 and after "." otherwise, and the level
         // gets the same choice of prefix, so profile 8 level 6 gives "dvhe.08.06"; the string is
         // held in a kind 27 delegate.
         ViewDelegate schematype = new ViewDelegate(kotlin.collections.Outlined.appendPrefixed(level, level < 10 ? ".0" : ".", Joiner.newBuilder(codec).append(profile < 10 ? ".0" : ".").append(profile)), 27);
        return schematype;
    }
}
}
