/*
 * Holds the cover picker's state: LiveData for a consumable thumbnail state that starts idle, the
 * chosen cover and the thumbnail metadata, plus a player taken from a pool. As a ThumbsCallback it
 * receives thumbnails in two forms. onResult pushes flattened per-clip lists into thumbsChannel.
 * onItems records each range's starting offset by uuid in thumbsByIndex and then publishes the
 * metadata. attachSurface sets up a muted player only when none is running, configures it from
 * playbackSource's media and seeks it to positionMs, while onDestroy cancels thumbnail collection
 * if a loader was assigned.
 */
package app.cover;

import android.content.Context;
import android.os.Bundle;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.lifecycle.MutableLiveData;

import app.clip.ArrayFactory;
import app.clip.EventChannel;
import app.torridex.TimelineEffect;
import app.decoder.EditorUtils;
import app.editor3.PlaybackCallback2;
import app.editor3.PlaybackViewModelBase;
import app.editor4.EditorConfig;
import app.editor4.MediaHolder;
import app.editor9.IdleState;
import app.editor9.ThumbnailCache;
import app.effects6.VideoPlayerPool;
import app.effects7.ImageLoader;
import app.export.ExportTaskParams;
import app.gallery3.UriValidator;
import app.media.model.PermissionPolicy;
import app.stories.ConsumableValue;
import com.fenriro.sdk.ve.thumbs.ThumbHandler;
import com.fenriro.sdk.ve.thumbs.SingleVideoRangeThumbsMeta;
import com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta;
import com.fenriro.sdk.ve.thumbs.ThumbsCallback;
import com.fenriro.sdk.ve.thumbs.EventHandler;
import kotlinx.coroutines.channels.BufferOverflow;
import effects2.Effects;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import video.player.VideoPlayer;

public final class CoverViewModel extends PlaybackViewModelBase implements ThumbsCallback {

    /**
     * Public and mutable; onDestroy skips cancelling while it is still null.
     */
    public ThumbHandler thumbsLoader;
    public final EditorConfig effectsConfig;
    public final TimelineEffect resources;
    public final MediaHolder playbackSource;
    public final UriValidator videoSource;
    public final VideoPlayerPool playerFactory;
    public final ImageLoader deviceChecker;
    public final ThumbnailCache dispatchers;
    public final PermissionPolicy featureChecker;
    public final Context context;
    public final MutableLiveData<ConsumableValue<?>> thumbsState;
    public final MutableLiveData<CoverData> coverState;
    public final MutableLiveData<ResultVideoThumbsMeta> thumbsResult;
    /**
     * Maps each range's uuid to the index of its first thumb in the combined strip; it is empty
     * until onItems runs and is then replaced whole rather than merged.
     */
    public Map thumbsByIndex;
    /**
     * Receives the flattened thumbnail lists emitted by onResult.
     */
    public final EventChannel thumbsChannel;
    /**
     * Null until attachSurface acquires one; it is replaced only when absent or no longer running.
     */
    public VideoPlayer player;
    public final EventHandler playerListener;
    public final PlaybackCallback2 surfaceCallback;
    public boolean isSurfaceAttached;
    /**
     * Position applied by the seek at the end of attachSurface's setup, where it is cast to int.
     */
    public long positionMs;
    /** Whether the session records without a mask, as the picker's arguments say (initialize); true when they don't. */
    public boolean recordingWithoutMask = true;

    /**
     * Rejects any null dependency with NullPointerException before assigning fields, then seeds
     * the LiveData: cover unset with Uri.EMPTY, thumbs idle and no result yet.
     */
    public CoverViewModel(
            Context context,
            EditorConfig effectsConfig,
            TimelineEffect resources,
            MediaHolder playbackSource,
            UriValidator videoSource,
            VideoPlayerPool playerFactory,
            ImageLoader deviceChecker,
            ThumbnailCache dispatchers,
            PermissionPolicy featureChecker) {

        Objects.requireNonNull(context);
        Objects.requireNonNull(effectsConfig);
        Objects.requireNonNull(resources);
        Objects.requireNonNull(playbackSource);
        Objects.requireNonNull(videoSource);
        Objects.requireNonNull(playerFactory);
        Objects.requireNonNull(deviceChecker);
        Objects.requireNonNull(dispatchers);
        Objects.requireNonNull(featureChecker);
        this.context = context;
        this.effectsConfig = effectsConfig;
        this.resources = resources;
        this.playbackSource = playbackSource;
        this.videoSource = videoSource;
        this.playerFactory = playerFactory;
        this.deviceChecker = deviceChecker;
        this.dispatchers = dispatchers;
        this.featureChecker = featureChecker;
        thumbsState = new MutableLiveData(new ConsumableValue(IdleState.INSTANCE));
        coverState = new MutableLiveData(new CoverData(false, Objects.requireNonNull(Uri.EMPTY)));
        thumbsResult = new MutableLiveData();
        thumbsByIndex = MapsKt.emptyMap();
        BufferOverflow dispatch = BufferOverflow.SUSPEND;
        thumbsChannel = ArrayFactory.create(1, 2);
        playerListener = new EventHandler(this);
        // Created once here and given to every player that attachSurface configures, through
        // setPlaybackSettings.
        surfaceCallback = new PlaybackCallback2(this, 2);
    }

