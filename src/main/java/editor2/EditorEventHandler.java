/*
 * One Function1 class serves three editor callbacks, picked by kind. Kind 1 takes an int size for
 * the text style, and kind 10 takes a clicked View and starts an export. Any other kind takes an
 * int index and seeks the player. Each branch reads the fragment's TemplateEditorViewModel and
 * returns Unit.
 */
package editor2;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.FragmentActivity;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.decoder.EditorUtils;

import app.editor.ui.ExportHelper;
import app.editor.ui.PlayerViewPortParams;

import app.editor7.EditorDismissListener;
import app.editor7.EditorFragmentFactory;
import app.editor7.EffectsBottomSheetFragment;
import app.editor7.TrimBottomSheet;

import app.editor9.TemplateEditorEffectsState;
import app.editor9.TemplateEditorManager;
import app.editor9.TextEffectRepository;
import app.editor9.TextStyle;

import app.flow.CallbackAdapter;

import app.parcel.base.TimedVideoItem;
import app.parcel.base.VideoRangeList;
import app.parcel.base.VideoRecordRange;

import app.tasks.ItemListAdapter;

import app.ui.binding2.BoardPlayerBinding;

import app.util3.AppUtils;

import connectivity.ApplicationContextHelper;

import camera.DismissAction;
import camera.NotificationAdapter;

import com.fenriro.sdk.core.ui.widget.AutoSizeEditText;

import effects2.CheckableEffectsBundle;
import effects2.Effects;
import effects2.VisualTimedEffect;

import effects3.TextEffect;

import app.effects7.ImageLoading;

import playback.PlaybackHelper;

import animation.LocalEffectsSource;

import video.player.VideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class EditorEventHandler implements Function1 {
    public final int kind;
    public final TemplateEditorFragment presenter;

    public EditorEventHandler(TemplateEditorFragment presenter, int id) {
        this.kind = id;
        this.presenter = presenter;
    }

    @Override
    public final Object invoke(Object value) {
        TemplateEditorFragment presenter = this.presenter;

        switch (this.kind) {
            case 1: {
                // Unboxes the argument; a non-Integer value here throws ClassCastException.
                int size = (int) value;

                TextEffectRepository repository = presenter.getViewModel().editorSession.textRepository;

                repository.selectSize(size);
                // Notified after selectSize, so the new size is already in the repository when the
                // style change is announced.
                repository.notifyStyleChanged();

                return Unit.INSTANCE;
            }
            case 10: {
                ((View) value).getClass();

                TemplateEditorViewModel viewModel = presenter.getViewModel();
                EditorCallback params = new EditorCallback(presenter, 2);

                viewModel.getClass();

                TemplateEditorManager session = viewModel.editorSession;

                // A single snapshot of the effects state; edits made after this read are not part
                // of the export.
                TemplateEditorEffectsState state = session.stateFlow.getValue();

                ArrayList effects = new ArrayList<>();
                // Visual effects go first and text layers after them, which fixes their order in
                // the effects stack handed to export.
                effects.addAll(state.visualEffects);

                Iterable<TextEffect> objects = (Iterable<TextEffect>) (Iterable<?>) state.objects;
                ArrayList layers = new ArrayList<>();

                for (TextEffect textEffect : objects) {
                    // Null text effects, and effects whose buildLayer returns null, add nothing to
                    // the layers.
                    VisualTimedEffect layer = textEffect != null ? session.textRepository.buildLayer(textEffect, session.timeline) : null;
                    if (layer != null) {
                        layers.add(layer);
                    }
                }

                effects.addAll(layers);

                List music = state.music;
                List empty = CollectionsKt.emptyList();

                // Throws NullPointerException before export if the state holds no music list.
                music.getClass();
                empty.getClass();

                Log.d("TemplateEditorVM", "Prepare export");
                // Export gets the template data source, video ranges from the window controller's
                // current effects, the combined effects stack, the music list and an
                // EditorCallback of kind 2 built on the fragment.
                ExportHelper.prepareExport(
                        viewModel.templateDataSource,
                        false,
                        new VideoRangeList(AppUtils.toVideoList(viewModel.windowController.getEffects())),
                        params,
                        false,
                        ApplicationContextHelper.createEmptyBundle(),
                        music,
                        0.0F,
                        new Effects(AppUtils.toStack(effects), null, 2),
                        false,
                        8);

                return Unit.INSTANCE;
            }
            default: {
                int index = (int) value;

                Fragment trimFragment = presenter.findTrimFragment();
                // Seeking happens only when the trim fragment is absent or hidden and the effects
                // sheet is not showing.
                if ((trimFragment == null || !trimFragment.isVisible()) && !presenter.isEffectsSheetVisible()) {
                    TemplateEditorViewModel viewModel = presenter.getViewModel();
                    viewModel.getClass();

                    // Playback is paused even when no seek follows, that is when the position is
                    // negative or no player exists.
                    PlaybackHelper.pausePlayback(viewModel);

                    int position = viewModel.rangeCalculator.calculatePosition(index);
                    if (position >= 0) {
                        VideoPlayer player = viewModel.player;
                        if (player != null) {
                            // A negative position skips the seek; otherwise 60 is added, so a
                            // calculated 1000 seeks to 1060.
                            position += 60;
                            player.seek(position, false);
                        }
                    }
                }

                return Unit.INSTANCE;
            }
        }
    }
}
