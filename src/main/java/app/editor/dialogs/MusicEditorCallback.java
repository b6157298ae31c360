/*
 * Carries the one-argument callbacks of MusicEditorFragment, and classId chooses which body invoke
 * runs. Id 0 hands a picked TrackData to the fragment's addTrack. Id 1 reacts to a tapped menu
 * category: it opens the music picker, starts voice recording or asks for its permission, opens
 * the edit dialogs, deletes the selected effect, or switches to volume editing. Any other id
 * treats its argument as a MusicEditorAction and reshapes the editor layout by its ordinal. The
 * picker path feeds back into this class, since it passes a new id-0 instance as the result
 * callback.
 */
package app.editor.dialogs;

import app.music.AddEffect;
import app.music.AddTrack;
import app.music.AddVoiceRecording;
import actions.DeleteEffectAction;
import actions.EditEqualizerAction;
import actions.EditTrackAction;
import actions.EditVolumeAction;
import app.music.TrackHolder;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;


import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineSingleView;

import app.ui.binding2.TimelineEffectEditorBinding;


import app.editor9.Category2;

import app.crypto.legacy.ErrorReporter2;

import app.gallery3.AdvancedAudioVolumeParams;
import app.gallery3.MediaSource;
import app.gallery3.MusicSourceType;
import app.gallery3.TrackData;

import effects2.TimelineItem;

import java.lang.ref.WeakReference;
import java.util.Timer;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import media.ImageUtils;

import app.stories.ContentItem;
import app.stories.CountdownView;
import app.stories.RequestUi;
import app.stories.Screen;

import timeline.TimelineMode;

import trimmer.AdvancedAudioVolumeBottomSheet;

import app.video.TrackUtils;

import app.editor3.TimelineBaseViewModel;

// Function1 bodies of MusicEditorFragment, selected by classId.
public final class MusicEditorCallback implements Function1 {
    /**
     * Selects the branch of invoke: 0, 1, or any other value for the action-driven default branch.
     */
    public final int classId;
    public final MusicEditorFragment fragment;

