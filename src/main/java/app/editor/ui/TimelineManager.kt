/*
 * Keeps a video playlist store and keeps the editor's timeline effects in step with it. It picks a
 * place for a new effect, and it updates the playlist when videos are inserted, deleted or
 * replaced. Each edit reads the current videos and effect list and builds an EffectsChange of
 * updated and removed effects, which goes to the effects manager through applyChanges. Deletion
 * and replacement build their change set from the old playlist before they change it. Insertion
 * changes the playlist first and then shifts effects by the inserted duration. Timeline times are
 * turned into window positions through TimelineEffects.timeline, freshly built FrameRanges or the
 * store's ranges.
 */
package app.editor.ui

import EffectLists
import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.VideoPlaylistStore
import checks.EffectChecks
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.google.android.gms.internal.play_billing.AppHelpers
import comparison.EffectComparison
import app.editor9.TimelineSegment as EffectPlacement
import effects.EffectsChange
import app.editor9.EditorEffectsManager as EffectsManager
import filters.ItemFilters
import effects2.SpeedTimedEffect as ClipBoundEffect
import effects2.TimelineItem
import effects2.VisualTimedEffect
import effects3.AddAudioButtonEffect
import effects3.CaptionsButtonEffect
import effects3.DrawEffect
import objects.ImageEffect
import effects3.ObjectEffect
import effects3.StickerEffect
import effects3.TextEffect
import effects3.copy
import app.editor4.EditorConfig as PlaylistConfig
import app.editor4.VideoPlaylist as PlaylistUpdate
import positions.PlaybackPositions
import app.editor4.VideoPlaylist as PlaylistState
import app.decoder.EditorUtils
import app.video.FrameRanges
import app.video.TrackUtils
import app.effects.transition.TransitionData as TransitionInfo
import app.parcel.base.Range2 as PlaybackPosition
import app.parcel.base.Position as PlayingWindow
import app.editor.ui.TimelineCell as EffectTiming
import app.parcel.base.VideoRecordRange as TimelineVideo
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Keeps the video playlist and adjusts the timeline effects when videos are added,
 * deleted or updated.
 */
class TimelineManager(val effectsManager: EffectsManager, val config: PlaylistConfig) {

    /**
     * The playlist store built from config in init. Every playlist read (videos(), ranges) and
     * every write (setPlaylist, replaceVideo) in this class goes through it, so the companion
     * helpers reach it through the manager they are given.
     */
    val videoPlaylist: VideoPlaylistStore

    /** The playlist under the name the editor fragment reads. */
    val videoStore: VideoPlaylistStore
        get() = videoPlaylist

    /**
     * Taken from the store's playlistData once at construction. This class never assigns it again.
     */
    val playlistData: MutableLiveData<PlaylistState>
    /**
     * The store's playlist property, read once in init. This class does not read it again after
     * that.
     */
    val currentState: PlaylistState

    /**
     * The store has to exist before the two values derived from it can be read, so it is created
     * first.
     */
    init {
        videoPlaylist = VideoPlaylistStore(config)
        playlistData = videoPlaylist.playlistData
        currentState = videoPlaylist.playlist
    }

