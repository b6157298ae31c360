/*
 * Holds shared timeline state and the helpers that create, place and retime effects on the editor
 * timeline. The shared FrameRanges timeline turns frame positions into ranges for
 * createClipEffect, durationProvider sizes the predefined button effects, and maxTrackCount bounds
 * the track search. When clips are removed or their speed changes, splitEffect, rescaleEffect and
 * updateSpeedEffect recompute an effect's placement from the clip lists before and after the
 * change. buildVideoUuidToEffectsMap groups effects by the clip they fall in, and
 * mergeEffectUpdates combines TransitionData lists by matching their left or right keys.
 */
package app.editor.ui

import android.content.Context
import android.net.Uri
import android.os.ParcelUuid
import android.util.Log
import android.util.Size
import app.decoder.EditorUtils
import app.drafts.LazyProvider
import app.effects.transition.TransitionData
import effects3.AddAudioButtonEffect
import effects3.CaptionsButtonEffect
import app.effects3.EffectRegistry
import effects3.TextEffect
import app.editor9.EffectFactoryFragment
import app.editor9.TimelineSegment
import app.parcel.base.Range2
import app.parcel.base.VideoRecordRange
import app.util3.AppUtils
import app.utils.CommonUtils
import app.video.FrameRanges
import app.video.TrackUtils
import effects2.SpeedTimedEffect
import effects2.TimelineEffect
import effects2.TimelineItem
import effects2.VisualTimedEffect
import app.effects.render.EffectBase
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.core.effects.PlacedEffect
import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.circliva.circliva.R
import speed.SpeedEffect
import java.util.LinkedHashMap
import java.util.UUID
import kotlin.math.max
import kotlin.math.min

object TimelineEffects {

    private const val TAG = "VEV2Processor"

    /**
     * This is shared and mutable, and createClipEffect reads it, so it must already reflect the
     * current clips; splitEffect builds its own local FrameRanges instead.
     */
    var timeline = FrameRanges()
    /**
     * Highest track index that findFreeTimelineIndex tries. The range is inclusive, so the default
     * of 2 gives three rows, 0 to 2.
     */
    @JvmField
    var maxTrackCount = 2
    /**
     * Must be assigned before its first read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var effectStore: EffectFactoryFragment
    /**
     * Called afresh on every buildPredefinedEffects, so replacing it changes the duration of
     * buttons built after that.
     */
    @Suppress("UNCHECKED_CAST")
    var durationProvider: () -> Long = LazyProvider(4) as () -> Long

    fun buildPredefinedEffects(
        context: Context,
        hasMusicEffect: Boolean,
        timelineIndex: Int,
        autoCaptionsEnabled: Boolean
    ): List<TimelineItem> {
        val duration = durationProvider()

        android.util.Log.d(TAG, "buildPredefinedEffects duration = $duration, " +
                "firstAvailableTimelineIndex = $timelineIndex, " +
                "supportsGarneRex = $hasMusicEffect, " +
                "shouldAutoStartCaptions = $autoCaptionsEnabled")

        // Captions win: when both flags are set, only the captions button is returned, placed on
        // timelineIndex; the audio button gets no track index here. With neither flag set the list
        // is empty.
        if (autoCaptionsEnabled) {
            return listOf(
                CaptionsButtonEffect(
                    ParcelUuid(UUID.randomUUID()),
                    duration,
                    0,
                    timelineIndex,
                    context.getString(R.string.caption_generating)
                )
            )
        }

        if (hasMusicEffect) {
            return listOf(
                AddAudioButtonEffect(
                    ParcelUuid(UUID.randomUUID()),
                    duration,
                    0,
                    sourceTitle = context.getString(R.string.music_add_audio)
                )
            )
        }

        return emptyList()
    }

