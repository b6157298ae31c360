/*
 * Runs one of several callbacks chosen by kind, each working on two captured objects (first and
 * second) and the argument passed to invoke. Kind 1 handles a confirmation answer: on yes it
 * resets the editor session and applies the change. Kind 6 pushes a timeline state's overlay
 * effects to the preview board and moves the board to the crop position. Kind 9 reacts to a
 * recording flag by resetting the capture mode and possibly finishing the progress animation. Kind
 * 10 shows a picked album's title and restarts its loading, and kind 15 forwards a thumbnail click
 * with its position.
 */
package app.editor7;

// EditorLambda2's kinds 1, 6, 9 and 10, moved here verbatim: nothing creates them, and they read
// session.EditorSession, the view model's applyChanges, VideoPreviewFragment's private binding's boardView,
// CropViewModel.position, CameraOverlayView.d1, GalleryFragment.J() and app.editor5.EditorSuspendLambda, which exist
// nowhere or are private to their class. EditorLambda2 keeps the roles that the program creates. Kind 15 as the first
// commit wrote it, also verbatim: its clicked position is an inlined copy of RecyclerView.ViewHolder.getLayoutPosition()
// on the holder's package-private mPreLayoutPosition and mPosition (g, c); EditorLambda2's kind 15 calls
// getLayoutPosition(). This file stays out of the build (README, not-compiled.txt).

import app.editor5.EditorSuspendLambda;
import app.gallery4.ThumbnailViewHolder;
import models.MediaSource;
import session.EditorSession;

final class EditorLambda2LibraryRoles {
public final class EditorLambda2 implements Function1 {
    /**
     * The type obj must have is fixed by kind (Boolean for 1 and 9, TimelineState for 6, Album for
     * 10, View for 15), and the same goes for first and second.
     */
    public final Object invoke(Object obj) {
        try {
            switch (kind) {
                case 1: {
                    EditorFragment fragment = (EditorFragment) first;
                    o0_2 dialog = (o0_2) second;
                    boolean confirmed = (Boolean) obj;
                    EditorFragmentFactory editorFragmentFactory = EditorFragment.FACTORY;
                    EditorViewModel editorViewModel = fragment.getViewModel();
                    // On yes, the session takes an empty Bundle as its state and its history is
                    // emptied before applyChanges runs, so the changes are applied from the reset
                    // session.
                    if (confirmed) {
                        EditorSession session = editorViewModel.session;
                        session.getClass();
                        session.applyState(new Bundle());
                        session.history.clear();
                        editorViewModel.applyChanges();
                    } else {
                        editorViewModel.getClass();
                    }
                    // This runs after either answer, because it sits outside the if and else
                    // branches.
                    dialog.h();
                    return Unit.INSTANCE;
                }
                case 6: {
                    VideoPreviewFragment fragment = (VideoPreviewFragment) first;
                    CropViewModel cropViewModel = (CropViewModel) second;
                    TimelineState playerTimelineState = (TimelineState) obj;
                    EditorFragmentFactory editorFragmentFactory = VideoPreviewFragment.FACTORY;
                    // A null timeline state leaves the board untouched.
                    if (playerTimelineState != null) {
                        BoardView boardView = fragment.getBinding().boardView;
                        Set filter = EditorUtils.filterOverlayEffects(playerTimelineState.effects);
                        boardView.applyEffects(filter, null);
                        BoardView boardView2 = fragment.getBinding().boardView;
                        // With no crop position yet, the board is moved to 0 ms.
                        Long position = (Long) cropViewModel.position.d();
                        boardView2.setPosition(position != null ? position.longValue() : 0L);
                    }
                    return Unit.INSTANCE;
                }
                case 9: {
                    CaptureButtonController controller = (CaptureButtonController) first;
                    CameraOverlayView overlayView = (CameraOverlayView) second;
                    boolean recording = (Boolean) obj;
                    int overlayState = CameraOverlayView.d1;
                    // Only a true flag does anything; false returns Unit without touching the
                    // controller or the views.
                    if (recording) {
                        controller.handleVideoState(CaptureMode.DEFAULT);
                        TimeLineRecorderView timeLineRecorderView = overlayView.getMainBinding().timeLineRecorder;
                        TimeLineController timeLineController = overlayView.getActionCallback();
                        // The duration stays 0 when the overlay has no action callback; otherwise
                        // it comes from the camera view model's config.
                        long duration = 0L;
                        if (timeLineController != null) {
                            CameraFragment cameraFragment = ((overlayactions.OverlayActionsAdapter) timeLineController).fragment;
                            CameraFragmentFactory cameraFragmentFactory = CameraFragment.FACTORY;
                            duration = cameraFragment.getViewModel().config.durationMs;
                        }
                        // Only the recorder view's last child is checked, and only when it is a
                        // RecordingProgressView.
                        View last = (View) SequencesKt.lastOrNull(new u0_2(timeLineRecorderView, 0));
                        if (last != null) {
                            RecordingProgressView recordingProgressView;
                            if (last instanceof RecordingProgressView) {
                                recordingProgressView = (RecordingProgressView) last;
                            } else {
                                recordingProgressView = null;
                            }
                            if (recordingProgressView != null) {
                                // recording is set to false before the animator check, so it is
                                // cleared even when the animation is not jumped to its end.
                                recordingProgressView.recording = false;
                                ValueAnimator animator = recordingProgressView.animator;
                                // The time left is the animator's duration minus its play time.
                                // For example, 10000 ms with 8000 ms played leaves 2000 ms; with a
                                // config duration of 3000 ms, 2000 < 3000, so play time jumps to
                                // 10000 ms.
                                if (animator != null && animator.getDuration() - animator.getCurrentPlayTime() < duration) {
                                    animator.setCurrentPlayTime(animator.getDuration());
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 10: {
                    GalleryFragment fragment = (GalleryFragment) first;
                    GalleryViewModel galleryViewModel = (GalleryViewModel) second;
                    Album album = (Album) obj;
                    String albumTitle = album.title;
                    String title;
                    // A null or empty album title falls back to the album_untitled string
                    // resource.
                    if (albumTitle != null && albumTitle.length() != 0) {
                        title = album.title;
                    } else {
                        title = fragment.J().getString(com.circliva.circliva.R.string.album_untitled);
                    }
                    title.getClass();
                    GalleryBinding binding = fragment.binding;
                    binding.getClass();
                    binding.titleText.setText(title);
                    java.util.Objects.requireNonNull(album);
                    kotlinx.coroutines.Job loadJob = galleryViewModel.loadJob;
                    // The previous job gets cancel(null) before loadJob is replaced, so loadJob only
                    // ever refers to the latest album's launch.
                    if (loadJob != null) {
                        loadJob.cancel(null);
                    }
                    // The new job runs in the view model's scope and gets the album through
                    // EditorSuspendLambda kind 10.
                    galleryViewModel.loadJob = coroutines.CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(galleryViewModel), null, null,
                            new EditorSuspendLambda(galleryViewModel, album, null, 10), 3);
                    return Unit.INSTANCE;
                }
                case 15: {
                    ThumbnailViewHolder holder = (ThumbnailViewHolder) first;
                    MediaSource uri = (MediaSource) second;
                    ((View) obj).getClass();
                    Function2 function2 = holder.onClick;
                    // When g is -1, c is passed instead. For example, g = -1 and c = 4 hand
                    // position 4 to onClick together with the media source.
                    int position = holder.g;
                    function2.invoke(uri, position == -1 ? holder.c : position);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
        }
    }
}
}
