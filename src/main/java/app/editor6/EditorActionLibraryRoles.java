/*
 * Defines EditorAction, a no-argument function whose invoke picks its work by kind and returns
 * Unit. Kind 3 relaunches the view model's preview reset on the worker dispatcher, then hands a
 * back press to the host activity. Every other kind gathers the camera-track music effects as
 * TrackData and gives the overlay's surface holder to the view model. It then relaunches the same
 * preview reset, attaches the job callbacks and opens the trimmer with the video ranges, the first
 * track and the stored aspect settings.
 */
package app.editor6;

// EditorAction's kind 3 and the last branch, moved here verbatim: nothing creates them, and they read the fragment's
// editorCallback (an app.editor6.EditorCallback), the view model's attachJobCallbacks and a TrackData made with a
// defaults mask, which exist nowhere. EditorAction keeps the roles that the program creates. This file stays out of
// the build (README, not-compiled.txt).

final class EditorActionLibraryRoles {
public final class EditorAction implements Function0 {
    public final Object invoke() {
        // The kind is the only input; each branch reads the fragment, its view model and its
        // binding afresh.
        switch (this.kind) {
            case 3:
                VideoEditorFragment videoEditorFragment = this.editor;
                EditorV1ViewModel viewModel = videoEditorFragment.getViewModel();
                viewModel.getClass();
                DispatcherSet dispatcherSet = AppDispatchers.dispatchers;
                CoroutineDispatcher worker = (CoroutineDispatcher) AppDispatchers.dispatchers.worker;
                // The new job is stored as the view model's previewJob, replacing whatever job
                // reference it held before.
                viewModel.previewJob = CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), worker, null, new EditorResetLambda(0, null, viewModel), 2);
                EditorCallback editorCallback = videoEditorFragment.editorCallback;
                // With no callback set the branch only relaunches the preview; a host that is not
                // a VideoCreationActivity makes the cast throw.
                if (editorCallback != null) {
                    ((VideoCreationActivity) editorCallback).onBackPressed();
                }
                return Unit.INSTANCE;
            default:
                VideoEditorFragment videoEditorFragment2 = this.editor;
                EditorV1ViewModel viewModel2 = videoEditorFragment2.getViewModel();
                MusicEffectType musicEffectType = MusicEffectType.CAMERA_TRACK;
                ArrayList arrayList = viewModel2.trackManager.musicEffects;
                ArrayList arrayList2 = new ArrayList();
                // Only EditorMusicEffect entries of the track manager's music effects pass this
                // first filter.
                for (Object obj : arrayList) {
                    if (obj instanceof EditorMusicEffect) {
                        arrayList2.add(obj);
                    }
                }
                if (musicEffectType != null) {
                    ArrayList arrayList3 = new ArrayList();
                    for (Object obj2 : arrayList2) {
                        // The second filter keeps only effects whose type is CAMERA_TRACK, so
                        // other music never reaches the trimmer.
                        if (((EditorMusicEffect) obj2).getType() == musicEffectType) {
                            arrayList3.add(obj2);
                        }
                    }
                    arrayList2 = arrayList3;
                }
                ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList2, 10));
                Iterator it = arrayList2.iterator();
                while (it.hasNext()) {
                    EditorMusicEffect editorMusicEffect = (EditorMusicEffect) it.next();
                    UUID uuid = editorMusicEffect.getUuid().getUuid();
                    uuid.getClass();
                    String sourceTitle = editorMusicEffect.getSourceTitle();
                    String sourceArtist = editorMusicEffect.getSourceArtist();
                    Uri sourceUri = editorMusicEffect.getSourceUri();
                    long startOnSourceMs = editorMusicEffect.getStartOnSourceMs();
                    // The end on the source is the start plus the effect's length, e.g. start 2000
                    // ms and duration 5000 ms give 7000 ms.
                    long startOnSourceMs2 = editorMusicEffect.getStartOnSourceMs() + editorMusicEffect.getEffectDurationMs();
                    Long l = null;
                    int i2 = 448;
                    arrayList4.add(new TrackData(uuid, sourceTitle, sourceUri, sourceArtist, startOnSourceMs, startOnSourceMs2, l, i2));
                }
                // With no camera-track effect this is null, and the trimmer is opened with a null
                // track.
                TrackData trackData = (TrackData) CollectionsKt.firstOrNull(arrayList4);
                EditorV1ViewModel surfaceViewModel = videoEditorFragment2.getViewModel();
                TwoViewBinding binding = videoEditorFragment2.binding;
                binding.getClass();
                // The overlay's surface holder is handed over before the reset job is launched
                // below.
                surfaceViewModel.setSurface(((EditorOverlayView) binding.firstView).getSurfaceHolder());
                EditorV1ViewModel previewViewModel = videoEditorFragment2.getViewModel();
                previewViewModel.getClass();
                DispatcherSet dispatcherSet2 = AppDispatchers.dispatchers;
                CoroutineDispatcher worker2 = (CoroutineDispatcher) AppDispatchers.dispatchers.worker;
                previewViewModel.previewJob = CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(previewViewModel), worker2, null, new EditorResetLambda(0, null, previewViewModel), 2);
                videoEditorFragment2.getViewModel().attachJobCallbacks();
                EditorCallback editorCallback2 = videoEditorFragment2.editorCallback;
                if (editorCallback2 != null) {
                    VideoRangeList videoRanges = videoEditorFragment2.getVideoRanges();
                    // The aspect settings come from the view model's project source, read through
                    // SessionEditor.
                    AspectSettings loadAspectSettings = ((SessionEditor) videoEditorFragment2.getViewModel().projectSource).loadAspectSettings();
                    ((VideoCreationActivity) editorCallback2).openTrimmer(videoRanges, trackData, loadAspectSettings);
                }
                return Unit.INSTANCE;
        }
    }
}
}
