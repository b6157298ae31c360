/*
 * Zero-argument actions for the video editor fragment, chosen by kind: build injection parameters
 * from the activity context, read the editor arguments, return the save-drafts setting, close the
 * overlay's open tool, or restart the preview and hand the camera-track music to the host's
 * trimmer. Any kind other than 0, 1, 2 and 4, including 3, takes that last default path. The
 * default path touches the fragment's binding, view model and host, so it needs an attached
 * fragment with a live view.
 */
package app.editor6;

import android.net.Uri;
import android.os.Parcelable;

import app.torridex.SessionEditor;
import dispatchers.AppDispatchers;
import org.koin.core.parameter.ParametersHolder;
import dispatchers.DispatcherSet;
import app.editor9.EditorArgs;
import app.firebase.Assertions;
import app.firebase.CompositeDispatcher;
import app.gallery3.TrackData;
import coroutines.CoroutineLauncher;
import app.layout.TwoViewBinding;
import app.editor3.EditorHost;
import app.parcel.base.VideoRangeList;

import com.fenriro.sdk.ve.data.aspect.AspectSettings;
import com.fenriro.sdk.ve.flow.VideoCreationActivity;
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect;
import com.fenriro.sdk.veui.domain.effects.MusicEffectType;
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class EditorAction implements Function0 {
    public final int kind;
    public final VideoEditorFragment editor;

    public EditorAction(VideoEditorFragment videoEditorFragment, int kind) {
        this.kind = kind;
        this.editor = videoEditorFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The parameter list holds only the activity's base context; requireActivity
                // throws if the fragment is not attached.
                Object[] objArr = {this.editor.requireActivity().getBaseContext()};
                return new ParametersHolder(ArraysKt.toMutableList(objArr), null);
            case 1:
                EditorArgs editorArgs = null;
                // requireArguments throws if the fragment has no arguments bundle; the editor args
                // are read under the key EXTRA_EDITOR_ARGS.
                Parcelable parcelable = this.editor.requireArguments().getParcelable("EXTRA_EDITOR_ARGS");
                if (parcelable != null) {
                    editorArgs = (EditorArgs) parcelable;
                } else {
                    // editorArgs stays null on this path, so the value returned is null unless the
                    // assertion call throws.
                    Assertions.throwIllegalArgumentMessage("'parcelable' data must be set!");
                }
                return editorArgs;
            case 2:
                return this.editor.getEditorArgs().saveDrafts;
            case 4:
                TwoViewBinding twoViewBinding = this.editor.binding;
                // getClass acts as a null check: an unset binding throws NullPointerException
                // before the tool is closed.
                twoViewBinding.getClass();
                ((EditorOverlayView) twoViewBinding.firstView).closeTool();
                return Unit.INSTANCE;
            default:
                VideoEditorFragment videoEditorFragment2 = this.editor;
                EditorV1ViewModel viewModel2 = videoEditorFragment2.getViewModel();
                MusicEffectType musicEffectType = MusicEffectType.CAMERA_TRACK;
                ArrayList arrayList2 = new ArrayList();
                // Keeps only music effects of the camera-track type; entries that are not
                // EditorMusicEffect are skipped.
                for (Object obj : viewModel2.trackManager.musicEffects) {
                    if (obj instanceof EditorMusicEffect && ((EditorMusicEffect) obj).getType() == musicEffectType) {
                        arrayList2.add(obj);
                    }
                }
                // Each kept effect becomes a TrackData whose end on the source is its start plus
                // its duration: start 2000 ms with duration 15000 ms gives an end of 17000 ms.
                ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList2, 10));
                Iterator it = arrayList2.iterator();
                while (it.hasNext()) {
                    EditorMusicEffect editorMusicEffect = (EditorMusicEffect) it.next();
                    UUID uuid = editorMusicEffect.getUuid().getUuid();
                    long startOnSourceMs2 = editorMusicEffect.getStartOnSourceMs() + editorMusicEffect.getEffectDurationMs();
                    arrayList4.add(new TrackData(uuid, editorMusicEffect.getSourceTitle(), editorMusicEffect.getSourceUri(),
                            editorMusicEffect.getSourceArtist(), editorMusicEffect.getStartOnSourceMs(), startOnSourceMs2, "", "", ""));
                }
                // Only the first camera track goes to the trimmer; with none, null is passed on.
                TrackData trackData = (TrackData) CollectionsKt.firstOrNull(arrayList4);
                TwoViewBinding binding = videoEditorFragment2.binding;
                binding.getClass();
                // The surface is set before the preview job starts, and previewJob is stored
                // before attachJobCallbacks runs, so that call sees the new job.
                viewModel2.setSurface(((EditorOverlayView) binding.firstView).getSurfaceHolder());
                viewModel2.previewJob = CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel2), AppDispatchers.dispatchers.worker, null, new EditorResetLambda(0, null, viewModel2), 2);
                viewModel2.attachJobCallbacks();
                // With no host attached, the preview is still restarted but no result is handed on:
                // the host opens the trimmer on the clips, the camera track and the aspect.
                EditorHost editorCallback2 = videoEditorFragment2.getEditorHost();
                if (editorCallback2 != null) {
                    VideoRangeList videoRanges = videoEditorFragment2.getVideoRanges();
                    // projectSource and the host are cast to concrete types; any other
                    // implementation throws ClassCastException here.
                    AspectSettings loadAspectSettings = ((SessionEditor) viewModel2.projectSource).loadAspectSettings();
                    ((VideoCreationActivity) editorCallback2).openTrimmer(videoRanges, trackData, loadAspectSettings);
                }
                return Unit.INSTANCE;
        }
    }
}