    fun buildVideoUuidToEffectsMap(
        videos: List<VideoRecordRange>,
        effects: List<TimelineItem>
    ): LinkedHashMap<ParcelUuid, MutableList<EffectOffset>> {
        android.util.Log.d("VEV2TimelineManager", "buildVideoUuidToEffectsMap")

        // Keyed by clip mediaId; the linked map keeps clips in the order their first effect was
        // found, not in timeline order.
        val map = linkedMapOf<ParcelUuid, MutableList<EffectOffset>>()
        effects.forEach { effect ->
            var accumulated = 0L
            for (video in videos) {
                // A locked text effect is located by its end point rather than its start. For
                // example, with clips of 3000 and 2000 ms, locked text at 2500 lasting 1000 looks
                // up 3500 and lands in the second clip.
                val startMs =
                    if (effect is TextEffect && AppUtils.isEffectLocked(effect)) {
                        effect.startOnTimelineMs + effect.effectDurationMs
                    } else {
                        effect.startOnTimelineMs
                    }
                // Each clip covers a half-open interval, so with a first clip of 3000 ms a point
                // at exactly 3000 belongs to the next clip. A point past the last clip leaves the
                // effect out of the map.
                if (accumulated <= startMs && startMs < accumulated + video.outputDurationMs) {
                    // A speed effect that falls in a clip other than its source is dropped rather
                    // than attached to that clip.
                    if (effect is SpeedTimedEffect && effect.sourceUuid != video.mediaId) {
                        break
                    }
                    val effectOffset = EffectOffset(
                        effect = effect,
                        offsetFromStartOfVideo = effect.startOnTimelineMs - accumulated
                    )
                    val videoUuid = video.mediaId
                    if (map.containsKey(videoUuid)) {
                        map[videoUuid]?.add(effectOffset)
                    } else {
                        map[videoUuid] = mutableListOf(effectOffset)
                    }
                    // Stops at the first matching clip, so each effect appears in at most one
                    // list.
                    break
                } else {
                    accumulated += video.outputDurationMs
                }
            }
        }
        return map
    }


    fun createClipEffect(
        effect: EffectBase,
        startFrame: Int,
        durationFrames: Int,
        id: ParcelUuid?,
        trackIndex: Int
    ): VisualTimedEffect {
        // Both ends go through the shared timeline with the flag false, and a null id gets a fresh
        // random UUID.
        val start = timeline.locate(startFrame, false)
        val end = timeline.locate(startFrame + durationFrames, false)
        return VisualTimedEffect(
            effect,
            start,
            startFrame,
            end,
            startFrame + durationFrames,
            trackIndex,
            parcelUuid = id ?: ParcelUuid(UUID.randomUUID())
        )
    }

    fun createTimedEffect(
        info: Effect,
        range: TimelineSegment,
        size: Size,
        target: TimelineItem?,
        uuid: ParcelUuid?
    ): TimelineEffect? {
        val provider = info.provider
        // Only EffectDrawable and SpeedEffect results become a timed entry. Other kinds are logged and fall
        // through with null.
        val timedEntry: PlacedEffect? = if (provider != null) {
            val effect = provider.provide()
            if (effect != null) {
                if (effect is EffectDrawable) {
                    effect
                } else if (effect is SpeedEffect) {
                    effect
                } else {
                    android.util.Log.w(TAG, "Not supported effect = $info", null)
                    null
                }
            } else {
                null
            }
        } else {
            null
        }

        // Every visual result gets this fresh id; the speed branch uses the caller's uuid instead,
        // which may be null.
        val effectId = ParcelUuid(UUID.randomUUID())
        var result: TimelineEffect? = null

        // Tested before the general EffectDrawable branch, so an entry that matches both takes
        // this path and uses info.effectUri whatever its type.
        if (timedEntry is BaseTransitionEffectDrawable) {
            result = VisualTimedEffect(
                timedEntry,
                range.startPosition,
                range.effectStartMs,
                range.endPosition,
                range.effectEndMs,
                range.trackIndex,
                info.effectUri,
                info.title,
                parcelUuid = effectId
            )
        } else if (timedEntry is EffectDrawable) {
            // Type 1 takes its Uri from info.previewUri, falling back to Uri.EMPTY. Type 4 uses info.effectUri. Any
            // other type yields no effect.
            result = when (timedEntry.type) {
                1 -> {
                    VisualTimedEffect(
                        timedEntry,
                        range.startPosition,
                        range.effectStartMs,
                        range.endPosition,
                        range.effectEndMs,
                        range.trackIndex,
                        info.previewUri ?: Uri.EMPTY,
                        info.title,
                        parcelUuid = effectId
                    )
                }

                4 -> {
                    VisualTimedEffect(
                        timedEntry,
                        range.startPosition,
                        range.effectStartMs,
                        range.endPosition,
                        range.effectEndMs,
                        range.trackIndex,
                        info.effectUri,
                        info.title,
                        parcelUuid = effectId
                    )
                }
                else -> null
            }
        } else if (timedEntry is SpeedEffect) {
            // The end range is rebuilt as a Range2 from endPosition's index and duration, and no
            // track index is passed.
            result = SpeedTimedEffect(
                timedEntry,
                range.startPosition,
                range.effectStartMs,
                Range2(range.endPosition.index, range.endPosition.duration),
                range.effectEndMs,
                uuid
            )
        } else if (info.typeId == 1000) {
            result = VisualTimedEffect(
                EffectRegistry.decodeBitmap(info.effectUri.toString(), size),
                range.startPosition,
                range.effectStartMs,
                range.endPosition,
                range.effectEndMs,
                target?.timelineIndex ?: range.trackIndex,
                info.effectUri,
                info.title,
                isGifEffect = (target != null),
                parcelUuid = effectId
            )
        }

        if (result != null) {
            android.util.Log.d(
                TAG,
                "Created timed effect = $result, source = ${info.describe()}"
            )
        } else {
            android.util.Log.w(TAG, "Cannot create timed effect = ${info.describe()}", null)
        }

        return result
    }

