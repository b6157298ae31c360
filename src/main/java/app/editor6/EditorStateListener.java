/*
 * One-argument listener that feeds editor changes into EditorV1ViewModel, chosen by kind. Kinds 0
 * and 1 clear the preview and thumbnail job references, kind 2 handles a new effect set, kind 3 a
 * new overlay list, and any other kind stores an export value. The player receives segments or
 * overlays only while it exists and is running, and the effect-mode summary is posted only while
 * state updates are not suspended. Kinds 2 and 3 publish through postValue, so they can be called
 * off the main thread.
 */
package app.editor6;

import app.editor9.EditorEffectsRepository;
import effects2.TimedItem;
import effects2.Effects;
import undo.EffectStack;
import video.player.VideoPlayer;

import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class EditorStateListener implements Function1<Object, Unit> {
    public final int kind;
    public final EditorV1ViewModel viewModel;

    public EditorStateListener(EditorV1ViewModel editorV1ViewModel, int kind) {
        this.kind = kind;
        this.viewModel = editorV1ViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Object obj) {
        boolean isMusicEffect;
        switch (this.kind) {
            case 0:
                // The argument is ignored; only the stored job reference is cleared.
                this.viewModel.previewJob = null;
                return Unit.INSTANCE;
            case 1:
                this.viewModel.thumbsJob = null;
                return Unit.INSTANCE;
            case 2:
                Effects effects = (Effects) obj;
                effects.getClass();
                EditorV1ViewModel editorV1ViewModel = this.viewModel;
                // Whether the picker's stack holds an effect to take back, as the overlay's undo posts it (canUndo).
                EffectStack effectStack = editorV1ViewModel.pendingAutoCut;
                // Posted before the player checks, so undo availability updates even when no
                // player exists or is running; a null stack posts false.
                editorV1ViewModel.canUndo.postValue(effectStack != null ? Boolean.valueOf(!effectStack.items.isEmpty()) : Boolean.FALSE);
                VideoPlayer videoPlayer = editorV1ViewModel.audioSession;
                EditorEffectsRepository editorEffectsRepository = editorV1ViewModel.trackManager;
                // With no player, or one that is not running, the segments and the effect-mode
                // summary are both skipped.
                if (videoPlayer != null) {
                    if (videoPlayer.isRunning()) {
                        VideoPlayer videoPlayer2 = editorV1ViewModel.audioSession;
                        if (videoPlayer2 != null) {
                            videoPlayer2.setSegments(effects);
                        }
                        // While updates are suspended the player still gets the new segments, but
                        // no summary is posted to the UI state.
                        if (!editorV1ViewModel.getStateUpdatesSuspended().get()) {
                            androidx.lifecycle.MediatorLiveData l0Var = editorV1ViewModel.stateLiveData;
                            boolean hasType0Effect = editorEffectsRepository.hasType0Effect();
                            boolean hasType1Effect = editorEffectsRepository.hasType1Effect();
                            boolean hasMusicEffects = editorEffectsRepository.hasMusicEffects();
                            // isMusicEffect is false only when there are no music effects and the
                            // repository is not scaled: no music but scaled gives true.
                            if (editorEffectsRepository.musicEffects.isEmpty() && !editorEffectsRepository.isScaled()) {
                                isMusicEffect = false;
                            } else {
                                isMusicEffect = true;
                            }
                            boolean hasType7Effect = editorEffectsRepository.hasType7Effect();
                            boolean hasType2Effect = editorEffectsRepository.hasType2Effect();
                            boolean hasObjectEffectSelected = editorV1ViewModel.hasBlurEffect();
                            boolean hasType6Effect = editorEffectsRepository.hasType6Effect();
                            boolean hasType10Effect = editorEffectsRepository.hasType10Effect();
                            boolean hasExtraEffect = editorEffectsRepository.hasExtraEffect();
                            boolean shouldShowPaywall = editorV1ViewModel.isBlurAvailable();
                            // Arguments are passed in a different order from the one they are
                            // computed in, with hasMusicEffects second and hasType1Effect third,
                            // so this call must match EffectMode's constructor order.
                            l0Var.postValue(new EffectMode(hasType0Effect, hasMusicEffects, hasType1Effect, hasType6Effect, isMusicEffect, hasType7Effect, hasType2Effect, hasObjectEffectSelected, hasType10Effect, hasExtraEffect, shouldShowPaywall));
                        }
                    }
                }
                return Unit.INSTANCE;
            case 3:
                EditorV1ViewModel editorV1ViewModel2 = this.viewModel;
                androidx.lifecycle.MediatorLiveData l0Var2 = editorV1ViewModel2.selectedEffectLiveData;
                List list = (List) obj;
                list.getClass();
                // The first item decides: when it is a music effect the selection is cleared. A
                // non-empty list makes the empty check below false, so at most one null is posted.
                Object timedItem = CollectionsKt.firstOrNull(list);
                if (timedItem != null && (timedItem instanceof EditorMusicEffect)) {
                    l0Var2.postValue(null);
                }
                if (list.isEmpty()) {
                    l0Var2.postValue(null);
                }
                VideoPlayer videoPlayer3 = editorV1ViewModel2.audioSession;
                // Overlays reach the player only while it exists and is running; the selection
                // update above happens regardless.
                if (videoPlayer3 != null && videoPlayer3.isRunning()) {
                    VideoPlayer videoPlayer4 = editorV1ViewModel2.audioSession;
                    if (videoPlayer4 != null) {
                        videoPlayer4.setOverlays(list);
                    }
                }
                return Unit.INSTANCE;
            default:
                ((Long) obj).getClass();
                this.viewModel.exportState.setValue(Long.valueOf(((Long) obj).longValue()));
                return Unit.INSTANCE;
        }
    }
}