    public MusicEditorCallback(MusicEditorFragment musicEditorFragment, int classId) {
        this.classId = classId;
        this.fragment = musicEditorFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        final MusicEditorFragment musicEditorFragment = this.fragment;
        switch (this.classId) {
            case 0:
                musicEditorFragment.addTrack((TrackData) obj);
                return Unit.INSTANCE;
            case 1:
                Category2 category2 = (Category2) obj;
                // Only track and effect additions go to the picker, and only while the view model
                // reports itself available; playback is paused before the picker request is built.
                if ((category2 instanceof AddEffect) || (category2 instanceof AddTrack)) {
                    if (musicEditorFragment.getViewModel().isAvailable()) {
                        musicEditorFragment.getViewModel().setPlayState(false, false);
                        MusicEditorViewModel viewModel = musicEditorFragment.getViewModel();
                        Context requireContext = musicEditorFragment.requireContext();
                        // AddTrack maps to TRACK and AddEffect to EFFECT; ALL is the fallback of
                        // the nested choice.
                        MusicSourceType all = category2 instanceof AddTrack ? MusicSourceType.TRACK : (category2 instanceof AddEffect ? MusicSourceType.EFFECT : MusicSourceType.ALL);
                        EditorMusicEffect editorMusicEffect = viewModel.initialState;
                        TrackData trackData2 = null;
                        // With an initial effect, its source span becomes the pre-selected
                        // TrackData: a start of 2000 ms and a duration of 5000 ms give a range of
                        // 2000 to 7000 ms. Without one, null is passed on.
                        if (editorMusicEffect != null) {
                            trackData2 = new TrackData(editorMusicEffect.getUuid().getUuid(), editorMusicEffect.getSourceTitle(), editorMusicEffect.getSourceUri(), editorMusicEffect.getSourceArtist(), editorMusicEffect.getStartOnSourceMs(), editorMusicEffect.getStartOnSourceMs() + editorMusicEffect.getEffectDurationMs(), null, 448);
                        }
                        // The extras carry the source type, that track, a fixed 100, the current
                        // playhead second and the saved state; the type of the returned Screen
                        // decides what happens next.
                        Screen buildPickerRequest = viewModel.musAll.buildPickerRequest(requireContext, ImageUtils.buildTrackExtras(all, trackData2, 100L, viewModel.getCurrentTimeSec(), viewModel.savedState));
                        if (buildPickerRequest instanceof RequestUi) {
                            // A UI request launches the picker with a weak reference to the
                            // fragment, so the pending picker holds it only weakly, and with an
                            // id-0 callback that routes the picked track to addTrack.
                            musicEditorFragment.getViewModel().musAll.startPicker(new WeakReference(musicEditorFragment), ((RequestUi) buildPickerRequest).intent, new MusicEditorCallback(musicEditorFragment, 0));
                        } else if (buildPickerRequest instanceof ContentItem) {
                            // Content that is already resolved is added at once, without showing
                            // any picker.
                            musicEditorFragment.addTrack((TrackData) ((ContentItem) buildPickerRequest).item);
                        } else if (buildPickerRequest == null) {
                            Log.w("MusicEditorFragment", "pickMusicTrack : unhandled state - null", null);
                        } else {
                            // Any other Screen type is reported, and the callback yields null
                            // instead of Unit.
                            ErrorReporter2.report();
                            return null;
                        }
                    }
                } else if (category2 instanceof AddVoiceRecording) {
                    // A result of 0 is PackageManager.PERMISSION_GRANTED. Only then, and only if
                    // the view model is available, is the recorder prepared with the view model's
                    // ticker and the editor state moved to voice recording.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(musicEditorFragment.requireContext(), "android.permission.RECORD_AUDIO") == 0) {
                        MusicEditorViewModel viewModel2 = musicEditorFragment.getViewModel();
                        if (viewModel2.isAvailable()) {
                            viewModel2.voiceRecorder.prepare(viewModel2.ticker);
                            viewModel2.editorStateLiveData.setValue(MusicEditorAction.START_VOICE_RECORDING);
                        }
                    } else {
                        // Without microphone permission the fragment's launcher asks for it;
                        // recording is not started in this branch.
                        musicEditorFragment.launcher.launch("android.permission.RECORD_AUDIO");
                    }
                } else if (category2 instanceof EditTrackAction) {
                    new EditTrackDialog().show(musicEditorFragment.getChildFragmentManager(), "EditTrackBottomSheet");
                } else if (category2 instanceof EditEqualizerAction) {
                    new EqualizerEffectsDialog().show(musicEditorFragment.getChildFragmentManager(), "EditEqualizerEffectsBottomSheet");
                } else if (category2 instanceof DeleteEffectAction) {
                    TimelineBaseViewModel timelineBaseViewModel = musicEditorFragment.getViewModel();
                    // The selected clip is cast to EditorMusicEffect; with nothing selected, the
                    // delete does nothing.
                    EditorMusicEffect editorMusicEffect2 = (EditorMusicEffect) timelineBaseViewModel.getSelectedClip();
                    if (editorMusicEffect2 != null) {
                        // The effect is dropped from the settings by uuid first; then the
                        // selection is read again, removed from the timeline and cleared.
                        timelineBaseViewModel.settings.removeMusicEffect(editorMusicEffect2.getUuid());
                        TimelineItem selectedClip = timelineBaseViewModel.getSelectedClip();
                        if (selectedClip != null) {
                            timelineBaseViewModel.removeClip(selectedClip);
                            timelineBaseViewModel.clearSelection();
                        }
                    }
                } else if (category2 instanceof EditVolumeAction) {
                    // This branch only sets the editor state; nothing is shown directly from here.
                    musicEditorFragment.getViewModel().editorStateLiveData.setValue(MusicEditorAction.EDIT_VIDEO_VOLUME);
                }
                return Unit.INSTANCE;
            default:
                // The action's ordinal picks the layout: 0 restores normal editing, 1 enters the
                // recording layout, 2 the post-recording layout, and 3 opens a volume sheet. Other
                // ordinals are reported and yield null.
                int ordinal = ((MusicEditorAction) obj).ordinal();
                if (ordinal == 0) {
                    // Restores the normal editing layout: playback controls and action buttons
                    // become visible, undo is hidden, and the adapter shows all effects.
                    final TimelineEffectEditorBinding binding = musicEditorFragment.getBinding();
                    final TimelineContainerView timelineContainerView = binding.videoTimelineView;
                    binding.playbackView.setVisibility(View.VISIBLE);
                    binding.playbackView.setDoneButtonVisible(true);
                    ((AppCompatImageView) binding.playbackView.binding.root).setVisibility(View.VISIBLE);
                    binding.playbackView.setCancelButtonVisible(true);
                    binding.playbackView.animate().alpha(1.0f);
                    binding.voiceRecordingControllerUndoButton.setVisibility(View.GONE);
                    binding.actionButtonsContainer.setVisibility(View.VISIBLE);
                    binding.actionButtonsRecyclerView.animate().alpha(1.0f);
                    musicEditorFragment.effectsAdapter.showAll = true;
                    // Stop a countdown that is still running.
                    MediaSource source = binding.voiceRecordingBtn.getTimerAnimationProvider();
                    // A running countdown is stopped by clearing its flag and cancelling and
                    // dropping its timer. Its listener's cancel hook is then called with a fresh,
                    // unstarted ValueAnimator as the argument.
                    if (source != null) {
                        CountdownView countdown = ((TrackHolder) source).state;
                        if (countdown != null && countdown.animating) {
                            countdown.animating = false;
                            Timer timer = countdown.timer;
                            if (timer != null) {
                                timer.cancel();
                            }
                            countdown.timer = null;
                            Animator.AnimatorListener listener = countdown.animatorListener;
                            if (listener != null) {
                                listener.onAnimationCancel(new ValueAnimator());
                            }
                        }
                    }
                    // Once any countdown is stopped, the recording panel is hidden and the
                    // timeline gets touch back in multi-track mode.
                    binding.voiceRecordingContainer.setVisibility(View.GONE);
                    timelineContainerView.setEnabledTouch(true);
                    timelineContainerView.animate().alpha(1.0f);
                    timelineContainerView.setMode(TimelineMode.MULTI);
                } else if (ordinal != 1) {
                    if (ordinal == 2) {
                        // Post-recording layout: undo replaces the record button, cancel and done
                        // appear, and the timeline stays closed to touch.
                        final TimelineEffectEditorBinding binding = musicEditorFragment.getBinding();
                        binding.voiceRecordingBtn.setVisibility(View.GONE);
                        binding.voiceRecordingControllerUndoButton.setVisibility(View.VISIBLE);
                        binding.playbackView.setCancelButtonVisible(true);
                        binding.playbackView.setDoneButtonVisible(true);
                        binding.videoTimelineView.setEnabledTouch(false);
                    } else if (ordinal == 3) {
                        MusicEditorViewModel viewModel4 = musicEditorFragment.getViewModel();
                        // Volume parameters are computed from the current items and settings
                        // before the code chooses which sheet to show.
                        AdvancedAudioVolumeParams volumeParams = viewModel4.volumeParamsProvider.volumeParams(viewModel4.items, viewModel4.settings);
                        BottomSheetDialogFragment volumeDialog;
                        // With a selected track, the advanced sheet gets the full params and a
                        // dialog height of 0. Otherwise the simpler EditVolumeFragment gets only
                        // the original volume and whether it is available.
                        if (TrackUtils.hasSelectedTrack(musicEditorFragment.getViewModel().items)) {
                            volumeDialog = new AdvancedAudioVolumeBottomSheet();
                            volumeDialog.setArguments(androidx.core.os.BundleKt.bundleOf(TuplesKt.to("EXTRA_DIALOG_HEIGHT", 0), TuplesKt.to("EXTRA_VOLUME_PARAMS", volumeParams)));
                        } else {
                            Pair[] pairArr2 = new Pair[2];
                            int originalVolume = volumeParams.originalVolume;
                            boolean originalAvailable = volumeParams.originalAvailable;
                            EditVolumeFragment editVolumeFragment = new EditVolumeFragment();
                            pairArr2[0] = TuplesKt.to("EXTRA_VOLUME", originalVolume);
                            pairArr2[1] = TuplesKt.to("EXTRA_AVAILABLE", originalAvailable);
                            editVolumeFragment.setArguments(androidx.core.os.BundleKt.bundleOf(pairArr2));
                            volumeDialog = editVolumeFragment;
                        }
                        // Both sheets are shown under the same tag in the child fragment manager.
                        volumeDialog.show(musicEditorFragment.getChildFragmentManager(), "EditVolumeBottomSheet");
                    } else {
                        ErrorReporter2.report();
                        return null;
                    }
                } else {
                    // Recording layout: done and cancel are hidden, the record button and
                    // recording panel are shown, and the action buttons and undo are hidden.
                    final TimelineEffectEditorBinding binding = musicEditorFragment.getBinding();
                    final TimelineContainerView timelineContainerView2 = binding.videoTimelineView;
                    binding.playbackView.setDoneButtonVisible(false);
                    binding.playbackView.setCancelButtonVisible(false);
                    ((AppCompatImageView) binding.playbackView.binding.root).setVisibility(View.VISIBLE);
                    binding.voiceRecordingBtn.setVisibility(View.VISIBLE);
                    binding.actionButtonsContainer.setVisibility(View.GONE);
                    binding.voiceRecordingControllerUndoButton.setVisibility(View.GONE);
                    binding.voiceRecordingContainer.setVisibility(View.VISIBLE);
                    timelineContainerView2.setEnabledTouch(false);
                    TimelineSingleView timelineSingleView = timelineContainerView2.binding.timelineSingleView;
                    // Both offsets are zeroed before switching to single mode, so no earlier start
                    // or end offset carries into the single view.
                    timelineSingleView.startOffset = 0;
                    timelineSingleView.endOffset = 0;
                    timelineContainerView2.setMode(TimelineMode.SINGLE);
                }
                return Unit.INSTANCE;
        }
    }
}
