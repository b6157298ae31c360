package flutter.bridge;


import app.editor.EffectViewCallback;
import app.editor.OverlayCallback;
import app.editor.ThumbParams;
import app.editor.ThumbnailController;

import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.p0;
import androidx.lifecycle.h1_2;

import com.fenriro.sdk.ve.media.AudioDecoder;
import com.fenriro.sdk.ve.thumbs.ThumbsConfig;
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect;
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView;

import editor.timeline.TimelineActionCallback;
import editor.timeline.TimelineBounds;

import app.audio.BrowserViewModel;
import app.audio.OpenCategory;
import app.audio.WaveformLoadLambda;

import kotlinx.coroutines.flow.MutableStateFlow;

import prirenix.PrireNixFragment;
import prirenix.PrireNixViewModel;





import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.LongRange;

import androidx.appcompat.view.menu.MenuBuilder;

import app.editor.bridge.CaptionsEditorHost;

import app.editor6.EditorV1ViewModel;



import app.editor9.AspectRatioDefaults;

import app.effects7.Fraction;

import app.ui.widget.IntCallback;

/**
 * One class serves many unrelated callback roles. `kind` picks the role and `state` holds the
 * object that role works on. Every method casts `state` to the type it expects, so calling a
 * method that does not belong to this instance's kind fails with a ClassCastException.
 */
public final class ChannelHandler implements ThumbnailController, com.fenriro.sdk.ve.media.AudioFrameCallback, TimelineBounds, IntCallback, TimelineActionCallback, CaptionsEditorHost, io.flutter.plugin.editing.b_2, MenuBuilder.Callback, EffectViewCallback {

    public static volatile ChannelHandler instance;

    // Selects which of the combined callbacks this instance serves.
    public final int kind;

    public Object state;

