/*
 * Holds the no-argument callbacks of MusicEditorFragment, chosen by classId. Id 0 discards the
 * session's edits and closes the editor. It writes the saved effects, music volume and video
 * volume back into the settings, applies the restored music volume to the player, and removes each
 * current clip whose uuid is not among the saved effects. Any other id reads the video ranges
 * passed in the fragment's arguments.
 */
package app.editor.dialogs;

import android.os.Parcelable;


import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect;

import app.firebase.Assertions;
import app.firebase.CompositeDispatcher;

import app.editor9.EditorEffectsRepository;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import video.player.VideoPlayer;

import app.parcel.base.VideoRangeList;

// Function0 bodies of MusicEditorFragment, selected by classId.
public final class MusicEditorInvoker implements Function0 {
    public final int classId;
    public final MusicEditorFragment fragment;

    public MusicEditorInvoker(MusicEditorFragment musicEditorFragment, int classId) {
        this.classId = classId;
        this.fragment = musicEditorFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int classId = this.classId;
        MusicEditorFragment musicEditorFragment = this.fragment;
        switch (classId) {
            case 0: {
                MusicEditorViewModel viewModel = musicEditorFragment.getViewModel();
                EditorEffectsRepository settings = viewModel.settings;
                settings.setMusicEffects(viewModel.savedEffects);
                float volume = viewModel.savedVolume;
                settings.setMusicVolume(volume);
                settings.setBaseScaleX(viewModel.savedVideoVolume);
                VideoPlayer player = viewModel.getPlayer();
                // The player may be absent; in that case only the settings hold the restored
                // volume.
                if (player != null) {
                    player.setVolume(volume);
                }
                Iterable<EditorMusicEffect> savedEffects = viewModel.savedEffects;
                // The initial capacity is the saved list's size when it is a collection, else 10.
                ArrayList<Object> savedIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(savedEffects, 10));
                for (EditorMusicEffect effect : savedEffects) {
                    savedIds.add(effect.getUuid());
                }
                // Effects that are not among the saved ones get removed.
                Iterable<?> currentEffects = viewModel.getClips();
                ArrayList<EditorMusicEffect> removedEffects = new ArrayList<>();
                // Clips are collected first and removed afterwards, so no removal runs while the
                // clip list is being iterated. With saved ids A and B and clips A, B and C, only C
                // is removed.
                for (Object item : currentEffects) {
                    if (!savedIds.contains(((EditorMusicEffect) item).getUuid())) {
                        removedEffects.add((EditorMusicEffect) item);
                    }
                }
                for (EditorMusicEffect effect : removedEffects) {
                    viewModel.removeEffect(effect);
                }
                musicEditorFragment.closeEditor();
                return Unit.INSTANCE;
            }
            default: {
                // Whoever creates the fragment must set EXTRA_VIDEO_RANGES. When it is absent, the
                // assertion helper is called, and null is returned if execution continues.
                Parcelable parcelable = musicEditorFragment.requireArguments().getParcelable("EXTRA_VIDEO_RANGES");
                VideoRangeList videoRanges;
                if (parcelable != null) {
                    videoRanges = (VideoRangeList) parcelable;
                } else {
                    Assertions.throwIllegalArgumentMessage("'parcelable' data must be set!");
                    videoRanges = null;
                }
                return videoRanges;
            }
        }
    }
}
