/*
 * Applies undo and redo snapshots for video deletion and related edits, chosen by mode. Modes 1
 * and 3 replace the video list with the snapshot's undo or redo list. Mode 2 re-inserts a deleted
 * video and refreshes volume, playback, captions, duration, edit state and selection. Mode 0 and
 * the default branch both hand the snapshot to launchEditAction, with false and a LazyProvider in
 * mode 0 and with true and an EffectsActionLambda in the default. Modes 0 and 3 return true and
 * the rest return Unit.
 */
package app.editor7;

import editor.EditorViewModel;
import android.util.Log;

import androidx.lifecycle.ViewModelKt;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import app.editor.ui.TimelineManager;
import app.editor9.Snapshot;
import app.parcel.base.VideoRecordRange;
import app.drafts.LazyProvider;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class UndoDeleteLambda implements Function1<Object, Object> {

    public final int mode;
    public final EditorViewModel editor;

    public UndoDeleteLambda(EditorViewModel editor, int mode) {
        this.mode = mode;
        this.editor = editor;
    }
    @Override
    public final Object invoke(Object o) {
        switch (this.mode) {
            case 0: {
                Snapshot snapshot = (Snapshot) o;
                snapshot.getClass();
                editor.launchEditAction(snapshot, false, new LazyProvider(21));
                return true;
            }
            case 1: {
                Snapshot snapshot = (Snapshot) o;
                snapshot.getClass();
                editor.replaceVideos(snapshot.undoVideos);
                return Unit.INSTANCE;
            }
            case 2: {
                Snapshot snapshot = (Snapshot) o;
                snapshot.getClass();
                // The list is read before the video is re-inserted and is passed to
                // updateMediaVolume together with the restored video.
                List videos = editor.getVideos();
                Integer selectedVideoIndex = snapshot.selectedVideoIndex;
                VideoRecordRange selectedVideo = snapshot.selectedVideo;
                // Both the index and the video are needed; if either is null, only a warning is
                // logged and nothing is restored.
                if (selectedVideo == null || selectedVideoIndex == null) {
                    Log.w("VEV2VM", "Cannot undo deleted video: selectedVideoIndex or video unknown!", null);
                } else {
                    // The video goes back at its old position; for example, index 2 makes it the
                    // third item of the playlist.
                    TimelineManager.addVideoList(editor.timelinePlaylist, selectedVideoIndex.intValue(), CollectionsKt.listOf(selectedVideo));
                    editor.updateMediaVolume(CollectionsKt.listOf(selectedVideo), videos);
                    editor.refreshVideoPlayback();
                    CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(editor);
                    MainCoroutineDispatcher mainDispatcher = kotlinx.coroutines.Dispatchers.getMain();
                    // Caption sync runs on the default dispatcher and is not awaited, so the
                    // effect list and duration are updated while it may still be running.
                    CoroutineLauncher.launch(viewModelScope, kotlinx.coroutines.Dispatchers.getDefault(), null, new CaptionSyncLambda(snapshot, editor, null), 2);
                    editor.applyEffectList(snapshot.undoCaptionEffects, true);
                    editor.notifyDurationChanges();
                    // The edit state is switched to video ranges before the video is selected, so
                    // the selection lands in that state.
                    editor.setEditState(EditVideoRanges.INSTANCE, true);
                    editor.setSelectedVideo(selectedVideo);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Snapshot snapshot = (Snapshot) o;
                snapshot.getClass();
                editor.replaceVideos(snapshot.redoVideos);
                return true;
            }
            default: {
                Snapshot snapshot = (Snapshot) o;
                snapshot.getClass();
                editor.launchEditAction(snapshot, true, new EffectsActionLambda(snapshot, editor, 5));
                return Unit.INSTANCE;
            }
        }
    }
}
