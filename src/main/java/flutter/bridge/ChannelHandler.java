/*
 * Routes callbacks from many unrelated interfaces into one object. The constructor stores a host
 * object in `state`, and each callback casts `state` to the host type it expects: a PrireNix
 * fragment, a GarneRex fragment, the video editor fragment, the timeline editor fragment, an audio
 * track source, a thumb collector thread or an editor overlay view. It then forwards the call to
 * that host's view model or worker. A call whose cast does not match the stored host throws
 * ClassCastException, so each instance must only receive the callbacks of its own host. Several
 * callbacks return fixed values or do nothing.
 */
package flutter.bridge;


import app.editor.EffectViewCallback;

import android.util.Log;
import androidx.lifecycle.ViewModelKt;
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect;


import com.fenriro.sdk.ve.media.AudioDecoder;

import editor.timeline.TimelineActionCallback;

import app.audio.BrowserViewModel;
import app.audio.OpenCategory;
import app.audio.WaveformLoadLambda;
import prirenix.PrireNixFragment;
import prirenix.PrireNixViewModel;
import app.ui.widget.IntCallback;

import kotlinx.coroutines.flow.MutableStateFlow;






import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.CollectionsKt;



import app.editor6.EditorV1ViewModel;



import app.editor9.AspectRatioDefaults;

import app.effects7.Fraction;


public final class ChannelHandler implements app.editor.ThumbnailController, com.fenriro.sdk.ve.media.AudioFrameCallback, IntCallback, TimelineActionCallback, EffectViewCallback, app.stories.EffectSelectionListener {

    /**
     * The constructor does not set this. Being volatile, a write from one thread is seen by
     * readers on any other.
     */
    public static volatile ChannelHandler instance;

    // Selects which of the combined callbacks this instance serves.
    public final int kind;

    /**
     * Holds the host object that the callbacks cast to their own types. It is not checked at
     * construction, so a wrong host only fails when a callback runs.
     */
    public Object state;

    @Override
    public void onValueChanged(int i) {
        // Requires `state` to be a PrireNixFragment, and starts the waveform load for the track
        // manager's current music track.
        PrireNixFragment fragment = (PrireNixFragment) this.state;
        final PrireNixFragment.Companion companion = PrireNixFragment.Companion;
        PrireNixViewModel viewModel = fragment.getViewModel();
        alvezo.TrackManager trackManager = viewModel.trackManager;
        kotlinx.coroutines.CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(viewModel);
        trackManager.getClass();
        EditorMusicEffect effect = trackManager.getTrack();
        // Without a current track, only a warning is logged and nothing is loaded.
        if (effect != null) {
            app.decoder.EditorUtils.requireValid(effect);
            kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
            // The load runs on the io dispatcher inside the view model's scope, so it is cancelled
            // when the view model is cleared. The value i reaches WaveformLoadLambda unchanged.
            coroutines.CoroutineLauncher.launch(viewModelScope, dispatchers.AppDispatchers.io,
                    null, new WaveformLoadLambda(trackManager, effect, i, null, 2), 2);
            return;
        }
        Log.w("PrireNixManager", "Cannot request recommended sound wave: no track!", null);
    }

    public void postEvent(app.browser.CategoryItem eventType) {
        // Requires `state` to be a GarneRexFragment.
        app.audio.GarneRexFragment fragment = (app.audio.GarneRexFragment) this.state;
        app.audio.GarneRexFragment.Companion companion = app.audio.GarneRexFragment.Companion;
        BrowserViewModel viewModel = fragment.getViewModel();
        viewModel.getClass();
        // Emits OpenCategory with its flag false. tryEmit does not suspend, and its result is
        // ignored here.
        viewModel.getActions().tryEmit(new OpenCategory(eventType, false));
    }

    @Override
    public boolean isPlaying() {
        // Reports playing whatever the host's real state is.
        return true;
    }

    /** A pressed effect view starts its effect on the fragment's view model, which plays along with it. */
    @Override
    public void onEffectPressed(com.fenriro.sdk.core.effects.Effect effect) {
        ((app.editor6.VideoEditorFragment) this.state).getViewModel().startEffect(effect);
    }