    /**
     * Only items attached to the timeline count as occupying a row, and duplicates collapse in the
     * set. Returns the lowest free index in 0..maxTrackCount; for example, with maxTrackCount 2
     * and rows {0, 2} occupied it gives 1. When every row is taken it returns maxTrackCount
     * itself, sharing that row.
     */
    fun findFreeTimelineIndex(effects: List<TimelineItem>): Int {
        val occupiedIndices = effects
            .filter { it.attachToTimeline }
            .map { it.timelineIndex }
            .toSet()

        val kAvailableIndices = (0..maxTrackCount)
            .toSet()

        val freeIndarices = kAvailableIndices
            .subtract(occupiedIndices)
            .sorted()

        return freeIndarices.firstOrNull() ?: maxTrackCount
    }

    /**
     * The timeline row that a new voice-over goes on (EditorActionHandler's voice recording): the lowest row
     * that no attached voice clip uses, as findFreeTimelineIndex picks it.
     */
    fun nextVoiceIndex(voiceEffects: List<TimelineItem>): Int = findFreeTimelineIndex(voiceEffects)

    /**
     * Clip videoIndex is being removed from videos. Effects are sorted into retimedEffects or
     * unchangedEffects.
     */
    fun splitEffect(
        effect: TimelineItem,
        videoIndex: Int,
        videos: List<VideoRecordRange>,
        retimedEffects: MutableList<TimelineItem>,
        unchangedEffects: MutableList<TimelineItem>
    ) {
        // ranges must be non-empty, since first() throws NoSuchElementException on an empty list.
        val ranges = CommonUtils.splitEffectAcrossClips(videos, effect)
        val firstRange = ranges.first()
        // An effect that starts in the removed clip goes to unchangedEffects as it is, without
        // retiming.
        val isSameTrack = firstRange.index == videoIndex

        // Copies the list, so removing clip videoIndex leaves the caller's videos intact.
        val filteredCollection = videos.toMutableList()
        // This is the same list as filteredCollection, not a second copy.
        val mutableTimeline = filteredCollection
        mutableTimeline.removeAt(videoIndex)

        if (isSameTrack) {
            unchangedEffects.add(effect)
        } else {
            val adjustedRanges = ArrayList<Range2>()
            // Drops the parts of the effect that fell inside the removed clip.
            ranges.forEach { range ->
                if (range.index != videoIndex) {
                    adjustedRanges.add(range)
                }
            }

            // A visual effect is capped by what remains after its start on the shortened timeline.
            // Others keep the time they had outside clip videoIndex.
            val effectDuration = if (effect is VisualTimedEffect) {
                // Example: clips of 3000, 2000 and 4000 ms, videoIndex = 0, and a visual effect at
                // 5500 lasting 5000. removedBefore is 3000 and the remaining time is 6000 - 2500 =
                // 3500, so the duration becomes 3500.
                val removedBefore = if (videoIndex < firstRange.index) TrackUtils.sumDuration(listOf(videos[videoIndex]), true) else 0L
                val remainingTime = TrackUtils.sumDuration(mutableTimeline, true) - (effect.startTotal - removedBefore)
                min(effect.effectDurationMs, remainingTime).toInt()
            } else {
                CommonUtils.sumDurations(adjustedRanges)
            }

            // An effect left shorter than 500 ms after the cut is kept unchanged rather than
            // retimed.
            if (effectDuration < 500) {
                unchangedEffects.add(effect)
            } else {
                // Local timeline for the shortened clip list; it shadows the shared timeline
                // property, which is left untouched.
                val timeline = FrameRanges().apply {
                    update(mutableTimeline, true)
                }

                // Never empty here: the first range is not on clip videoIndex, so it survives the filter.
                val firstAdjustedRange = adjustedRanges.first()
                // Total length of the clips before the first surviving clip, measured in the
                // original list.
                val previousDuration =
                    TrackUtils.sumDuration(videos.take(firstAdjustedRange.index), true)
                // Offset into the first surviving clip, clamped to 0 when the effect began in an
                // earlier clip. Example: clips of 3000, 2000 and 4000 ms, videoIndex = 1, effect at 5500.
                // The offset is 500, and the new start is 3000 + 500 = 3500.
                val leadingAdjustedStart = max(0L, effect.startOnTimelineMs - previousDuration)
                // Start of that clip in the shortened list, found by its mediaId, plus the offset
                // into it.
                val newStartTotal =
                    (leadingAdjustedStart + TrackUtils.sumDurationBeforeUuid(
                        mutableTimeline,
                        videos[firstAdjustedRange.index].mediaId,
                        true
                    )).toInt()

                // Visual effects get ranges located on the local timeline; every other kind is
                // retimed through EditorUtils.
                val updatedEffect = when (effect) {
                    is VisualTimedEffect -> {
                        effect.withRanges(
                            newStartTotal,
                            newStartTotal + effectDuration,
                            timeline.locate(newStartTotal, true),
                            timeline.locate(newStartTotal + effectDuration, true)
                        )
                    }

                    else -> {
                        EditorUtils.retimeEffect(
                            effect = effect,
                            timelineShiftMs = newStartTotal.toLong(),
                            effectDurationMs = effectDuration.toLong()
                        )
                    }
                }
                // A null result from retimeEffect puts the effect in neither list.
                updatedEffect?.let(retimedEffects::add)
            }
        }
    }