    /**
     * Finds the timeline placement for a new effect or for [requestedTiming] if it is given.
     */
    fun createEffectPlacement(
        effect: Effect,
        seekPositionMs: Long,
        video: TimelineVideo?,
        requestedTiming: TimelineItem?
    ): EffectPlacement? {
        // The videos, the in-place effect list and the type id are read once here. Every placement
        // rule below works on these values.
        val videos = videoPlaylist.videos()
        val rawEffects = effectsManager.getEffectList(true)
        val effectType = effect.typeId

        // The labelled run block lets each rule leave early with return@placement. The result is
        // either a timing or null, and null ends the whole method with no placement.
        val placement: EffectTiming? = run placement@{
            if (requestedTiming != null) {
                // A requested timing always wins. Its start, duration and timeline index are
                // copied unchanged, and the index is used again further down.
                return@placement EffectTiming(
                    requestedTiming.startOnTimelineMs,
                    requestedTiming.effectDurationMs,
                    requestedTiming.timelineIndex
                )
            }
            // Used only for transitions: when no video is given, and as the duration of the
            // window-based transition placement.
            val defaultDuration = 3000L
            // For the speed type the window is the whole video under the seek position. It starts
            // at the summed duration before that video and ends rangeDurationMs later. The window
            // is built from start, index and end.
            val playingWindow = if (effectType == 2002) {
                // speed
                val targetVideo = TrackUtils.findTrackAtPosition(videos, seekPositionMs, false)
                // With no video at the seek position, or an index that cannot be found, a speed
                // effect gets no placement.
                if (targetVideo == null) {
                    Log.w("VEV2Processor", "Cannot find playback positions for speed effect: no video", null)
                    return@placement null
                }
                val videoIndex = TrackUtils.indexOfTrack(videos, targetVideo)
                if (videoIndex < 0) {
                    return@placement null
                }
                val videoStart = TrackUtils.sumDurationBeforeUuid(videos, targetVideo.mediaId, false)
                PlayingWindow(videoStart, videoIndex, videoStart + targetVideo.rangeDurationMs)
            } else {
                // For every other type the window is the timeline range that contains the seek
                // position.
                TimelineEffects.timeline.getRange(seekPositionMs.toInt())
            }
            val from = playingWindow.start
            val to = playingWindow.end

            // Types other than 1000, 1001 and 2002 are placed at a fixed spot. The result carries
            // a null timeline index, so a free or zero index is chosen later.
            if (effectType != 1000 && effectType != 1001 && effectType != 2002) {
                val (start, duration) = if (effectType != 2007) {
                    // The duration runs from the playhead, up to 3000 ms. For example, a 10000 ms
                    // playlist with the seek at 8500 gives 1500. A seek at 9700 gives 300, which
                    // is under the 500 ms minimum, so there is no placement.
                    val effectDuration = min(3000L, TrackUtils.totalDuration(videos, true) - seekPositionMs)
                    if (effectDuration < 500L) {
                        // Not enough space to place new effect
                        return@placement null
                    }
                    seekPositionMs to effectDuration
                } else if (video == null) {
                    // A transition with no video starts at the timeline origin with the 3000 ms
                    // default.
                    0L to defaultDuration
                } else {
                    // transition
                    val videoStart = TrackUtils.sumDurationBeforeUuid(videos, video.mediaId, true).toInt()
                    // Adding 30 ms to the video's start makes the lookup land inside that video's
                    // window rather than on its boundary. If the window is shorter than 1500 ms,
                    // the transition starts at the window start. Otherwise it starts 1500 ms
                    // before the window end, so a window of 2000..7000 gives a start of 5500 and a
                    // duration of 3000.
                    val window = TimelineEffects.timeline.getRange((videoStart + 30L).toInt())
                    (if (window.durationMs() < 1500L) window.start else window.end - 1500L) to defaultDuration
                }
                EffectTiming(start, duration, null)
            } else {
                // This branch handles types 1000, 1001 and 2002. Only effects attached to the
                // timeline are considered, first those of the same type in the playing window,
                // then all of them in that window.
                val groupType = effectType
                val sameTypeEffects = ItemFilters.inRange(
                    from,
                    to,
                    ItemFilters.ofType(groupType, rawEffects.filter { it.attachToTimeline })
                )
                val windowEffects = ItemFilters.inRange(from, to, rawEffects.filter { it.attachToTimeline })
                // The same-type effect that ends last. If there is one, the window already holds
                // this type, so a gap has to be found. If there is none, the whole window is
                // offered.
                val lastEffect = sameTypeEffects.maxByOrNull {
                    it.startOnTimelineMs + it.effectDurationMs
                }

                // Each video window is scanned from the first one, and the first usable gap of at
                // least 500 ms is returned. If no window offers one, the result is null.
                if (lastEffect != null) {
                    // find the first free area on the windows
                    for (windowIndex in 0 until videos.size) {
                        // Adding 60 ms to the window's prefix sum makes the lookup land inside
                        // window windowIndex, not on the previous window's end.
                        val windowStart = TimelineEffects.timeline.prefixSum(windowIndex)
                        val window = TimelineEffects.timeline.getRange(windowStart + 60)
                        val windowEnd = window.end
                        val effectsInWindow = ItemFilters.inRange(
                            window.start,
                            windowEnd,
                            rawEffects.filter { it.attachToTimeline }
                        )
                        var freeStart = window.start
                        if (effectsInWindow.isEmpty()) {
                            // A window with no attached effects is offered whole, with timeline
                            // index 0.
                            return@placement EffectTiming(freeStart, window.durationMs(), 0)
                        }
                        // Items are taken in the order ItemFilters.inRange returns them. Only
                        // VisualTimedEffect items move freeStart forward, and the other items are
                        // passed over.
                        for (item in effectsInWindow) {
                            val visualEffect = item as? VisualTimedEffect
                            if (visualEffect != null) {
                                val gap = visualEffect.startTotal - freeStart
                                // A gap of at least 500 ms before this effect is used, on the
                                // effect's own timeline index. For example, freeStart 4000 and an
                                // effect starting at 5200 give a 1200 ms slot at 4000.
                                if (gap >= 500L) {
                                    return@placement EffectTiming(freeStart, gap, visualEffect.timelineIndex)
                                }
                                freeStart = visualEffect.endTotal.toLong()
                                val rest = windowEnd - freeStart
                                if (rest >= 500L) {
                                    // The space after this effect is used only if no effect of the
                                    // same type starts at or after freeStart anywhere in the
                                    // effect list. Without that check, the new effect could
                                    // overlap a later effect of its own type.
                                    val laterEffects = rawEffects.filter { it.startOnTimelineMs >= freeStart }
                                    if (ItemFilters.ofType(groupType, laterEffects).isEmpty()) {
                                        return@placement EffectTiming(
                                            freeStart,
                                            rest,
                                            if (groupType == 2002) 0 else EditorUtils.findMaxTimelineIndex(laterEffects)
                                        )
                                    }
                                }
                            }
                        }
                        // The tail of the window after the last visual effect is offered if it is
                        // at least 500 ms long. The speed type always gets index 0, and other
                        // types get the index that EditorUtils.findMaxTimelineIndex picks from the
                        // window's effects.
                        val rest = windowEnd - freeStart
                        if (rest >= 500L) {
                            return@placement EffectTiming(
                                freeStart,
                                rest,
                                if (groupType == 2002) 0 else EditorUtils.findMaxTimelineIndex(effectsInWindow)
                            )
                        }
                        // If the window has no effect of this type, the whole window is offered
                        // even though other effects lie in it. The timeline index keeps the new
                        // effect apart from them.
                        if (ItemFilters.ofType(groupType, effectsInWindow).isEmpty()) {
                            return@placement EffectTiming(
                                window.start,
                                window.durationMs(),
                                if (groupType == 2002) 0 else EditorUtils.findMaxTimelineIndex(effectsInWindow)
                            )
                        }
                    }
                    null
                } else if (effectType == 2002) {
                    // The first speed effect covers its video's durationMs. It falls back to the
                    // window length when the index is not in the list.
                    EffectTiming(
                        playingWindow.start,
                        videos.getOrNull(playingWindow.index)?.durationMs ?: playingWindow.durationMs(),
                        0
                    )
                } else if (playingWindow.durationMs() < 500L) {
                    null
                } else {
                    // The window is offered whole. The index is the larger of the two that
                    // findMaxTimelineIndex gives for the same-type effects and for all effects in
                    // the window.
                    EffectTiming(
                        playingWindow.start,
                        playingWindow.durationMs(),
                        max(
                            EditorUtils.findMaxTimelineIndex(sameTypeEffects),
                            EditorUtils.findMaxTimelineIndex(windowEffects)
                        )
                    )
                }
            }
        }

        if (placement == null) {
            return null
        }

        val effectStart = placement.startMs
        val effectDuration = placement.durationMs

        // A requested index wins. Otherwise the placement's index is used. A null index (the
        // fixed-spot branch) becomes a free index from TimelineEffects.findFreeTimelineIndex,
        // except for types 2002 and 2007, which get 0.
        val timelineIndex = if (requestedTiming != null) {
            requestedTiming.timelineIndex
        } else {
            placement.timelineIndex
                ?: if (effectType != 2002 && effectType != 2007) {
                    TimelineEffects.findFreeTimelineIndex(rawEffects)
                } else {
                    0
                }
        }

        // The end of the placement on the timeline. It is stored in the result next to startMs and
        // endMs, which can differ from it for transitions.
        val effectEnd = effectDuration + effectStart

        val startOnTimeline: PlaybackPosition
        val endOnTimeline: PlaybackPosition
        val startMs: Int
        val endMs: Int
        // The placement is turned into start and end window positions in one of three ways: by
        // timeline lookup, centred across two windows for transitions, or bounded by the video for
        // speed effects.
        if (effectType != 2002) {
            if (effectType != 2007) {
                startMs = effectStart.toInt()
                endMs = effectEnd.toInt()
                startOnTimeline = TimelineEffects.timeline.locate(startMs, true)
                endOnTimeline = TimelineEffects.timeline.locate(endMs, false)
            } else {
                // transition
                val transition = effect.provider?.provide() as? BaseTransitionEffectDrawable
                if (transition != null && video != null) {
                    // Example: a placement of 5500..8500 has its centre at 7000. A 1.0 s
                    // transition gives 1000 ms and a half of 500, so startMs is 6500 and endMs is
                    // 7500. If the video's output duration is 7000, the start position is (window,
                    // 6500) and the end is (window + 1, 500).
                    val transitionDurationMs = (transition.durationSec * 1000L).toInt()
                    val transitionDurationPart = transitionDurationMs / 2
                    // The window that holds the placement start. The transition's end position
                    // always goes in the window after it.
                    val windowIndex = TimelineEffects.timeline.locate(effectStart.toInt(), false).index
                    val videoDuration = video.outputDurationMs
                    val center = (effectEnd - effectStart) / 2 + effectStart
                    val halfDuration = transitionDurationPart.toLong()
                    startMs = (center - halfDuration).toInt()
                    // the transition covers the end of one window and the start of the next one
                    startOnTimeline = PlaybackPosition(windowIndex, (videoDuration - halfDuration).toInt())
                    endOnTimeline = PlaybackPosition(windowIndex + 1, transitionDurationPart)
                    endMs = startMs + transitionDurationMs
                } else {
                    startMs = effectStart.toInt()
                    endMs = effectEnd.toInt()
                    startOnTimeline = TimelineEffects.timeline.locate(startMs, false)
                    endOnTimeline = TimelineEffects.timeline.locate(endMs, false)
                }
            }
        } else {
            // speed
            startMs = effectStart.toInt()
            endMs = effectEnd.toInt()
            // Speed effects are located with a FrameRanges built here from the current videos, not
            // with the shared timeline.
            val speedRanges = FrameRanges()
            speedRanges.update(videos, false)
            startOnTimeline = speedRanges.locate(startMs, true)
            val windowIndex = startOnTimeline.index
            val windowVideo = videos.getOrNull(windowIndex)
            endOnTimeline = if (windowVideo == null) {
                speedRanges.locate(endMs, false)
            } else {
                // When the start window has a video, the end is pinned to that video's
                // rangeDurationMs inside the same window. A speed effect then ends at its video's
                // end whatever the placement duration was.
                PlaybackPosition(windowIndex, windowVideo.rangeDurationMs.toInt())
            }
        }

        // The placement keeps both the raw placement range (effectStart, effectEnd) and the
        // possibly recentred startMs and endMs, together with the positions found above.
        return EffectPlacement(
            timelineIndex,
            startOnTimeline,
            endOnTimeline,
            effectStart,
            effectEnd,
            startMs,
            endMs,
            video,
        ).also {
            // TrackUtils.checkVideo is run on the given video after the placement is built. Its
            // result is not used.
            video?.let(TrackUtils::checkVideo)
        }
    }