    /**
     * The overlay's colour filters: a tapped filter is applied, downloaded first when it is on the network (the
     * view model's AR effect load). A local one comes as a deselection while it is not the applied one.
     */
    @Override
    public void onEffectSelected(com.fenriro.sdk.core.effects.CheckableArEffect effect) {
        ((app.editor6.VideoEditorFragment) this.state).getViewModel().applyColorEffect(effect.getArEffect());
    }

    @Override
    public void onEffectDeselected(com.fenriro.sdk.core.effects.CheckableArEffect effect) {
        ((app.editor6.VideoEditorFragment) this.state).getViewModel().applyColorEffect(effect.getArEffect());
    }

    /**
     * Acts only while the fragment flag isCaptionsProcessed is set (an effect is being applied) and an effect is selected.
     */
    public void onEffectApplied(com.fenriro.sdk.core.effects.Effect effect) {
        app.editor6.VideoEditorFragment videoEditorFragment = (app.editor6.VideoEditorFragment) this.state;
        if (videoEditorFragment.isCaptionsProcessed) {
            EditorV1ViewModel viewModel = videoEditorFragment.getViewModel();
            MutableStateFlow stateFlowState = viewModel.playerState;
            UUID id = viewModel.selectedEffectId.getValue();
            if (id != null) {
                // A FINISHED or IDLE player gets the effect applied at once. Any other state parks
                // the id in pendingEffectId, and refreshPlayback runs in both cases.
                if (stateFlowState.getValue() == app.effects6.PlaybackState.FINISHED || stateFlowState.getValue() == app.effects6.PlaybackState.IDLE) {
                    viewModel.applyEffect(id);
                } else {
                    viewModel.pendingEffectId = id;
                }
                viewModel.refreshPlayback();
            }
        }
    }

    /**
     * Does nothing, so seeks through this interface have no effect.
     */
    @Override
    public void seekTo(long position) {
    }

    @Override
    public void addItem(effects2.TimelineItem item) {
        app.timeline.TimelineEditorFragment fragment = (app.timeline.TimelineEditorFragment) this.state;
        final app.timeline.TimelineEditorFragment.Companion companion = app.timeline.TimelineEditorFragment.Companion;
        // The cast throws ClassCastException for any item that is not an ObjectEffect. Only effect
        // items can be added as layers.
        effects3.ObjectEffect effectItem = (effects3.ObjectEffect) item;
        app.timeline.EditorSession viewModel = fragment.getViewModel();
        viewModel.addLayer(effectItem);
    }

    @Override
    public long getCurrentTime() {
        app.timeline.TimelineEditorFragment fragment = (app.timeline.TimelineEditorFragment) this.state;
        final app.timeline.TimelineEditorFragment.Companion companion = app.timeline.TimelineEditorFragment.Companion;
        // getClass here only forces a null check on the timeline. A null timeline throws
        // NullPointerException before the constant is returned.
        fragment.getViewModel().getTimeline().getClass();
        // Always 100, independent of the timeline's position.
        return 100;
    }

    @Override
    public boolean isEditable() {
        // Always editable, for every host.
        return true;
    }

    @Override
    public boolean contains(effects2.TimelineItem item) {
        // Always false, so callers never see an item as already present.
        return false;
    }

    @Override
    public effects2.TimelineItem duplicateItem(effects2.TimelineItem item) {
        // Always null. Callers asking for a duplicate must cope with getting none.
        return null;
    }