    /**
     * Returns a copy of original with matched entries replaced, so the size never changes. Updates
     * that match nothing are ignored, and only the first match is replaced.
     */
    fun mergeEffectUpdates(
        original: List<TransitionData>,
        updates: List<TransitionData>,
        isReordering: Boolean = false,
        isDeleting: Boolean = false
    ): ArrayList<TransitionData> {
        val result = ArrayList<TransitionData>()
        result.addAll(original)

        // Reordering matches on right and keeps the existing left. For example, an entry with left
        // a and right x, given an update with left b and right x, ends up with left a, right x and
        // the update's other fields.
        if (isReordering) {
            updates.forEach { update ->
                val index = result.indexOfFirst { it.right == update.right }
                if (index >= 0) {
                    result[index] = update.copy(left = result[index].left)
                }
            }
        } else {
            // Deleting matches on left and keeps the existing right.
            if (isDeleting) {
                updates.forEach { update ->
                    val index = result.indexOfFirst { it.left == update.left }
                    if (index >= 0) {
                        result[index] = update.copy(right = result[index].right)
                    }
                }
            } else {
                // Otherwise an update applies only when some entry shares its left and some entry
                // shares its right. The entry matched by left then takes the update but keeps its
                // own right.
                updates.forEach { update ->
                    val existingLeft = result.indexOfFirst { it.left == update.left }
                    val existingRight = result.firstOrNull { it.right == update.right }
                    if (existingLeft >= 0 && existingRight != null) {
                        result[existingLeft] = update.copy(right = result[existingLeft].right)
                    } else {
                        val existingRightIndex = result.indexOfFirst { it.right == update.right }
                        val existingLeftEntry = result.firstOrNull { update.left == it.left }
                        if (existingRightIndex >= 0 && existingLeftEntry != null) {
                            result[existingRightIndex] =
                                update.copy(left = result[existingRightIndex].left)
                        }
                    }
                }
            }
        }

        return result
    }