    /**
     * Delete videos from playlist.
     *
     * @param videos         videos to be deleted
     * @param seekPositionMs current position, the video playing at it stays selected after deletion
     * @param transition     transition whose effect is removed together with the videos
     */
    fun deleteVideos(videos: List<TimelineVideo>, seekPositionMs: Int, transition: TransitionInfo?) {
        // The deleted videos and the transition are logged before anything changes.
        Log.d("VEV2TimelineManager", "deleteVideo = ${TrackUtils.describe(videos)}, transition = $transition")

        val uri = transition?.uri
        // A transition with a missing or empty uri removes no effect. Otherwise the first
        // VisualTimedEffect with the same uri is removed before any video is deleted.
        if (uri != null && uri != Uri.EMPTY) {
            Log.d("VEV2EffectsManager", "Remove effect by uri = $uri")

            effectsManager.getEffectList(true).find {
                it is VisualTimedEffect && it.uri == uri
            }?.let { transitionEffect ->
                effectsManager.removeEffect(transitionEffect, false, true)
            }
        }

        // The change set is built while the playlist still holds the videos being deleted.
        // computeDeleteResult reads video indexes and window placements from the current playlist,
        // and those would be gone after the removals below.
        val deleteResult = computeDeleteResult(this, videos)

        // Videos are removed one at a time. The index and the playing window are looked up again
        // against the playlist as the previous iteration left it.
        for (video in videos) {
            val index = TrackUtils.indexOfTrack(videoPlaylist.videos(), video)
            val ranges = videoPlaylist.ranges
            // A video that is not in the playlist is skipped with a warning. Its entry in the
            // change set is already empty.
            if (index < 0) {
                Log.w("VEV2VideoPlaylist", "Cannot delete video: invalid index", null)
                continue
            }
            // The same seekPositionMs is looked up on each pass, against the current ranges. It
            // tells which video is playing, so that video can stay selected.
            val playingWindow = ranges.getRange(seekPositionMs).index
            Log.d("VEV2VideoPlaylist", "Delete by index = $index, playingWindow = $playingWindow")
            val newPlaylist = videoPlaylist.videos().toMutableList()
            // A playlist of one video is never emptied, so the last remaining video is kept.
            if (newPlaylist.size <= 1) {
                continue
            }
            // The playing video is remembered by mediaId, because its index moves when an earlier
            // video is removed.
            val playingUuid = if (playingWindow < newPlaylist.size) newPlaylist[playingWindow].mediaId else null
            newPlaylist.removeAt(index)
            val newPlayingIndex = newPlaylist.indexOfFirst { it.mediaId == playingUuid }
            // The new seek is the summed duration of the videos before the playing video plus 60
            // ms, which is inside its window. For example, remaining A (3000) and B (4000) with B
            // playing give 3060. If the playing video itself was deleted, the seek is 0.
            val newSeekPositionMs = if (newPlayingIndex == -1) 0L else TrackUtils.totalDuration(newPlaylist.take(newPlayingIndex), true) + 60L
            // Windows are rebuilt from the transitions that the store gives for the new list, and
            // the result is pushed as a new playlist.
            val windows = TimelineHelper.buildPlayingWindows(videoPlaylist.transitionsFor(newPlaylist), videoPlaylist.supportsTransitions())
            videoPlaylist.setPlaylist(PlaylistUpdate(newPlaylist, windows, true, newSeekPositionMs))
        }

        // The effect changes computed before the removals are applied once, after all videos are
        // gone.
        effectsManager.applyChanges(deleteResult)
    }

    fun findVideoForTransition(transition: TransitionInfo?): TimelineVideo? {
        // The first video whose mediaId equals the transition's left value. A null transition
        // compares null with each mediaId.
        return videoPlaylist.videos().find { transition?.left == it.mediaId }
    }

    /**
     * The editor view model's names: the effects that deleting [videos] would add, update and remove, worked out
     * against the playlist as it is now (nothing is applied; the delete runs later through the redo callback).
     */
    fun removeVideos(videos: List<TimelineVideo>): EffectsChange = computeDeleteResult(this, videos)

    /** The editor view model's name for [createEffectPlacement]. */
    fun calculatePlacement(
        effect: Effect,
        seekPositionMs: Long,
        video: TimelineVideo?,
        requestedTiming: TimelineItem?
    ): EffectPlacement? = createEffectPlacement(effect, seekPositionMs, video, requestedTiming)

    /** The draw sheet's name for [createEffectPlacement] (DrawToolClickListener: the new drawing's place at the playhead). */
    fun createSegment(
        effect: Effect,
        seekPositionMs: Long,
        video: TimelineVideo?,
        requestedTiming: TimelineItem?
    ): EffectPlacement? = createEffectPlacement(effect, seekPositionMs, video, requestedTiming)

    /** The editor view model's name for [findVideoForTransition]. */
    fun findVideo(transition: TransitionInfo?): TimelineVideo? = findVideoForTransition(transition)