    @Override
    public void onBufferDecoded(AudioDecoder.Format audioFormat,
                  int frameCount, ByteBuffer buffer, Fraction framePosition, int format) {
        // A zero `format` value or a stopped source returns frameCount to the first decoder
        // instead of emitting audio. first throws NoSuchElementException if decoders is empty.
        if (format == 0 || ((app.media.AudioTrackSource) this.state).isStopped) {
            com.fenriro.sdk.ve.media.EffectItem listener = (com.fenriro.sdk.ve.media.EffectItem) CollectionsKt.first(((app.media.AudioTrackSource) this.state).decoders);
            listener.releaseBuffer(frameCount);
        } else {
            // rewind moves the position to 0 so the consumer reads from the start. The limit then
            // caps the readable bytes at channels × format × formatCode. For example, 2 channels,
            // format 1024 and formatCode 2 give a limit of 4096.
            buffer.rewind();
            buffer.limit(audioFormat.getChannelCount() * format * ((app.media.AudioTrackSource) this.state).formatCode);
            // The source's position moves past this buffer by a Fraction built from format and
            // channels × formatCode × sampleRate. With the numbers above at 44100 Hz, that is 1024
            // and 176400.
            Fraction currentPosition = framePosition.add(new Fraction(format,
                    (long) (audioFormat.getChannelCount() * ((app.media.AudioTrackSource) this.state).formatCode) * audioFormat.getSampleRate()));
            ((app.media.AudioTrackSource) this.state).position = currentPosition;
            // The buffer wrapper carries the start position framePosition, not the advanced one,
            // and a counter starting at 1.
            app.media.PooledBuffer waveformDecodedAudioCallback = new app.media.PooledBuffer((app.media.AudioTrackSource) this.state, framePosition, buffer, frameCount, new AtomicInteger(1));
            app.media.AudioTrackSource decoder = (app.media.AudioTrackSource) this.state;
            // Hands the frame to the source's callback, tagged with the source's id.
            decoder.source.invoke(new app.media.AudioFrameParams(decoder.id, waveformDecodedAudioCallback));
        }
    }

    @Override
    public void selectItem(app.parcel.base.VideoRecordRange range) {
    }

    @Override
    public float getAspectRatio() {
        // Requires `state` to be a TimelineEditorFragment.
        app.timeline.TimelineEditorFragment fragment = (app.timeline.TimelineEditorFragment) this.state;
        final app.timeline.TimelineEditorFragment.Companion companion = app.timeline.TimelineEditorFragment.Companion;
        // The view model's aspect settings only get a null check. The returned ratio is the global
        // default.
        fragment.getViewModel().getAspectSettings().getClass();
        return (float) AspectRatioDefaults.get().getAspectRatio().getAspect();
    }

    @Override
    public long getDuration() {
        // Always 0, whatever the timeline holds.
        return 0;
    }

    @Override
    public void removeItem(app.parcel.base.VideoRecordRange range) {
    }

    /**
     * Locked is always reported as true.
     */
    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public void setMuted(boolean isMuted) {
        final app.timeline.TimelineEditorFragment fragment = (app.timeline.TimelineEditorFragment) this.state;
        app.timeline.TimelineEditorFragment.Companion companion = app.timeline.TimelineEditorFragment.Companion;
        app.timeline.EditorSession viewModel = fragment.getViewModel();
        // The counter goes up on every call, for mute and unmute alike. Unmuting does nothing
        // else.
        viewModel.muteToggleCount++;
        if (isMuted) {
            ArrayList<effects3.ToneTrack> toneTracks = viewModel.getToneTracks();
            // The list is sized to toneTracks. collectionSizeOrDefault gives the collection's
            // size, or 10 only for non-collections.
            ArrayList outputList = new ArrayList(CollectionsKt.collectionSizeOrDefault(toneTracks, 10));
            for (effects3.ToneTrack track : toneTracks) {
                // Each track is copied with its revision raised by one. The copies then replace
                // the view model's tone tracks through setToneTracks with true.
                outputList.add(effects3.ToneTrack.copy(track, 0L, 0L,
                        track.revision + 1, null, 0L, false, 4087));
            }
            viewModel.setToneTracks(outputList, true);
        }
    }

    @Override
    public void startDrag(app.parcel.base.VideoRecordRange range) {
    }

    @Override
    public String formatTime(long timeMs) {
        app.timeline.TimelineEditorFragment fragment = (app.timeline.TimelineEditorFragment) this.state;
        final app.timeline.TimelineEditorFragment.Companion companion = app.timeline.TimelineEditorFragment.Companion;
        // Formats timeMs with the view model's timeFormat, so the text follows that setting.
        return app.gallery3.DurationFormatter.format(fragment.getViewModel().timeFormat, timeMs);
    }

    @Override
    public void onTrimChanged(app.editor4.ThumbParams change) {
        app.timeline.TimelineEditorFragment fragment = (app.timeline.TimelineEditorFragment) this.state;
        final app.timeline.TimelineEditorFragment.Companion companion = app.timeline.TimelineEditorFragment.Companion;
        app.timeline.EditorSession viewModel = fragment.getViewModel();
        // requireContext throws IllegalStateException if the fragment is not attached when the
        // trim arrives.
        viewModel.applyTrim(fragment.requireContext(), change);
    }