    fun rescaleEffect(
        effect: TimelineItem,
        start: Int,
        speed: Float,
        videos: List<VideoRecordRange>,
        newStart: Int,
        newEnd: Int,
        videosBefore: List<VideoRecordRange>
    ): TimelineItem? {
        // Total length of the clips before the speed change, used to cap voice clips.
        val totalDuration = TrackUtils.sumDuration(videosBefore, true)

        if (effect is VisualTimedEffect) {
            // Each end is divided by the new speed when it sits in the changed clip, start;
            // otherwise it is divided by that clip's speed in videosBefore. For example, an end
            // range of 2000 at speed 2 becomes 1000.
            val normalizedLeftSpeed = if (start == effect.startWindow) speed else videosBefore[effect.startWindow].speed
            val normalizedRightSpeed = if (start == effect.endWindow) speed else videosBefore[effect.endWindow].speed

            // newEnd acts as a length here: the end is newStart + newEnd.
            return effect.withRanges(
                newStart,
                newStart + newEnd,
                Range2(effect.startRange.index, (effect.startRange.duration / normalizedLeftSpeed).toInt()),
                Range2(effect.endRange.index, (effect.endRange.duration / normalizedRightSpeed).toInt())
            )
        }
        // A voice clip is only cut back to the time left after its start, and null means its
        // duration needs no change.
        if (effect is EditorMusicEffect && effect.type == MusicEffectType.VOICE) {
            val newDuration = min(effect.effectDurationMs, totalDuration - effect.startOnTimelineMs)
            return if (newDuration != effect.effectDurationMs) {
                EditorUtils.retimeEffect(effect, effect.startOnTimelineMs, newDuration)
            } else null
        }

        // A locked text effect keeps its position relative to the clip it starts in
        val adjustedStart = if (effect is TextEffect && AppUtils.isEffectLocked(effect)) {
            val pointMs = effect.startOnTimelineMs
            val track = TrackUtils.findTrackAtPosition(videos, pointMs, true)
            // The point must fall in a clip of videos: with no match the index is -1, and take(-1)
            // throws IllegalArgumentException.
            val index = if (track == null) -1 else TrackUtils.indexOfTrack(videos, track)
            val prevTotal = TrackUtils.sumDuration(videosBefore.take(index), true)
            // Example: 3000 ms of clips before, a point at 4000 and speed 2 give 3000 + 1000 / 2 =
            // 3500.
            prevTotal + ((pointMs - prevTotal) / speed).toLong()
        } else {
            newStart.toLong()
        }

        // newEnd is passed as the effect's duration.
        return EditorUtils.retimeEffect(effect, adjustedStart, newEnd.toLong())
    }

    fun updateSpeedEffect(
        firstChangedOffset: Int,
        offsetBefore: List<VideoRecordRange>,
        timedEffect: SpeedTimedEffect,
        videos: List<VideoRecordRange>
    ): SpeedTimedEffect? {
        // An empty split means the effect lies in none of the previous clips, so a warning is
        // logged and null returned.
        val offsets = CommonUtils.splitEffectAcrossClips(offsetBefore, timedEffect)
        if (offsets.isEmpty()) {
            android.util.Log.w(TAG, "Cannot update speed effect after delete video: video not found!", null)
            return null
        }

        val affectedTrackIndex = offsets.first().index
        val affectedTrack = offsetBefore.getOrNull(affectedTrackIndex)
        // Only an effect whose clip is at or after firstChangedOffset, and still indexable in
        // offsetBefore, is re-resolved; any other gets null.
        return if (affectedTrackIndex < firstChangedOffset || affectedTrack == null) {
            null
        } else {
            CommonUtils.resolveEffectSpan(affectedTrack, videos, timedEffect, 8)
        }
    }
}