    companion object {

        /**
         * Insert videos into the list and shift the effects after the insertion point.
         *
         * @param fromIndex  the position to start insertion from
         * @param videoItems videos to be inserted
         */
        @JvmStatic
        fun addVideoList(manager: TimelineManager, fromIndex: Int, videoItems: List<TimelineVideo>) {
            val effectsManager = manager.effectsManager
            val videoPlaylist = manager.videoPlaylist
            // A snapshot of the playlist before insertion. Music and speed effects are located
            // against this old layout.
            val prevPlaylist = videoPlaylist.videos()
            Log.d(
                "VEV2VideoPlaylist",
                "addAll from index = $fromIndex, count = ${videoItems.size}, seekPositionMs = null"
            )
            val virtualPlaylist = videoPlaylist.videos().toMutableList()
            // The videos are inserted into a copy. A fromIndex below 0 or above the list size
            // makes addAll throw IndexOutOfBoundsException before the store changes.
            virtualPlaylist.addAll(fromIndex, videoItems)

            // position right after the videos placed before the insertion point
            val seekPositionMs =
                if (videoItems.firstOrNull() == null) {
                    -1L
                } else {
                    // The seek lands 1 ms past the videos before the insertion point, which is the
                    // start of the first inserted video. For example, with A (3000) and B (2000)
                    // and fromIndex 1, the seek is 3001. An empty insert gives -1.
                    TrackUtils.totalDuration(virtualPlaylist.take(fromIndex), true) + 1
                }
            val windows = TimelineHelper.buildPlayingWindows(videoPlaylist.transitionsFor(virtualPlaylist), videoPlaylist.supportsTransitions())
            // The playlist changes here, before any effect is touched. The shifts below rely on
            // the inserted duration, not on re-reading every window.
            videoPlaylist.setPlaylist(PlaylistUpdate(virtualPlaylist, windows, true, seekPositionMs))

            Log.d("VEV2TimelineManager", "addVideoList fromIndex = $fromIndex, count = ${videoItems.size}")

            // Read back from the store after setPlaylist. It gives the new total duration that the
            // button and music effects are measured against.
            val newPlaylist = videoPlaylist.videos()
            val insertedDuration = TrackUtils.totalDuration(videoItems, true)

            // Only effects that actually change end up in this list. mapNotNull drops each effect
            // whose branch yields null.
            val effectsTuplesToAdd =
                effectsManager
                    .getEffectList()
                    .mapNotNull { item ->
                        when (item) {
                            is AddAudioButtonEffect ->
                                item.copy(effectDurationMs = TrackUtils.totalDuration(newPlaylist, true))

                            is CaptionsButtonEffect ->
                                item.copy(effectDurationMs = TrackUtils.totalDuration(newPlaylist, true))

                            is EditorMusicEffect -> {
                                // Music that ended exactly at the old playlist end, with
                                // sourceDurationMs greater than that end, grows with the insert,
                                // up to its source duration. For example, an old total of 10000,
                                // an insert of 4000 and music at 2000..10000 with a 20000 ms
                                // source give min(20000, 8000 + 4000) = 12000.
                                val effectEnd = item.startOnTimelineMs + item.effectDurationMs
                                val newDuration =
                                    if (effectEnd == TrackUtils.totalDuration(newPlaylist, true) - insertedDuration &&
                                        item.sourceDurationMs > effectEnd
                                    ) {
                                        min(item.sourceDurationMs, item.effectDurationMs + insertedDuration)
                                    } else {
                                        item.effectDurationMs
                                    }

                                // -1 if the item is not on any window
                                val audioWindow = PlaybackPositions.positionsOf(prevPlaylist, item)
                                    .firstOrNull()?.windowIndex ?: -1

                                // A voice track on or after the insertion window gets its start
                                // pushed by the inserted duration. Other music keeps its start. In
                                // both copies the third and tenth constructor values take
                                // newDuration.
                                val updated =
                                    if (audioWindow != -1 && fromIndex <= audioWindow &&
                                        item.type == MusicEffectType.VOICE
                                    ) {
                                        item.copy(
                                            item.component1(),
                                            item.component2(),
                                            newDuration,
                                            item.component4(),
                                            item.startOnTimelineMs + insertedDuration,
                                            item.component6(),
                                            item.component7(),
                                            item.component8(),
                                            item.component9(),
                                            newDuration
                                        )
                                    } else {
                                        item.copy(
                                            item.component1(),
                                            item.component2(),
                                            newDuration,
                                            item.component4(),
                                            item.component5(),
                                            item.component6(),
                                            item.component7(),
                                            item.component8(),
                                            item.component9(),
                                            newDuration
                                        )
                                    }
                                // A music item that is equal to the old one under
                                // EffectComparison.hasChanged is dropped, so it is not re-applied.
                                updated.takeIf {
                                    EffectComparison.hasChanged(it, item)
                                }
                            }

                            is VisualTimedEffect -> {
                                // Visual effects that start on or after the insertion window are
                                // shifted by the inserted duration and relocated on the timeline.
                                // Effects that start earlier are left alone, even if they reach
                                // past the insertion point.
                                if (item.startRange.index >= fromIndex) {
                                    val start = (item.startTotal + insertedDuration).toInt()
                                    val end = (item.endTotal + insertedDuration).toInt()
                                    item.withRanges(
                                        start,
                                        end,
                                        TimelineEffects.timeline.locate(start, false),
                                        TimelineEffects.timeline.locate(end, false)
                                    ).takeIf { it != item }
                                } else {
                                    null
                                }
                            }

                            is ClipBoundEffect -> {
                                // Speed effects are recomputed by
                                // TimelineEffects.updateSpeedEffect from the old and new
                                // playlists. A null result means no change.
                                TimelineEffects.updateSpeedEffect(
                                    fromIndex,
                                    prevPlaylist,
                                    item,
                                    newPlaylist
                                )
                            }

                            is ObjectEffect -> {
                                // The window in which the object starts decides whether it moves.
                                var itemWindowIndex = TimelineEffects.timeline
                                    .indexAt(item.startOnTimelineMs.toInt())

                                // An end-bound text whose end lies in a later window than its
                                // start is counted one window further on. It then moves when that
                                // later window is at or after the insertion point.
                                if (item is TextEffect && item.isEndBound &&
                                    itemWindowIndex != TimelineEffects.timeline.indexAt(
                                        item.startOnTimelineMs.toInt() + item.effectDurationMs.toInt()
                                    )
                                ) {
                                    itemWindowIndex++
                                }

                                // Objects in a window at or after fromIndex move by the inserted
                                // duration, keeping their length. Objects of any type other than
                                // these four are never moved.
                                val shifted: ObjectEffect? =
                                    if (itemWindowIndex >= fromIndex) {
                                        when (item) {
                                            is StickerEffect ->
                                                item.copy(startOnTimelineMs = item.startOnTimelineMs + insertedDuration)

                                            is TextEffect ->
                                                item.copy(startOnTimelineMs = item.startOnTimelineMs + insertedDuration)

                                            is DrawEffect ->
                                                item.copy(startOnTimelineMs = item.startOnTimelineMs + insertedDuration)

                                            is ImageEffect ->
                                                item.copy(startOnTimelineMs = item.startOnTimelineMs + insertedDuration)

                                            else -> null
                                        }
                                    } else {
                                        null
                                    }

                                // keep only items whose range or fields have changed
                                when {
                                    // Text uses isSameAs, and the other types compare their fields
                                    // one by one. An object whose copy equals the original, which
                                    // happens for example when the inserted duration is 0, is left
                                    // out of the change.
                                    shifted is TextEffect && item is TextEffect ->
                                        shifted.takeIf { !it.isSameAs(item) }

                                    shifted is StickerEffect && item is StickerEffect ->
                                        shifted.takeIf {
                                            it.uuid != item.uuid ||
                                                it.uuid != item.uuid ||
                                                it.source != item.source ||
                                                it.transform != item.transform ||
                                                it.appearance != item.appearance ||
                                                it.startOnTimelineMs != item.startOnTimelineMs ||
                                                it.effectDurationMs != item.effectDurationMs ||
                                                it.layer != item.layer
                                        }

                                    shifted is DrawEffect && item is DrawEffect ->
                                        shifted.takeIf {
                                            it.uuid != item.uuid ||
                                                it.uuid != item.uuid ||
                                                it.source != item.source ||
                                                it.startOnTimelineMs != item.startOnTimelineMs ||
                                                it.effectDurationMs != item.effectDurationMs ||
                                                it.layer != item.layer
                                        }

                                    shifted is ImageEffect && item is ImageEffect ->
                                        shifted.takeIf {
                                            it.uuid != item.uuid ||
                                                it.uuid != item.uuid ||
                                                it.source != item.source ||
                                                it.startOnTimelineMs != item.startOnTimelineMs ||
                                                it.effectDurationMs != item.effectDurationMs ||
                                                it.layer != item.layer
                                        }

                                    else -> null
                                }
                            }

                            else -> null
                        }
                    }

            // This change set holds only updated effects. Insertion never removes an effect.
            effectsManager.applyChanges(
                EffectsChange(effectsTuplesToAdd, emptyList(), emptySet())
            )

            // the predefined effect has to cover the whole new playlist
            effectsManager.getEffectList().find {
                it is AddAudioButtonEffect
            }?.let {
                val duration = TrackUtils.totalDuration(newPlaylist, true)
                Log.d("VEV2Processor", "invalidatePredefinedEffect new duration = $duration")
                effectsManager.updateEffect(
                    (it as AddAudioButtonEffect).copy(effectDurationMs = duration)
                )
            }
        }

        @JvmStatic
        fun findInsertIndex(items: List<TimelineItem>): Int {
            // Only items attached to the timeline count.
            val items = items.filter { it.attachToTimeline }

            // A track anchor's index is returned if there is one. Otherwise the result is the
            // largest index plus 1, so indexes 0, 2 and 5 give 6, and an empty list gives 0.
            return items
                .find { EffectChecks.isTrackAnchor(it) }
                ?.timelineIndex
                // otherwise the biggest index of timeline items plus 1
                ?: items.maxOfOrNull { it.timelineIndex }
                    ?.inc()
                ?: 0
        }

        @JvmStatic
        fun computeDeleteResult(
            manager: TimelineManager,
            videos: List<TimelineVideo>
        ): EffectsChange {
            // Every video's result is worked out against this one snapshot. When two videos are
            // deleted, each is handled as if it were the only one removed, and the results are
            // merged at the end.
            val playlist = manager.videoPlaylist.videos()

            val deleteResults =
                videos.map { video ->
                    val inplaceEffects = manager.effectsManager.getEffectList(true)

                    val videoIndex = TrackUtils.indexOfTrack(playlist, video)
                    val uuid = video.mediaId
                    // A video that is not in the playlist adds nothing to the result.
                    if (videoIndex < 0) {
                        Log.w(
                            "VEV2Processor",
                            "Deleted video is not in the video playlist!",
                            null
                        )

                        EffectsChange(emptyList(), emptyList(), emptySet())
                    } else {
                        val adjustedEffects = mutableListOf<TimelineItem>()
                        val effectsToRemove = mutableListOf<TimelineItem>()

                        // Effects are grouped by the mediaId of the video they sit on. Only the
                        // effect objects are kept from each placed entry.
                        val effectsGroupedByWindow = TimelineEffects.buildVideoUuidToEffectsMap(playlist, inplaceEffects)
                            .mapValues { (_, placedItems) -> placedItems.map { it.effect } }

                        val adjustedVideos = playlist.filterNot { it.mediaId == uuid }

                        // First, deal with the items that are on the window that should be removed
                        effectsGroupedByWindow[uuid].orEmpty().forEach { item ->
                            when (item) {
                                is ClipBoundEffect -> {
                                    effectsToRemove += item
                                }

                                else -> {
                                    TimelineEffects.splitEffect(
                                        item,
                                        videoIndex,
                                        playlist,
                                        adjustedEffects,
                                        effectsToRemove
                                    )
                                }
                            }
                        }

                        // Process timeline items on the remaining windows
                        adjustedVideos.forEach { v ->
                            effectsGroupedByWindow[v.mediaId].orEmpty().forEach { item ->
                                when (item) {
                                    is ClipBoundEffect -> {
                                        // A speed effect whose recomputed form is non-null is
                                        // added as adjusted. A null result leaves it out of both
                                        // lists.
                                        TimelineEffects.updateSpeedEffect(
                                            videoIndex,
                                            playlist,
                                            item,
                                            adjustedVideos
                                        )
                                            ?.let { effect ->
                                                adjustedEffects += effect
                                            }
                                    }

                                    else -> {
                                        // The window of a window-bound text is found from its end
                                        // time.
                                        val time = item.startOnTimelineMs + item.effectDurationMs
                                        if (item is TextEffect && EffectChecks.isWindowBound(item)) {
                                            val itemWindowIndex = TimelineEffects.timeline.indexAt(
                                                time
                                                    .toInt()
                                            )
                                            val deletedWindowIndex = videoIndex

                                            // A bound text that ends in the deleted window is
                                            // removed. One that ends after it moves left by the
                                            // deleted video's outputDurationMs, so a start of
                                            // 12000 with a 4000 ms video becomes 8000. One that
                                            // ends before it is not included.
                                            if (itemWindowIndex == deletedWindowIndex) {
                                                effectsToRemove += item
                                            } else if (itemWindowIndex > deletedWindowIndex) {
                                                val newTimelineStart =
                                                    item.startOnTimelineMs - video.outputDurationMs
                                                adjustedEffects += item.copy(startOnTimelineMs = newTimelineStart)
                                            }
                                        } else {
                                            TimelineEffects.splitEffect(
                                                item,
                                                videoIndex,
                                                playlist,
                                                adjustedEffects,
                                                effectsToRemove
                                            )
                                        }
                                    }
                                }
                            }
                        }

                        // The set drops removals that were added twice.
                        val itemsToRemove = effectsToRemove.toSet()

                        EffectsChange(adjustedEffects, emptyList(), itemsToRemove)
                    }
                }

            // Adjusted effects are joined in the order of the deleted videos. All removals are
            // merged into one set.
            return EffectsChange(
                deleteResults.flatMap { it.toAdd },
                emptyList(),
                deleteResults.flatMap { it.toRemove }.toSet()
            )
        }

        /**
         * Replaces [video] in the playlist and adjusts the effects to its new timing.
         */
        @JvmStatic
        fun updateVideo(
            manager: TimelineManager,
            video: TimelineVideo,
            fixEffectsPosition: Boolean = true,
            fixEffectDuration: Boolean = false
        ) {
            val effectsManager = manager.effectsManager
            val videoPlaylist = manager.videoPlaylist
            val videos = videoPlaylist.videos()

            // The video is found by TrackUtils.indexOfTrack. A result below 0 still builds a
            // change set, but the store is not updated.
            val index = TrackUtils.indexOfTrack(videos, video)
            val speed = video.speed

            // The result is a rescale when fixEffectDuration is set, a trim-driven move when only
            // fixEffectsPosition is set, and null otherwise. Null falls back to re-trimming every
            // effect after the replacement.
            val effectsDelta: EffectsChange? =
                when {
                    fixEffectDuration -> {
                        val videoItems = effectsManager.getEffectList(true)
                        // Adjustments start from whatever EffectLists.retained returns for the
                        // current list.
                        val itemsToAdjust = EffectLists.retained(videoItems)
                        // Holds uuids of music to drop. They are passed as the removal set of the
                        // result.
                        val itemsToSkip = mutableSetOf<Any>()

                        // A copy of the playlist with the new version of the video in place. New
                        // positions are measured against this copy, and old positions against the
                        // videos list.
                        val adjustedPlaylist = videos.toMutableList()
                        val adjustedIndex = TrackUtils.indexOfTrack(adjustedPlaylist, video)
                        if (adjustedIndex >= 0) {
                            adjustedPlaylist[adjustedIndex] = video
                        }

                        val windowRanges = FrameRanges()
                        // Ranges over the old playlist. They answer which old window an effect
                        // started in.
                        windowRanges.setup(videos, true)

                        val currentWindowStart = TimelineEffects.timeline.prefixSum(index)
                        // This branch reads videos[index], so the video has to be in the playlist
                        // here.
                        val currentVideo = videos[index]
                        val newVideoTiming = video.outputDurationMs
                        val currentVideoTiming = currentVideo.timelineDurationMs()

                        // The ratio of new speed to old speed. Going from 1.0 to 2.0 gives 2, and
                        // times inside the changed window are divided by it.
                        val timelineFactor = speed / currentVideo.speed

                        for (item in videoItems) {
                            // Speed effects on videos after the changed one are reset to span
                            // their whole video: from the summed duration before it to that plus
                            // rangeDurationMs, at positions 0 and the duration in that window.
                            // Speed effects on or before the changed video are not added.
                            if (item is ClipBoundEffect) {
                                val itemVideo = TrackUtils.videoOf(adjustedPlaylist, item)
                                if (itemVideo != null) {
                                    val itemVideoIndex = TrackUtils.indexOfTrack(adjustedPlaylist, itemVideo)
                                    if (itemVideoIndex > adjustedIndex) {
                                        val videoStart = TrackUtils.sumDurationBeforeUuid(adjustedPlaylist, itemVideo.mediaId, false)
                                        val videoDuration = itemVideo.rangeDurationMs.toInt()
                                        itemsToAdjust.add(
                                            item.withRange(
                                                videoStart.toInt(),
                                                (videoStart + videoDuration).toInt(),
                                                PlaybackPosition(itemVideoIndex, 0),
                                                PlaybackPosition(itemVideoIndex, videoDuration)
                                            )
                                        )
                                    }
                                }
                                continue
                            }

                            // Transitions that start on or after the changed window move by the
                            // change in that window's length. An old timing of 6000 and a new one
                            // of 3000 move a start of 9000 to 6000. Only a transition on the
                            // changed window itself gets its in-window start offset recomputed.
                            if (item is VisualTimedEffect && item.effect is BaseTransitionEffectDrawable) {
                                var startPosition = item.startRange
                                val itemWindowStart = windowRanges.indexAt(item.startTotal)
                                if (itemWindowStart >= index) {
                                    val timeLineStartUpdated = (item.startTotal + newVideoTiming - currentVideoTiming).toInt()
                                    val timelineEndUpdated = (item.effectDurationMs + timeLineStartUpdated).toInt()
                                    if (itemWindowStart <= index) {
                                        val videosBefore = TrackUtils.totalDuration(adjustedPlaylist.take(index), true)
                                        startPosition = PlaybackPosition(
                                            startPosition.windowIndex,
                                            (timeLineStartUpdated - videosBefore).toInt()
                                        )
                                    }
                                    itemsToAdjust.add(
                                        item.withRanges(
                                            timeLineStartUpdated,
                                            timelineEndUpdated,
                                            startPosition,
                                            item.endRange
                                        )
                                    )
                                }
                                continue
                            }

                            // The first and last old windows the item covers. When the positions
                            // are empty, they fall back to range lookups, with 30 ms added to the
                            // start so the lookup lands inside its window.
                            val videosOnPlaybackPositionOld = PlaybackPositions.positionsOf(videos, item)
                            val itemEnd = item.startOnTimelineMs + item.effectDurationMs
                            val playbackStartOld =
                                videosOnPlaybackPositionOld.firstOrNull()?.windowIndex
                                    ?: windowRanges.getRange((item.startOnTimelineMs + 30L).toInt()).index
                            val playbackEndOld =
                                videosOnPlaybackPositionOld.lastOrNull()?.windowIndex
                                    ?: windowRanges.getRange(itemEnd.toInt()).index
                            // The old end of the item's start window.
                            val startWindowEnd = TrackUtils.totalDuration(videos.take(playbackStartOld + 1), false)
                            // True when the item starts at or before the changed window and either
                            // spans no later window or does not start exactly at its start
                            // window's end.
                            val isWithinCurrentWindow = playbackStartOld <= index &&
                                (playbackStartOld >= playbackEndOld || item.startOnTimelineMs != startWindowEnd)

                            // A window-bound text after the changed video keeps its length and
                            // moves by the change in that video's length. A null result from
                            // retimeEffect is skipped.
                            if (playbackStartOld > adjustedIndex && item is TextEffect && EffectChecks.isWindowBound(item)) {
                                // May be moved to another playing window
                                EditorUtils.retimeEffect(
                                    item,
                                    item.startOnTimelineMs + (newVideoTiming - currentVideoTiming),
                                    item.effectDurationMs
                                )?.let {
                                    itemsToAdjust.add(it)
                                }
                            } else if (playbackEndOld == index) {
                                // Effects are shrinking or transform to the next playing window
                                if (item is EditorMusicEffect) {
                                    val playlistDuration = TrackUtils.totalDuration(adjustedPlaylist, true)
                                    // Music that would start less than 500 ms before the new
                                    // playlist end is dropped by uuid instead of being rescaled.
                                    if (playlistDuration - item.startOnTimelineMs < 500L) {
                                        // Remove music inplace at the end
                                        itemsToSkip.add(item.uuid)
                                        continue
                                    }
                                }

                                // An item that starts before the changed window keeps its start.
                                // One that starts inside it keeps its offset divided by the
                                // factor: a window start of 4000, an item at 6000 and a factor of
                                // 2 give 5000.
                                val position = if (playbackStartOld < index) {
                                    item.startOnTimelineMs.toInt()
                                } else {
                                    val windowStart = TrackUtils.totalDuration(videos.take(playbackStartOld), true).toInt()
                                    ((item.startOnTimelineMs - windowStart) / timelineFactor + windowStart).toInt()
                                }

                                // For an item that starts earlier, the parts on other windows stay
                                // the same and only the part on the changed window is divided by
                                // the factor. Otherwise the whole duration is divided, so 4000 ms
                                // at a factor of 2 becomes 2000.
                                val duration = if (playbackStartOld < index) {
                                    val currentPosition = videosOnPlaybackPositionOld.firstOrNull { it.windowIndex == index }
                                    val currentPart = (currentPosition?.offsetMs ?: 0) / timelineFactor
                                    PlaybackPositions.totalDurationMs(
                                        videosOnPlaybackPositionOld.filter { it.windowIndex != index }
                                    ) + currentPart
                                } else {
                                    item.effectDurationMs / timelineFactor
                                }

                                // TimelineEffects.rescaleEffect builds the rescaled item from the
                                // old and new playlists. A null result adds nothing.
                                TimelineEffects.rescaleEffect(
                                    item,
                                    adjustedIndex,
                                    timelineFactor,
                                    videos,
                                    position,
                                    duration.toInt(),
                                    adjustedPlaylist
                                )?.let {
                                    itemsToAdjust.add(it)
                                }
                            } else if (playbackStartOld == index && isWithinCurrentWindow) {
                                // The item starts on the changed window
                                val playlistDuration = TrackUtils.totalDuration(adjustedPlaylist, true)
                                val windowStart = currentWindowStart.toLong()
                                // The part of the item inside the old window, from its start to
                                // the window end. It is scaled and re-anchored to the new window
                                // end. Example: a window start of 0, an old timing of 8000 and a
                                // new one of 4000 (factor 2), with an item at 6000 lasting 5000,
                                // give a visible part of 2000, a scaled part of 1000, a start of
                                // 3000, and a duration of 5000 - 1000 = 4000.
                                val visiblePart = windowStart + currentVideoTiming - item.startOnTimelineMs
                                val scaledPart = (visiblePart / timelineFactor).toInt().toLong()
                                val startAdjust = (windowStart + newVideoTiming - scaledPart).toInt()
                                val durationAdjust = if (timelineFactor > 1.0f) {
                                    item.effectDurationMs - scaledPart
                                } else {
                                    item.effectDurationMs - visiblePart + scaledPart
                                }

                                val effect: TimelineItem? = when (item) {
                                    is VisualTimedEffect -> {
                                        // Visual effects are relocated with ranges built on the
                                        // adjusted playlist, not the shared timeline.
                                        val ranges = FrameRanges()
                                        ranges.update(adjustedPlaylist, true)
                                        val endAdjust = (startAdjust + durationAdjust).toInt()
                                        item.withRanges(
                                            startAdjust,
                                            endAdjust,
                                            ranges.locate(startAdjust, false),
                                            ranges.locate(endAdjust, false)
                                        )
                                    }

                                    is EditorMusicEffect -> {
                                        // A voice track keeps its start and is only shortened to
                                        // fit the new playlist end. It is added only when its
                                        // length actually changes.
                                        if (item.type == MusicEffectType.VOICE) {
                                            val newDuration = min(
                                                item.effectDurationMs,
                                                playlistDuration - item.startOnTimelineMs
                                            )
                                            if (newDuration != item.effectDurationMs) {
                                                EditorUtils.retimeEffect(item, item.startOnTimelineMs, newDuration)
                                            } else {
                                                null
                                            }
                                        } else {
                                            EditorUtils.retimeEffect(item, startAdjust.toLong(), durationAdjust)
                                        }
                                    }

                                    else -> EditorUtils.retimeEffect(item, startAdjust.toLong(), durationAdjust)
                                }

                                effect?.let {
                                    itemsToAdjust.add(it)
                                }
                            } else if (playbackStartOld < index && playbackEndOld >= index) {
                                // The item crosses the changed window
                                val newDuration = item.effectDurationMs - currentVideoTiming + newVideoTiming
                                TimelineEffects.rescaleEffect(
                                    item,
                                    adjustedIndex,
                                    timelineFactor,
                                    videos,
                                    item.startOnTimelineMs.toInt(),
                                    newDuration.toInt(),
                                    adjustedPlaylist
                                )?.let {
                                    itemsToAdjust.add(it)
                                }
                            } else if (!isWithinCurrentWindow) {
                                // The item is moved together with its window
                                val startVideo = videos.getOrNull(playbackStartOld)
                                if (startVideo != null) {
                                    val startVideoUuid = startVideo.mediaId
                                    val newVideoStart = TrackUtils.sumDurationBeforeUuid(adjustedPlaylist, startVideoUuid, true).toInt()
                                    val oldVideoStart = TrackUtils.sumDurationBeforeUuid(videos, startVideoUuid, true).toInt()
                                    val itemStartOffset = max(0L, item.startOnTimelineMs - oldVideoStart)
                                    val newItemStart = (newVideoStart + itemStartOffset).toInt()
                                    // itemStartOffset is clamped at 0, so the duration is the sum
                                    // of the item's parts on windows after the changed one.
                                    val effectiveDuration =
                                        if (itemStartOffset >= 0L) {
                                            PlaybackPositions.totalDurationMs(
                                                videosOnPlaybackPositionOld.filter { it.windowIndex > index }
                                            )
                                        } else {
                                            newVideoTiming
                                        }

                                    val effectData: TimelineItem? =
                                        if (item is VisualTimedEffect) {
                                            val ranges = FrameRanges()
                                            ranges.update(adjustedPlaylist, true)
                                            item.withRanges(
                                                newItemStart,
                                                (newItemStart + effectiveDuration).toInt(),
                                                ranges.locate(newItemStart, true),
                                                item.endRange
                                            )
                                        } else {
                                            EditorUtils.retimeEffect(item, newItemStart.toLong(), effectiveDuration)
                                        }

                                    effectData?.let {
                                        itemsToAdjust.add(it)
                                    }
                                }
                            }
                        }

                        // The adjusted items are updates, and the dropped music uuids are the
                        // removals.
                        EffectsChange(itemsToAdjust, emptyList(), itemsToSkip)
                    }

                    fixEffectsPosition -> {
                        // This branch uses the plain effect list, while the rescale branch uses
                        // the in-place one.
                        val videoItems = effectsManager.getEffectList()
                        val videoIndex = TrackUtils.indexOfTrack(videos, video)
                        val uuid = video.mediaId

                        if (videoIndex != -1) {
                            val itemsToAdjust = ArrayList<TimelineItem>()
                            val itemsToSkip = ArrayList<TimelineItem>()
                            // Track anchors are handled apart from the other items: only text
                            // anchors are moved, and only against window boundaries.
                            val anchoredItems = videoItems.filter { EffectChecks.isTrackAnchor(it) }
                            var otherItems = videoItems.filter { !EffectChecks.isTrackAnchor(it) }

                            val currentVideo = videos.first { it.mediaId == uuid }

                            // A change in trimStartMs means the start was trimmed or extended. Any
                            // other change is treated as a change at the end.
                            if (video.trimStartMs != currentVideo.trimStartMs) {
                                if (video.trimStartMs > currentVideo.trimStartMs) {
                                    // The start of the video was trimmed
                                    val trimmedMs = ((video.trimStartMs - currentVideo.trimStartMs) / speed).toLong()
                                    for (item in otherItems) {
                                        // Speed effects on this video are re-fitted by
                                        // PlaybackPositions.adjust. Those on later videos move
                                        // left by the trim and keep their window positions.
                                        if (item is ClipBoundEffect) {
                                            val itemVideo = TrackUtils.videoOf(videos, item)
                                            if (itemVideo?.mediaId == uuid) {
                                                PlaybackPositions.adjust(video, videos, item)?.let {
                                                    itemsToAdjust.add(it)
                                                }
                                            } else if (itemVideo != null) {
                                                val itemVideoIndex = TrackUtils.indexOfTrack(videos, itemVideo)
                                                if (itemVideoIndex >= 0 && itemVideoIndex > videoIndex) {
                                                    itemsToAdjust.add(
                                                        item.withRange(
                                                            (item.startTotal - trimmedMs).toInt(),
                                                            (item.endTotal - trimmedMs).toInt(),
                                                            item.startRange,
                                                            item.endRange
                                                        )
                                                    )
                                                }
                                            }
                                        } else {
                                            // The window in which the item starts. Adding 30 ms
                                            // keeps a start on a boundary inside its window.
                                            val startWindow = TimelineEffects.timeline
                                                .locate((item.startOnTimelineMs + 30L).toInt(), false)
                                                .index
                                            val adjusted = if (startWindow <= videoIndex) {
                                                // Example: a video starting at 4000 with a trim of
                                                // 1000 gives a new video start of 5000. An item on
                                                // that video at 4500 lasting 2000 ends at 6500,
                                                // overlaps by 1500 and gets a new duration of 1500.
                                                // It does not start after the trim and is on the
                                                // video, so the shift is -500 and the trim is 500.
                                                val newPlaylistEnd = TrackUtils.totalDuration(videos, true) - trimmedMs
                                                val videoStart = TrackUtils.sumDurationBeforeUuid(videos, uuid, true)
                                                val newVideoStart = videoStart + trimmedMs
                                                val itemEnd = item.startOnTimelineMs + item.effectDurationMs
                                                val overlap = itemEnd - newVideoStart
                                                val isOnVideo = startWindow == videoIndex
                                                val newDuration =
                                                    if (itemEnd <= newPlaylistEnd && !isOnVideo) {
                                                        item.effectDurationMs
                                                    } else {
                                                        min(item.effectDurationMs, overlap)
                                                    }
                                                val startsAfterTrim = item.startOnTimelineMs >= newVideoStart
                                                val trim = item.effectDurationMs - newDuration
                                                val shift = when {
                                                    startsAfterTrim -> -trimmedMs
                                                    isOnVideo -> -(item.startOnTimelineMs - videoStart)
                                                    newDuration < item.effectDurationMs -> item.startOnTimelineMs - trimmedMs
                                                    else -> 0L
                                                }
                                                EditorUtils.trimEffect(item, trim, shift, TimelineEffects.timeline, false)
                                            } else {
                                                // Items in later windows keep their length and move
                                                // left by the trimmed time.
                                                EditorUtils.trimEffect(item, 0L, -trimmedMs, TimelineEffects.timeline, true)
                                            }
                                            // Except for speed effects, an item left shorter than
                                            // 500 ms is removed instead of adjusted.
                                            if (adjusted !is ClipBoundEffect && adjusted.effectDurationMs < 500L) {
                                                itemsToSkip.add(adjusted)
                                            } else {
                                                itemsToAdjust.add(adjusted)
                                            }
                                        }
                                    }

                                    // The summed length of the windows before the changed video.
                                    // Adding the trim gives the boundary that anchored text can no
                                    // longer reach below.
                                    val windowsBefore = TimelineEffects.timeline.buildRanges()
                                        .take(videoIndex)
                                        .sumOf { it.durationMs() }
                                    val trimBoundary = max(0L, windowsBefore + trimmedMs)
                                    for (item in anchoredItems) {
                                        if (item is TextEffect) {
                                            val duration = item.effectDurationMs
                                            val start = item.startOnTimelineMs
                                            val end = start + duration
                                            if (TimelineEffects.timeline.indexAt(end.toInt()) >= videoIndex) {
                                                // Example: windows before summing to 4000 and a trim
                                                // of 1000 give a boundary of 5000. A text at
                                                // 4200..7200 keeps 2200 ms, which is under its 3000,
                                                // so it moves to max(4000, 3200) = 4000 with a
                                                // duration of 2200. Less than 500 ms remaining
                                                // removes it.
                                                val remaining = end - trimBoundary
                                                if (remaining < 500L) {
                                                    itemsToSkip.add(item)
                                                } else {
                                                    val newStart = max(windowsBefore, start - trimmedMs)
                                                    itemsToAdjust.add(
                                                        if (remaining > duration) {
                                                            item.copy(startOnTimelineMs = newStart)
                                                        } else {
                                                            item.copy(startOnTimelineMs = newStart, effectDurationMs = remaining)
                                                        }
                                                    )
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // The start of the video was extended
                                    val placedItems = TimelineEffects.buildVideoUuidToEffectsMap(videos, otherItems)[uuid] ?: emptyList()
                                    // Positive when the start was extended. Items on this video
                                    // move right by this amount through trimEffect, and speed
                                    // effects are re-fitted.
                                    val shift = currentVideo.trimStartMs - video.trimStartMs
                                    val shiftedItems = ArrayList<TimelineItem>()
                                    for (placed in placedItems) {
                                        val placedItem = placed.effect
                                        val adjusted = if (placedItem is ClipBoundEffect) {
                                            PlaybackPositions.adjust(video, videos, placedItem)
                                        } else {
                                            EditorUtils.trimEffect(placedItem, 0L, shift, TimelineEffects.timeline, false)
                                        }
                                        if (adjusted != null) {
                                            shiftedItems.add(adjusted)
                                        }
                                    }
                                    itemsToAdjust.addAll(shiftedItems)
                                    // Window-bound text that ends on or after the changed video
                                    // moves by the same amount. Anchored items of other kinds are
                                    // not touched.
                                    for (item in anchoredItems) {
                                        val itemEnd = item.startOnTimelineMs + item.effectDurationMs
                                        val itemWindowIndex = TimelineEffects.timeline.indexAt(itemEnd.toInt())
                                        if (item is TextEffect && EffectChecks.isWindowBound(item) && itemWindowIndex >= videoIndex) {
                                            itemsToAdjust.add(item.copy(startOnTimelineMs = item.startOnTimelineMs + shift))
                                        }
                                    }
                                }
                            } else {
                                // The end of the video was changed
                                val trimmedMs = ((currentVideo.trimEndMs - video.trimEndMs) / speed).toLong()
                                // Ranges for the playlist with the new video, built here because
                                // the store is updated only after the change set is computed.
                                val updatedVideos = videos.map { if (it.mediaId == uuid) video else it }
                                val updatedRanges = FrameRanges()
                                updatedRanges.update(updatedVideos, true)
                                val playlistDuration = updatedRanges.totalDuration
                                // A zero-length updated playlist leaves the other items as they
                                // were. They are still checked against the 500 ms minimum below.
                                if (playlistDuration > 0L) {
                                    val adjustedItems = ArrayList<TimelineItem>()
                                    for (item in otherItems) {
                                        // For speed effects, the one on this video is re-fitted,
                                        // later ones move by the end trim, and earlier ones become
                                        // null. Null items leave the list, so they are neither
                                        // updated nor removed.
                                        val adjusted: TimelineItem? = if (item is ClipBoundEffect) {
                                            val itemVideo = TrackUtils.videoOf(videos, item)
                                            if (itemVideo?.mediaId == uuid) {
                                                PlaybackPositions.adjust(video, videos, item)
                                            } else if (itemVideo != null) {
                                                val currentIndex = TrackUtils.indexOfTrack(videos, video)
                                                val itemVideoIndex = TrackUtils.indexOfTrack(videos, itemVideo)
                                                if (itemVideoIndex >= 0 && itemVideoIndex > currentIndex) {
                                                    item.withRange(
                                                        (item.startTotal - trimmedMs).toInt(),
                                                        (item.endTotal - trimmedMs).toInt(),
                                                        item.startRange,
                                                        item.endRange
                                                    )
                                                } else {
                                                    null
                                                }
                                            } else {
                                                null
                                            }
                                        } else {
                                            val itemEnd = item.startOnTimelineMs + item.effectDurationMs
                                            // An ordinary item that still ends within the new
                                            // playlist is passed through trimEffect with no trim
                                            // and no shift against the updated ranges.
                                            if (itemEnd <= playlistDuration && item !is AddAudioButtonEffect &&
                                                item !is CaptionsButtonEffect && item !is EditorMusicEffect
                                            ) {
                                                EditorUtils.trimEffect(item, 0L, 0L, updatedRanges, false)
                                            } else {
                                                // An item that runs past the new end is cut by the
                                                // overflow: ending at 10000 with a 9000 ms playlist
                                                // cuts 1000. Music that the cut leaves unchanged,
                                                // and button or music items that end before the new
                                                // end, become null.
                                                val overflow = itemEnd - playlistDuration
                                                if (overflow >= 0L) {
                                                    val trimmed = EditorUtils.trimEffect(item, overflow, 0L, updatedRanges, false)
                                                    if (item is EditorMusicEffect && item == trimmed) null else trimmed
                                                } else {
                                                    null
                                                }
                                            }
                                        }
                                        if (adjusted != null) {
                                            adjustedItems.add(adjusted)
                                        }
                                    }
                                    // From here on, the remaining items are the ones kept from the
                                    // step above.
                                    otherItems = adjustedItems
                                }

                                for (item in otherItems) {
                                    // Except for speed effects, items under 500 ms are removed and
                                    // the rest are updated.
                                    if (item !is ClipBoundEffect && item.effectDurationMs < 500L) {
                                        itemsToSkip.add(item)
                                    } else {
                                        itemsToAdjust.add(item)
                                    }
                                }

                                // The new end of the changed video's window in the updated ranges.
                                val windowsEnd = updatedRanges.windows()
                                    .take(videoIndex + 1)
                                    .sumOf { it.durationMs() }
                                for (item in anchoredItems) {
                                    if (item is TextEffect) {
                                        val duration = item.effectDurationMs
                                        val start = item.startOnTimelineMs
                                        val itemEnd = start.toInt() + duration.toInt()
                                        val previousRanges = FrameRanges()
                                        previousRanges.update(videos, false)
                                        // The window that holds the text's end, once in ranges
                                        // over the old videos and once on the shared timeline.
                                        val previousWindow = previousRanges.indexAt(itemEnd)
                                        val currentWindow = TimelineEffects.timeline.indexAt(itemEnd)
                                        // Text that starts after the changed window is removed if
                                        // its end window number grew or is not after the video.
                                        // Otherwise it moves by the end trim, with a start clamped
                                        // at 0 when the trim is positive.
                                        val adjusted: TextEffect? = if (start >= windowsEnd) {
                                            if (currentWindow > previousWindow) {
                                                itemsToSkip.add(item)
                                                null
                                            } else if (currentWindow > videoIndex) {
                                                item.copy(
                                                    startOnTimelineMs =
                                                    if (trimmedMs < 0L) abs(trimmedMs) + start else max(0L, start - trimmedMs)
                                                )
                                            } else {
                                                itemsToSkip.add(item)
                                                null
                                            }
                                        } else if (previousWindow > videoIndex) {
                                            item.copy(startOnTimelineMs = start - trimmedMs)
                                        } else {
                                            val end = itemEnd.toLong()
                                            // Text that reaches past the new window end loses the
                                            // overshoot: an end of 9000 against a window end of
                                            // 8000 takes 2000 ms down to 1000. Text that fits is
                                            // left out of the change.
                                            if (end >= windowsEnd) {
                                                // fails for a window index out of range
                                                updatedRanges.windows()[videoIndex]
                                                item.copy(effectDurationMs = duration - (end - windowsEnd))
                                            } else {
                                                null
                                            }
                                        }
                                        // An adjusted text that ends up under 500 ms goes to the
                                        // removals.
                                        if (adjusted != null) {
                                            if (adjusted.effectDurationMs < 500L) {
                                                itemsToSkip.add(adjusted)
                                            } else {
                                                itemsToAdjust.add(adjusted)
                                            }
                                        }
                                    }
                                }
                            }

                            EffectsChange(itemsToAdjust, emptyList(), itemsToSkip.toSet())
                        } else {
                            // A video that is not in the playlist yields an empty change in this
                            // mode.
                            EffectsChange(emptyList(), emptyList(), emptySet())
                        }
                    }

                    else -> null
                }

            // The store is updated only after the change set is built, because every branch above
            // measures old positions against the playlist before replacement.
            if (index >= 0) {
                videoPlaylist.replaceVideo(index, video, fixEffectDuration)
            }

            // With neither flag set, every in-place effect is passed through trimEffect with no
            // trim and no shift, using the store's ranges read after replaceVideo.
            val timelineEffects =
                effectsDelta ?: run {
                    val inplaceEffects = effectsManager.getEffectList(true)
                    val timeRanges = videoPlaylist.ranges

                    EffectsChange(
                        inplaceEffects.map {
                            EditorUtils.trimEffect(it, 0L, 0L, timeRanges, false)
                        },
                        emptyList(),
                        emptySet()
                    )
                }

            // A single applyChanges call applies all adjustments and removals for this update.
            effectsManager.applyChanges(timelineEffects)
        }
    }
}