    @Override
    public void onItemMoved(effects2.TimelineItem item) {
        app.timeline.TimelineEditorFragment fragment = (app.timeline.TimelineEditorFragment) this.state;
        final app.timeline.TimelineEditorFragment.Companion companion = app.timeline.TimelineEditorFragment.Companion;
        // Items that are not ObjectEffect are left alone, while addItem casts and would throw
        // for them.
        effects3.ObjectEffect effectItem = item instanceof effects3.ObjectEffect ? (effects3.ObjectEffect) item : null;
        app.timeline.EditorSession viewModel = fragment.getViewModel();
        if (effectItem != null) {
            viewModel.replaceClip(effectItem);
        }
    }

    @Override
    public void onSeek(long toFrame, boolean byUser) {
        app.timeline.TimelineEditorFragment fragment = (app.timeline.TimelineEditorFragment) this.state;
        final app.timeline.TimelineEditorFragment.Companion companion = app.timeline.TimelineEditorFragment.Companion;
        // The long is narrowed to int, so frames above Integer.MAX_VALUE wrap. For example,
        // 2147483648 becomes -2147483648.
        fragment.getViewModel().seekTo((int) toFrame);
    }

    @Override
    public void onActionChanged(editor.timeline.Frame action) {
        app.timeline.TimelineEditorFragment fragment = (app.timeline.TimelineEditorFragment) this.state;
        final app.timeline.TimelineEditorFragment.Companion companion = app.timeline.TimelineEditorFragment.Companion;
        app.timeline.EditorSession viewModel = fragment.getViewModel();
        // getClass only null-checks the timeline. The emitted value does not depend on it.
        viewModel.getTimeline().getClass();
        // Emits the same event code 2 whatever the action is (the shrunk `a` is MutableSharedFlow.tryEmit).
        viewModel.getEvents().tryEmit(2L);
    }

    /**
     * Kind 17, the effect editor's timeline: its play control stops the preview as the fragment's onPause does
     * (TimelinePlaybackAction kind 0).
     */
    @Override
    public void stopPlayback() {
        app.timeline.TimelineEditorFragment fragment = (app.timeline.TimelineEditorFragment) this.state;
        // Both arguments are false. The call goes to the fragment's editor session directly, not
        // through getViewModel.
        fragment.getEditorSession().setPlayState(false, false);
    }

    /** Kind 17: the effect editor's timeline shows one clip's effects and takes no transitions. */
    @Override
    public void addTrack(app.effects.transition.TransitionData transitionData) {
        Log.w("TimelineEditorFragment", "The effect editor's timeline takes no transitions: " + transitionData, null);
    }

    /**
     * Does nothing when finished.
     */
    @Override
    public void onFinished() {
    }