    /**
     * Takes the picker's arguments before its observers attach (CoverImageFragment.onViewCreated): what its creator
     * (VideoCreationActivity.openCoverPicker) puts in them, whether the session records without a mask; a missing key counts as
     * enabled, as CoverSupplier reads it.
     */
    public final void initialize(Bundle arguments) {
        Objects.requireNonNull(arguments);
        recordingWithoutMask = arguments.getBoolean("ENABLE_RECORDING_WITHOUT_MASK", true);
    }

    /**
     * The error is only checked for null; no state changes, so every LiveData keeps its last
     * value.
     */
    @Override
    public final void onError(Throwable throwable) {
        Objects.requireNonNull(throwable);
    }

    @Override
    public final void onResult(Map map) {
        Objects.requireNonNull(map);
        // Only the map's values, each clip's thumbnails, are emitted, flattened into the picker's one strip, so its keys
        // are dropped.
        List list = CollectionsKt.flatten(map.values());
        // Example: a map {a=[t1,t2], b=[t3]} emits [t1,t2,t3].
        thumbsChannel.emit(list);
    }

    @Override
    public final void onItems(ResultVideoThumbsMeta resultVideoThumbsMeta) {
        Objects.requireNonNull(resultVideoThumbsMeta);
        // Offset of each range's first thumb: 0, then running totals of the thumb counts
        List elements = CollectionsKt.listOf(Integer.valueOf(0));
        Iterable videoRanges = resultVideoThumbsMeta.getVideoRangesThumbsMeta();
        // Thumb counts per range, in range order; for example, ranges of 3, 2 and 4 thumbs give
        // [3,2,4].
        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(videoRanges, 10));
        for (Iterator iterator = videoRanges.iterator(); iterator.hasNext();) {
            list.add(Integer.valueOf(((SingleVideoRangeThumbsMeta) iterator.next()).getThumbsCount()));
        }
        final Iterator range = list.iterator();
        List files;
        // With no ranges the totals are empty, sequence becomes just [0], and the zip with an
        // empty uuid list yields an empty map.
        if (!range.hasNext()) {
            files = CollectionsKt.emptyList();
        } else {
            int files1 = ((Number) range.next()).intValue();
            ArrayList uuids = new ArrayList<Integer>(CollectionsKt.collectionSizeOrDefault(list, 10));
            uuids.add(files1);
            // Running sum: [3,2,4] becomes [3,5,9], and prepending 0 gives sequence [0,3,5,9].
            while (range.hasNext()) {
                int count = ((Number) range.next()).intValue();
                files1 += count;
                uuids.add(files1);
            }
            files = uuids;
        }
        List sequence = CollectionsKt.plus(elements, files);
        List tensor_data = resultVideoThumbsMeta.getVideoRangesThumbsMeta();
        ArrayList invalidArguments = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tensor_data, 10));
        for (Iterator iterator = tensor_data.iterator(); iterator.hasNext();) {
            invalidArguments.add(((SingleVideoRangeThumbsMeta) iterator.next()).getUuid());
        }
        // zip stops at the shorter list, so the last total (the overall count) is dropped. Uuids
        // [u1,u2,u3] with [0,3,5,9] give u1→0, u2→3, u3→5, and when a uuid appears twice the later
        // pair wins.
        thumbsByIndex = MapsKt.toMap(CollectionsKt.zip(invalidArguments, sequence));
        // The offsets are replaced before the metadata is published, so thumbsResult observers
        // that read thumbsByIndex see offsets that match it.
        thumbsResult.setValue(resultVideoThumbsMeta);
    }

    /**
     * Logs, then stops thumbnail collection only if a loader was assigned.
     */
    public final void onDestroy() {
        Log.d("CoverVM", "onDestroy");
        ThumbHandler mLoader = thumbsLoader;
        if (mLoader != null) {
            mLoader.cancelCollect();
        }
    }

    /**
     * Does nothing when playbackSource has no media or the current player is still running, so a
     * repeated call leaves a live player as it is.
     */
    public final void attachSurface(SurfaceHolder holder) {
        Objects.requireNonNull(holder);
        ExportTaskParams media = playbackSource.media;
        if (media != null) {
            VideoPlayer player = this.player;
            if (player == null || !player.isRunning()) {
                Effects effects = media.getEffects();
                EditorUtils.describeEffects(effects);
                // The acquired player is stored before the running check, so if it fails to start
                // it stays in this.player and the next call tries again.
                VideoPlayer player2 = playerFactory.acquire(media.getCoverFrameSize(), true);
                player = player2;
                this.player = player2;
                // A player that is not running is left unconfigured, and the method returns after
                // a warning.
                if (!player.isRunning()) {
                    Log.w("CoverVM", "Player is not initialized", null);
                    return;
                }
                // Mute, settings, surface, effect segments and ranges (the ranges at index 0) are
                // all applied before the seek, so the seek runs on a fully configured player.
                player.setMuted(true);
                player.setPlaybackSettings(surfaceCallback);
                player.addSurfaceCallback(holder);
                player.setSegments(effects);
                player.setVideoRanges(0, media.getVideoRanges().ranges);
                // The field was just assigned, so the re-read player is non-null here; the seek is
                // called with false as its second argument.
                long playerPosition = positionMs;
                player = this.player;
                if (player != null) {
                    player.seek((int) playerPosition, false);
                }
            }
        }
    }
}