    /**
     * Kinds 4 and 19 get their own state object, and every other kind starts with an empty
     * HashMap.
     */
    public ChannelHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                this.state = new AtomicReference<>(null);
                return;
            case 19:
                this.state = new f3.DecoderOptions(2);
                return;
            default:
                this.state = new HashMap();
                return;
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return false;
    }

    /**
     * Does nothing without an overlay callback. Each call creates a fresh thumbnails loader that
     * replaces the previous one, then starts it for every source range.
     */
    @Override
    public void setThumbParams(ThumbParams thumbParams) {
        OverlayCallback overlayCallback = ((EditorOverlayView) this.state).getCallback();
        if (overlayCallback != null) {
            app.editor6.VideoEditorFragment videoEditorFragment = (app.editor6.VideoEditorFragment) ((drafts.EditorOverlayCallback) overlayCallback).fragment;
            EditorV1ViewModel viewModel = videoEditorFragment.getViewModel();
            Iterable ranges = videoEditorFragment.getSourceVideoRanges().ranges;
            viewModel.getClass();
            ranges.getClass();
            ThumbsConfig thumbsConfig = new ThumbsConfig(thumbParams.width, thumbParams.height, thumbParams.thumbCount, viewModel.thumbsSettings.u, true);
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(ranges, 10));
            for (app.parcel.base.VideoRecordRange range : (Iterable<app.parcel.base.VideoRecordRange>) ranges) {
                // Each range's start and end become a LongRange, which includes both ends.
                arrayList2.add(new com.fenriro.sdk.ve.thumbs.ThumbVideoRequestParams(range.source, range.sourceType,
                        new LongRange(range.start, range.end), range.scale));
            }
            com.fenriro.sdk.ve.thumbs.ThumbRequestParams requestParams = new com.fenriro.sdk.ve.thumbs.ThumbRequestParams(thumbsConfig, arrayList2);
            viewModel.thumbnailsLoader = viewModel.thumbnailsFactory.c("EditorV1", viewModel.thumbnailsListener, null);
            viewModel.thumbnailsLoader.j(viewModel.scope, requestParams);
            com.fenriro.sdk.ve.thumbs.h_2 thumbnailsController = viewModel.thumbnailsLoader;
            if (thumbnailsController != null) {
                com.fenriro.sdk.ve.thumbs.h_2.g(thumbnailsController);
            }
        }
    }

    /**
     * Loads the recommended waveform for index `i` on the IO dispatcher. Without a current track
     * it only logs a warning.
     */
    @Override
    public void onValueChanged(int i) {
        PrireNixFragment fragment = (PrireNixFragment) this.state;
        final PrireNixFragment.Companion companion = PrireNixFragment.Companion;
        PrireNixViewModel viewModel = fragment.getViewModel();
        alvezo.TrackManager trackManager = viewModel.trackManager;
        kotlinx.coroutines.CoroutineScope viewModelScope = h1_2.h(viewModel);
        trackManager.getClass();
        EditorMusicEffect effect = trackManager.getTrack();
        if (effect != null) {
            app.decoder.EditorUtils.requireValid(effect);
            kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
            coroutines.CoroutineLauncher.launch(viewModelScope, dispatchers.AppDispatchers.io,
                    null, new WaveformLoadLambda(trackManager, effect, i, null, 2), 2);
            return;
        }
        Log.w("PrireNixManager", "Cannot request recommended sound wave: no track!", null);
    }

    public void setSelectedIndex(int index, boolean selected) {
        f3.DecoderOptions dialogFlagSelectorAdapter = (f3.DecoderOptions) this.state;
        // Only selection changes the adapter. Deselecting just null-checks it.
        if (selected) {
            dialogFlagSelectorAdapter.set(index);
        } else {
            dialogFlagSelectorAdapter.getClass();
        }
    }

    public void postEvent(app.browser.CategoryItem eventType) {
        app.audio.GarneRexFragment fragment = (app.audio.GarneRexFragment) this.state;
        app.audio.GarneRexFragment.Companion companion = app.audio.GarneRexFragment.Companion;
        BrowserViewModel viewModel = fragment.getViewModel();
        viewModel.getClass();
        viewModel.getActions().tryEmit(new OpenCategory(eventType, false));
    }

    @Override
    public void reset() {
        OverlayCallback overlayCallback = ((EditorOverlayView) this.state).getCallback();
        if (overlayCallback != null) {
            EditorV1ViewModel viewModel = ((app.editor6.VideoEditorFragment) ((drafts.EditorOverlayCallback) overlayCallback).fragment).getViewModel();
            viewModel.refreshPlayback();
        }
    }

    @Override
    public boolean isPlaying() {
        return true;
    }

    /**
     * Seeks the player if one exists. The tracking mode switches to user timeline tracking even
     * without a player.
     */
    @Override
    public void setThumbCount(int i) {
        OverlayCallback overlayCallback = ((EditorOverlayView) this.state).getCallback();
        if (overlayCallback != null) {
            EditorV1ViewModel viewModel = ((app.editor6.VideoEditorFragment) ((drafts.EditorOverlayCallback) overlayCallback).fragment).getViewModel();
            video.player.VideoPlayer player = viewModel.player;
            if (player != null) {
                player.seekTo(i, false);
            }
            viewModel.trackingMode.l(app.editor3.TrackingMode.USER_TRACKING_TIMELINE);
        }
    }

    /**
     * Acts only while the fragment flag B0 is set and an effect is selected.
     */
    public void onEffectApplied(com.fenriro.sdk.core.effects.Effect effect) {
        app.editor6.VideoEditorFragment videoEditorFragment = (app.editor6.VideoEditorFragment) this.state;
        if (videoEditorFragment.B0) {
            EditorV1ViewModel viewModel = videoEditorFragment.getViewModel();
            MutableStateFlow stateFlowState = viewModel.playerState;
            UUID id = (UUID) viewModel.selectedEffectId.d();
            if (id != null) {
                // Applies immediately only when the player is FINISHED or IDLE. Otherwise the id
                // is parked as pending. Playback is refreshed in both cases.
                if (stateFlowState.getValue() == app.effects6.PlaybackState.FINISHED || stateFlowState.getValue() == app.effects6.PlaybackState.IDLE) {
                    viewModel.applyEffect(id);
                } else {
                    viewModel.pendingEffectId = id;
                }
                viewModel.refreshPlayback();
            }
        }
    }

    @Override
    public float getScale() {
        OverlayCallback overlayCallback = ((EditorOverlayView) this.state).getCallback();
        if (overlayCallback != null) {
            EditorV1ViewModel viewModel = ((app.editor6.VideoEditorFragment) ((drafts.EditorOverlayCallback) overlayCallback).fragment).getViewModel();
            viewModel.aspectSettings.getClass();
            return (float) AspectRatioDefaults.get().a.getAspect();
        }
        // Fallback ratio when no overlay callback is attached.
        return 1.25f;
    }

    /**
     * All products must share one product type, ignoring "play_pass_subs". A list of "inapp" and
     * "play_pass_subs" gives the set {inapp} and is accepted, and so is a list made only of
     * "play_pass_subs".
     */
    public void setProducts(ArrayList products) {
        if (!products.isEmpty()) {
            HashSet set = new HashSet();
            Iterator it = products.iterator();
            while (it.hasNext()) {
                app.wrapper.ProductInfo productDetails = (app.wrapper.ProductInfo) it.next();
                if (!"play_pass_subs".equals(productDetails.productType)) {
                    set.add(productDetails.productType);
                }
            }
            if (set.size() <= 1) {
                // `state` is replaced only when the checks pass. An empty list or mixed types go
                // to Errors.fail and leave it as it was.
                this.state = com.google.android.gms.internal.play_billing.t_2.k(products);
                return;
            }
            app.firebase.Errors.fail("All products should be of the same product type.");
        } else {
            app.firebase.Errors.fail("Product list cannot be empty.");
        }
    }

    @Override
    public void seekTo(long position) {
    }

    @Override
    public void addItem(effects2.TimelineItem item) {
        app.timeline.TimelineEditorFragment fragment = (app.timeline.TimelineEditorFragment) this.state;
        final app.timeline.TimelineEditorFragment.Companion companion = app.timeline.TimelineEditorFragment.Companion;
        effects3.EffectItem effectItem = (effects3.EffectItem) item;
        app.timeline.EditorSession viewModel = fragment.getViewModel();
        viewModel.addItem(effectItem);
    }

    @Override
    public long getCurrentTime() {
        app.timeline.TimelineEditorFragment fragment = (app.timeline.TimelineEditorFragment) this.state;
        final app.timeline.TimelineEditorFragment.Companion companion = app.timeline.TimelineEditorFragment.Companion;
        fragment.getViewModel().timeline.getClass();
        return 100;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean contains(effects2.TimelineItem item) {
        return false;
    }

    @Override
    public effects2.TimelineItem duplicateItem(effects2.TimelineItem item) {
        return null;
    }

    /**
     * Receives decoded audio for the waveform. A format of 0, or a decoder already marked
     * cancelled, routes to the first listener with the frame count instead of emitting data. The
     * listeners list must not be empty, because `first` throws on an empty collection.
     */
    @Override
    public void onBufferDecoded(AudioDecoder.Format audioFormat,
                  int frameCount, ByteBuffer buffer, Fraction framePosition, int format) {
        if (format == 0 || ((app.media.AudioTrackSource) this.state).isStopped) {
            com.fenriro.sdk.ve.media.EffectItem listener = (com.fenriro.sdk.ve.media.EffectItem) CollectionsKt.first(((app.media.AudioTrackSource) this.state).decoders);
            listener.releaseBuffer(frameCount);
        } else {
            buffer.rewind();
            // Limits the buffer to channels * format * bytesPerSample bytes. For example, 2
            // channels, 1024 and 2 bytes per sample give a limit of 4096.
            buffer.limit(audioFormat.getChannelCount() * format * ((app.media.AudioTrackSource) this.state).formatCode);
            // The stored position advances by the fraction format / (channels * bytesPerSample *
            // sampleRate). The cast to long comes before the multiply by sample rate, so the
            // denominator cannot overflow int.
            Fraction currentPosition = framePosition.add(new Fraction(format,
                    (long) (audioFormat.getChannelCount() * ((app.media.AudioTrackSource) this.state).formatCode) * audioFormat.getSampleRate()));
            ((app.media.AudioTrackSource) this.state).position = currentPosition;
            // The callback is built with the position from before the advance, so the event
            // describes where this chunk starts. Its counter starts at 1.
            app.media.PooledBuffer waveformDecodedAudioCallback = new app.media.PooledBuffer((app.media.AudioTrackSource) this.state, framePosition, buffer, frameCount, new AtomicInteger(1));
            app.media.AudioTrackSource decoder = (app.media.AudioTrackSource) this.state;
            decoder.source.invoke(new app.media.AudioFrameParams(decoder.id, waveformDecodedAudioCallback));
        }
    }

    @Override
    public void selectItem(app.parcel.base.VideoRecordRange range) {
    }

    @Override
    public float getAspectRatio() {
        app.timeline.TimelineEditorFragment fragment = (app.timeline.TimelineEditorFragment) this.state;
        final app.timeline.TimelineEditorFragment.Companion companion = app.timeline.TimelineEditorFragment.Companion;
        fragment.getViewModel().aspectSettings.getClass();
        return (float) AspectRatioDefaults.get().a.getAspect();
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getLeftBound() {
        return TimelineContainerView.n((TimelineContainerView) this.state);
    }

    @Override
    public void removeItem(app.parcel.base.VideoRecordRange range) {
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    /**
     * The toggle counter grows on every call, muting or not (the tone tracks that muting rewrote exist
     * nowhere: README, stays-out section).
     */
    @Override
    public void setMuted(boolean isMuted) {
        final app.timeline.TimelineEditorFragment fragment = (app.timeline.TimelineEditorFragment) this.state;
        app.timeline.TimelineEditorFragment.Companion companion = app.timeline.TimelineEditorFragment.Companion;
        app.timeline.EditorSession viewModel = fragment.getViewModel();
        viewModel.muteToggleCount++;
    }

    @Override
    public void startDrag(app.parcel.base.VideoRecordRange range) {
    }

    @Override
    public String formatTime(long timeMs) {
        app.timeline.TimelineEditorFragment fragment = (app.timeline.TimelineEditorFragment) this.state;
        final app.timeline.TimelineEditorFragment.Companion companion = app.timeline.TimelineEditorFragment.Companion;
        return app.gallery3.DurationFormatter.format(fragment.getViewModel().timeFormat, timeMs);
    }

    @Override
    public void onSelectionChanged(app.effects.transition.SelectionEvent event) {
    }

    @Override
    public void release() {
    }

    @Override
    public void onTrimChanged(app.editor4.ThumbParams change) {
        app.timeline.TimelineEditorFragment fragment = (app.timeline.TimelineEditorFragment) this.state;
        final app.timeline.TimelineEditorFragment.Companion companion = app.timeline.TimelineEditorFragment.Companion;
        app.timeline.EditorSession viewModel = fragment.getViewModel();
        viewModel.applyTrim(fragment.o0(), change,
                ((app.parcel.base.EditorArgs) fragment.editorArgs.getValue()).sourceId);
    }

    @Override
    public void onItemMoved(effects2.TimelineItem item) {
        app.timeline.TimelineEditorFragment fragment = (app.timeline.TimelineEditorFragment) this.state;
        final app.timeline.TimelineEditorFragment.Companion companion = app.timeline.TimelineEditorFragment.Companion;
        // Items that are not EffectItem are passed on as null, while addItem casts and would throw
        // for them.
        effects3.EffectItem effectItem = item instanceof effects3.EffectItem ? (effects3.EffectItem) item : null;
        app.timeline.EditorSession viewModel = fragment.getViewModel();
        viewModel.moveItem(effectItem);
    }

    @Override
    public void onSeek(long toFrame, boolean byUser) {
        app.timeline.TimelineEditorFragment fragment = (app.timeline.TimelineEditorFragment) this.state;
        final app.timeline.TimelineEditorFragment.Companion companion = app.timeline.TimelineEditorFragment.Companion;
        // The frame is narrowed to int, so frames above Integer.MAX_VALUE wrap.
        fragment.getViewModel().seekToFrame((int) toFrame);
    }

    @Override
    public void refresh() {
        OverlayCallback overlayCallback = ((EditorOverlayView) this.state).getCallback();
        if (overlayCallback != null) {
            app.editor6.VideoEditorFragment videoEditorFragment = (app.editor6.VideoEditorFragment) ((drafts.EditorOverlayCallback) overlayCallback).fragment;
            EditorV1ViewModel viewModel = videoEditorFragment.getViewModel();
            viewModel.refreshPlayback();
        }
    }

    @Override
    public void onActionChanged(editor.timeline.Frame action) {
        app.timeline.TimelineEditorFragment fragment = (app.timeline.TimelineEditorFragment) this.state;
        final app.timeline.TimelineEditorFragment.Companion companion = app.timeline.TimelineEditorFragment.Companion;
        app.timeline.EditorSession viewModel = fragment.getViewModel();
        viewModel.timeline.getClass();
        // Emits the same event code 2 whatever the action is.
        viewModel.events.a(2L);
    }

    @Override
    public int getRightBound() {
        return ((TimelineContainerView) this.state).S;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        Toolbar toolbar = ((Toolbar) this.state);
        app.editor.bridge.MenuPresenter actionMenuPresenter = toolbar.c.M;
        // Menu hosts are notified only while the overflow menu is not showing. The copy-on-write
        // list is iterated over a snapshot, so hosts added during the loop are not visited.
        if (actionMenuPresenter == null || !actionMenuPresenter.isOverflowShowing()) {
            for (v0.MenuHook menuHost : (CopyOnWriteArrayList<v0.MenuHook>) toolbar.c0.b) {
                ((p0) menuHost).a.t();
            }
        }
    }

    /**
     * Kind 17, the effect editor's timeline: its play control stops the preview as the fragment's onPause does
     * (TimelinePlaybackAction kind 0).
     */
    @Override
    public void stopPlayback() {
        app.timeline.TimelineEditorFragment fragment = (app.timeline.TimelineEditorFragment) this.state;
        fragment.getEditorSession().setPlayState(false, false);
    }

    /** Kind 17: the effect editor's timeline shows one clip's effects and takes no transitions. */
    @Override
    public void addTrack(app.effects.transition.TransitionData transitionData) {
        Log.w("TimelineEditorFragment", "The effect editor's timeline takes no transitions: " + transitionData, null);
    }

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
        // An interrupted worker or a null map ends the call without posting anything.
        if (!worker.isInterrupted() && thumbsByUuid != null) {
            // getValue throws if the uuid has no entry. A null frame at index 0 leaves that slot
            // untouched; other indices store whatever arrives, null included.
            java.util.List positionThumbs = (java.util.List) kotlin.collections.MapsKt.getValue(thumbsByUuid, new android.os.ParcelUuid(UUID.fromString(uuid)));
            if (index != 0 || thumb != null) {
                positionThumbs.set(index, thumb);
            }
            android.os.Handler handler = worker.getHandler2();
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(2, thumbsByUuid));
            }
        }
    }

    /**
     * Uses the given object as `state` as is.
     */
    public ChannelHandler(Object handler, int kind) {
        this.kind = kind;
        this.state = handler;
    }

    /**
     * Leaves `state` null, so any method that dereferences it throws.
     */
    public ChannelHandler(int kind, boolean flag) {
        this.kind = kind;
    }
}
