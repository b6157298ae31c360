/*
 * A Kotlin no-argument supplier for the timeline editor fragment, with one of five jobs picked by
 * the kind passed at construction. Kind 0 builds the action adapter: the circle, square and delete
 * blur tools are each wrapped as an enabled button, and an EffectActionHandler of kind 0 handles
 * their taps. Kind 1 runs an editor-session coroutine to completion on the calling thread and then
 * refreshes the board. Kind 2 wraps the fragment's context as dependency-injection parameters.
 * Kinds 3 and 4 read the video ranges and the selected effect's UUID from the fragment's
 * arguments.
 */
package app.timeline;

import app.editor.EditorSuspendLambda;

import android.os.Bundle;
import android.os.ParcelUuid;
import android.os.Parcelable;

import coroutines.CoroutineLauncher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import app.editor9.TimelineEffectEditorActionButton;

import app.blur3.BlurToolItem;
import app.blur3.BlurCircleTool;
import app.blur3.BlurSquareTool;
import app.blur3.BlurDeleteTool;

import app.editor3.ActionAdapter;

import app.parcel.base.VideoRangeList;

import org.koin.core.parameter.ParametersHolder;

import app.firebase.Errors;

import app.gallery3.ArEffectHelper;
import kotlin.coroutines.EmptyCoroutineContext;

public final class EffectsSupplier implements Function0 {
    public final int kind;
    public final TimelineEditorFragment fragment;

    public EffectsSupplier(TimelineEditorFragment timelineEditorFragment, int kind) {
        this.kind = kind;
        this.fragment = timelineEditorFragment;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        TimelineEditorFragment host = this.fragment;
        switch (kind) {
            case 0:
                ArEffectHelper arEffectHelper = TimelineEditorFragment.helper;
                EditorSession editorSession = host.getEditorSession();
                // The session's blur configuration must be set before the tools are built; if it
                // is null this throws NullPointerException.
                Objects.requireNonNull(editorSession.blurConfig);
                Iterable tools = CollectionsKt.listOf((Object[]) new BlurToolItem[]{new BlurCircleTool(), new BlurSquareTool(), new BlurDeleteTool()});
                // Pre-sizes the list to the number of tools, three here; the size falls back to 10
                // only for iterables whose size is not known.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(tools, 10));
                Iterator it = tools.iterator();
                while (it.hasNext()) {
                    arrayList.add(new TimelineEffectEditorActionButton((BlurToolItem) it.next(), true));
                }
                return new ActionAdapter(arrayList, new EffectActionHandler(host, 0));
            case 1:
                ArEffectHelper arEffectHelper2 = TimelineEditorFragment.helper;
                EditorSession session = host.getEditorSession();
                // runBlocking holds the current thread until the lambda finishes, so updateBoard
                // sees the session state that the lambda leaves behind.
                CoroutineLauncher.runBlocking(EmptyCoroutineContext.INSTANCE, new EditorSuspendLambda(session, null, 5));
                host.updateBoard();
                return Unit.INSTANCE;
            case 2:
                ArEffectHelper arEffectHelper3 = TimelineEditorFragment.helper;
                List params = ArraysKt.toMutableList(new Object[]{host.requireContext()});
                return new ParametersHolder(params, null);
            case 3:
                ArEffectHelper arEffectHelper4 = TimelineEditorFragment.helper;
                Bundle arguments = host.requireArguments();
                Parcelable parcelable = arguments.getParcelable("EXTRA_VIDEO_RANGES");
                // A missing EXTRA_VIDEO_RANGES argument goes to Errors.fail, and null is returned
                // only if that call returns.
                if (parcelable != null) {
                    return (VideoRangeList) parcelable;
                }
                Errors.fail("'parcelable' data must be set!");
                return null;
            default:
                ArEffectHelper arEffectHelper5 = TimelineEditorFragment.helper;
                Bundle arguments2 = host.requireArguments();
                // Unlike kind 3, a missing EXTRA_SELECTED_EFFECT_UUID argument yields null without
                // calling Errors.fail.
                return (ParcelUuid) arguments2.getParcelable("EXTRA_SELECTED_EFFECT_UUID");
        }
    }
}
