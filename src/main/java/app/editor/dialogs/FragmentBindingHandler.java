/*
 * Reacts to several music editor events, picked by kind, by updating the timeline effect editor
 * binding and the fragment's effects adapter or view model. Kind 0 handles a click that starts
 * voice recording, kind 1 shows a volume percent, and kind 3 swaps in a new effects list. Every
 * other kind, 2 included, treats the value as the selected effect. The two-argument constructor
 * always fixes kind 1, while the three-argument one takes any kind.
 */
package app.editor.dialogs;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.editor3.ActionAdapter;
import app.music.CommonMusicAction;
import app.music.MusicEditorAction;
import app.music.OptionalMusicAction;
import app.music.SecondaryMusicAction;
import app.ui.binding2.TimelineEffectEditorBinding;
import app.dispatch.TaskDispatcher;

import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect;
import com.fenriro.sdk.veui.domain.effects.MusicEffectType;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineEffectsContainerView;
import com.circliva.circliva.R;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentBindingHandler implements Function1 {
    public final int kind;
    public final TimelineEffectEditorBinding binding;
    public final MusicEditorFragment fragment;

    /**
     * Always builds the volume-text handler; the binding and fragment arguments come in the
     * opposite order from the three-argument constructor.
     */
    public FragmentBindingHandler(MusicEditorFragment musicEditorFragment, TimelineEffectEditorBinding timelineEffectEditorBinding) {
        this.kind = 1;
        this.fragment = musicEditorFragment;
        this.binding = timelineEffectEditorBinding;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int kind = this.kind;
        MusicEditorFragment musicEditorFragment = this.fragment;
        TimelineEffectEditorBinding timelineEffectEditorBinding = this.binding;
        switch (kind) {
            case 0:
                View it = (View) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                timelineEffectEditorBinding.timelineEffectEditorVoiceRecordingBtn.setVisibility(View.VISIBLE);
                musicEditorFragment.getViewModel().startVoiceRecording();
                return Unit.INSTANCE;
            case 1:
                Object[] formatArgs = new Object[1];
                float fFloatValue = (Float) obj;
                // The float is turned into a percent by toPercent and passed as the single format
                // argument of the volume string.
                formatArgs[0] = com.bumptech.glide.MiscUtils.toPercent(fFloatValue);
                String volumeText = musicEditorFragment.getString(R.string.edit_track_volume_percent, formatArgs);
                Intrinsics.checkNotNullExpressionValue(volumeText, "getString(...)");
                timelineEffectEditorBinding.timelineEffectEditorVideoTimelineView.setVideoVolumeString(volumeText);
                return Unit.INSTANCE;
            case 3:
                List newEffects = (List) obj;
                Intrinsics.checkNotNullParameter(newEffects, "newEffects");
                TimelineEffectsContainerView effectsContainer = timelineEffectEditorBinding.timelineEffectEditorVideoTimelineView.binding.timelineEffectsContainer;
                // Replacing the list does not redraw by itself; the container's relayout task,
                // posted below, does that.
                effectsContainer.effects = newEffects;
                TaskDispatcher pendingUpdate = effectsContainer.relayoutTask;
                // Removing any pending relayout before posting it again means several list updates
                // before the next main-loop pass cause one relayout, not one per update.
                effectsContainer.removeCallbacks(pendingUpdate);
                effectsContainer.post(pendingUpdate);
                ActionAdapter effectsAdapter = musicEditorFragment.effectsAdapter;
                // Effect actions are enabled only while at least one effect exists; refreshActions
                // is then called so the adapter picks up the new flag.
                effectsAdapter.actionsEnabled = !newEffects.isEmpty();
                effectsAdapter.refreshActions();
                return Unit.INSTANCE;
            default:
                EditorMusicEffect editorMusicEffect = (EditorMusicEffect) obj;
                // A null value is passed to the timeline as is, before the action list is chosen.
                timelineEffectEditorBinding.timelineEffectEditorVideoTimelineView.setSelectedEffect(editorMusicEffect);
                ActionAdapter actionAdapter = musicEditorFragment.effectsAdapter;
                musicEditorFragment.getViewModel().getClass();
                MusicEffectType type = editorMusicEffect != null ? editorMusicEffect.getType() : null;
                // A null effect or a null type gives -1; otherwise the type's ordinal is looked up
                // in the switch table.
                int typeIndex = type == null ? -1 : MusicEffectTypeMappings.$SwitchMap$com$fenriro$sdk$veui$domain$effects$MusicEffectType[type.ordinal()];
                // Index 1 or 2 selects two actions, index 3 selects three with OptionalMusicAction
                // first, and any other index, including -1, selects none.
                actionAdapter.setSelectedActions(typeIndex != 1 && typeIndex != 2
                        ? typeIndex != 3 ? CollectionsKt.emptyList()
                        : CollectionsKt.listOf(new MusicEditorAction[]{new OptionalMusicAction(), new SecondaryMusicAction(), new CommonMusicAction()})
                        : CollectionsKt.listOf(new MusicEditorAction[]{new SecondaryMusicAction(), new CommonMusicAction()}));
                return Unit.INSTANCE;
        }
    }

    public FragmentBindingHandler(TimelineEffectEditorBinding timelineEffectEditorBinding, MusicEditorFragment musicEditorFragment, int kind) {
        this.kind = kind;
        this.binding = timelineEffectEditorBinding;
        this.fragment = musicEditorFragment;
    }
}