    /**
     * Kind 6, a thumb collector thread's decode callback: stores each decoded thumb in the thread's
     * list for its uuid and hands the whole map to the thread's result handler (what 2).
     */
    public void onThumbDecoded(String uuid, int index, android.graphics.Bitmap thumb) {
        com.fenriro.sdk.ve.thumbs.ThumbCollectorThread worker = (com.fenriro.sdk.ve.thumbs.ThumbCollectorThread) this.state;
        java.util.LinkedHashMap thumbsByUuid = worker.getPendingThumbs();
        // An interrupted worker, or one with no pending map, drops the thumb and sends nothing.
        if (!worker.isInterrupted() && thumbsByUuid != null) {
            // getValue throws if the uuid has no entry. A null frame at index 0 leaves that slot
            // untouched; other indices store whatever arrives, null included.
            java.util.List positionThumbs = (java.util.List) kotlin.collections.MapsKt.getValue(thumbsByUuid, new android.os.ParcelUuid(UUID.fromString(uuid)));
            // List.set throws IndexOutOfBoundsException when index is past the list's size.
            if (index != 0 || thumb != null) {
                positionThumbs.set(index, thumb);
            }
            // The message object is the whole map, so the handler sees every slot filled so far.
            // With no handler, the thumb is stored but nothing is notified.
            android.os.Handler handler = worker.getHandler2();
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(2, thumbsByUuid));
            }
        }
    }

    // The first editor's timeline (EditorOverlayView's, `state`): its seek and its thumbnails reach the editor through the
    // overlay's callback, the VideoEditorBridge whose target is the VideoEditorFragment.
    private EditorV1ViewModel overlayViewModel() {
        app.editor.OverlayCallback overlayCallback = ((com.fenriro.sdk.veui.ui.widget.EditorOverlayView) this.state).getCallback();
        // Returns null when the overlay has no callback. A callback that is not a
        // VideoEditorBridge throws ClassCastException.
        return overlayCallback == null ? null
                : ((app.editor6.VideoEditorFragment) ((drafts.VideoEditorBridge) overlayCallback).target).getViewModel();
    }

    @Override
    public void setThumbParams(app.editor.ThumbParams thumbParams) {
        EditorV1ViewModel viewModel = overlayViewModel();
        if (viewModel != null) {
            app.editor6.VideoEditorFragment videoEditorFragment = (app.editor6.VideoEditorFragment) ((drafts.VideoEditorBridge) ((com.fenriro.sdk.veui.ui.widget.EditorOverlayView) this.state).getCallback()).target;
            // Width, height and count per screen come from thumbParams, and the thumb duration
            // from the view model's settings.
            com.fenriro.sdk.ve.thumbs.ThumbsConfig thumbsConfig = new com.fenriro.sdk.ve.thumbs.ThumbsConfig(thumbParams.imageWidth, thumbParams.imageHeight, thumbParams.numPerScreen, viewModel.thumbsSettings.getThumbDurationMs(), true);
            ArrayList arrayList2 = new ArrayList();
            // Builds one request per video range, covering playFromMs to playToMs with the range's
            // media id, source uri and rotation.
            for (app.parcel.base.VideoRecordRange range : videoEditorFragment.getVideoRanges().ranges) {
                arrayList2.add(new com.fenriro.sdk.ve.thumbs.ThumbVideoRequestParams(range.getMediaId(), range.sourceUriValue(),
                        new kotlin.ranges.LongRange(range.playFromMs, range.playToMs), range.rotationValue(), 1.0f));
            }
            com.fenriro.sdk.ve.thumbs.ThumbRequestParams requestParams = new com.fenriro.sdk.ve.thumbs.ThumbRequestParams(thumbsConfig, arrayList2);
            // Every call obtains a new task and overwrites thumbnailsLoader. The previous task is
            // not released here.
            viewModel.thumbnailsLoader = viewModel.thumbnailsFactory.obtainTask("EditorV1", viewModel.thumbnailsListener, null);
            com.fenriro.sdk.ve.thumbs.ThumbHandler thumbnailsController = viewModel.thumbnailsLoader;
            if (thumbnailsController != null) {
                // Parameters are submitted before resetCollect is called on the same task.
                thumbnailsController.submitParams(viewModel.getContext(), requestParams);
                com.fenriro.sdk.ve.thumbs.ThumbHandler.Companion.resetCollect(thumbnailsController);
            }
        }
    }

    @Override
    public void reset() {
        EditorV1ViewModel viewModel = overlayViewModel();
        if (viewModel != null) {
            // Reset only refreshes playback, and only while the overlay has an editor behind it.
            viewModel.refreshPlayback();
        }
    }

    @Override
    public void setThumbCount(int positionMs) {
        // The argument is used as a seek position in milliseconds, not as a count.
        EditorV1ViewModel viewModel = overlayViewModel();
        if (viewModel != null) {
            video.player.VideoPlayer player = viewModel.getPlayer();
            if (player != null) {
                player.seekTo(positionMs, false);
            }
            // Tracking switches to USER_TRACKING_TIMELINE even when there is no player to seek.
            viewModel.trackingMode.setValue(app.editor3.EditorState.USER_TRACKING_TIMELINE);
        }
    }

    @Override
    public float getScale() {
        EditorV1ViewModel viewModel = overlayViewModel();
        if (viewModel != null) {
            viewModel.aspectSettings.getClass();
            // With an editor behind the overlay, the scale is the global default aspect ratio. The
            // view model's settings only get a null check.
            return (float) AspectRatioDefaults.get().getAspectRatio().getAspect();
        }
        // Used only when the overlay has no callback.
        return 1.25f;
    }

    @Override
    public void release() {
    }

    /**
     * kind and the host are stored as given, with no check that they match each other.
     */
    public ChannelHandler(Object handler, int kind) {
        this.kind = kind;
        this.state = handler;
    }
}
