package app.editor6;

import android.net.Uri;
import android.os.Parcelable;

import app.torridex.SessionEditor;
import dispatchers.AppDispatchers;
import kotlinx.coroutines.CoroutineDispatcher;
import org.koin.core.parameter.ParametersHolder;
import dispatchers.DispatcherSet;
import app.editor9.EditorArgs;
import app.firebase.Assertions;
import app.firebase.CompositeDispatcher;
import app.gallery3.TrackData;
import coroutines.CoroutineLauncher;
import app.layout.TwoViewBinding;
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

/**
 * No-argument action on a VideoEditorFragment. kind picks which editor operation runs, and each
 * returns its own result type.
 */
public final class EditorAction implements Function0 {
    public final int kind;
    public final VideoEditorFragment editor;

    public EditorAction(VideoEditorFragment videoEditorFragment, int i) {
        this.kind = i;
        this.editor = videoEditorFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0: builds DI parameters holding the activity's base context.
                // requireActivity throws if the fragment is detached.
                Object[] objArr = {this.editor.requireActivity().getBaseContext()};
                return new ParametersHolder(ArraysKt.toMutableList(objArr), null);
            case 1:
                EditorArgs editorArgs = null;
                // Kind 1: the editor arguments must be present under "EXTRA_EDITOR_ARGS". When
                // they are absent, the helper gets the message, and null is returned if it does
                // not throw.
                Parcelable parcelable = this.editor.requireArguments().getParcelable("EXTRA_EDITOR_ARGS");
                if (parcelable != null) {
                    editorArgs = (EditorArgs) parcelable;
                } else {
                    Assertions.throwIllegalArgumentMessage("'parcelable' data must be set!");
                }
                return editorArgs;
            case 2:
                // Kind 2: the current session state value must already be an EditorArgs.
                return ((EditorArgs) this.editor.getEditorArgs()).saveDrafts;
            default:
                TwoViewBinding twoViewBinding = this.editor.binding;
                twoViewBinding.getClass();
                ((EditorOverlayView) twoViewBinding.firstView).t();
                return Unit.INSTANCE;
        }
    }
}
