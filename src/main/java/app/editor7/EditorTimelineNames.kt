package app.editor7

import android.util.Size
import app.editor.ui.TimelineEffects
import app.editor9.EditorEffectsManager
import app.editor9.EffectFactoryFragment
import app.effects3.EffectRegistry
import app.effects3.VideoEffect
import app.video.FrameRanges
import effects.LutEffect

// The names under which EditorFragment's session restore reads and writes the shared timeline state
// (app.editor.ui.TimelineEffects, imported there as TimelineRegistry) and the effect registry
// (app.effects3.EffectRegistry as EffectFactory, its entries app.effects3.VideoEffect as EffectClassEntry).

/** The timeline the effects' frame positions are mapped through: TimelineEffects.timeline. */
var TimelineEffects.playbackTimeline: FrameRanges
    get() = timeline
    set(value) {
        timeline = value
    }

/** How many effect rows the timeline has (at least 2, as the editor's clear step resets it): TimelineEffects.maxTrackCount. */
var TimelineEffects.timelineCount: Int
    get() = maxTrackCount
    set(value) {
        maxTrackCount = value
    }

/** The whole duration that the predefined placeholder effects span: TimelineEffects.durationProvider. */
var TimelineEffects.timelineCallback: () -> Long
    get() = durationProvider
    set(value) {
        durationProvider = value
    }

/** The store that places drawn effects on the timeline: TimelineEffects.effectStore. */
var TimelineEffects.indexProvider: EffectFactoryFragment
    get() = effectStore
    set(value) {
        effectStore = value
    }

/** The effects manager's store for drawn effects, the one that the shared timeline state holds. */
val EditorEffectsManager.indexProvider: EffectFactoryFragment
    get() = drawEffectMapper

/** The registry's maps in the order of EffectRegistry.allEffects: visual, time (speed), equalizer, transitions. */
val EffectRegistry.fxEffects: Map<Long, VideoEffect>
    get() = videoEffects
val EffectRegistry.timeEffects: Map<Long, VideoEffect>
    get() = speedEffects
val EffectRegistry.colorEffects: Map<Long, VideoEffect>
    get() = equalizerEffects
val EffectRegistry.extraEffects: Map<Long, VideoEffect>
    get() = transitionEffects

/** A colour (LUT) effect rebuilt from its stored file at the preview size. */
fun EffectRegistry.createColorEffect(path: String, size: Size): LutEffect = decodeBitmap(path, size)

/** The resource identifier that the editor logs for an applied effect (FX and transition effects have one). */
fun EffectRegistry.resourceIdOf(effect: com.fenriro.sdk.core.effects.Effect): String? = getResourceIdentifier(effect)

/** The entry's effect class and resource key. */
val VideoEffect.effectClass: Class<*>
    get() = clazz
val VideoEffect.key: String
    get() = resourceIdentifier

/** The picked track's file, which the track validator checks (its local uri). */
val app.gallery3.TrackData.source: android.net.Uri get() = localUri

/** The editor's playlist (its videos and transitions) as the crop screen reads it: TimelineManager.playlistData. */
val app.editor.ui.TimelineManager.playlistLive get() = playlistData

// The editor config's limits under the names the V2 fragment reads them by (its gallery request and the board).

/** How many media the editor's video may be made of. */
val app.editor4.EditorConfig.maxMediaCount: Int get() = maxMediaSources

/** Whether the gallery offers videos / images to add. */
val app.editor4.EditorConfig.videoAllowed: Boolean get() = gallerySupportsVideo
val app.editor4.EditorConfig.imageAllowed: Boolean get() = gallerySupportsImage

/** The board's guidelines for object effects. */
val app.editor4.EditorConfig.guidelines get() = objectEffectGuidelines

/** The session's video volume, which the user may have changed from the default (the volume sheet's video level). */
fun EditorEffectsManager.customVolumes(): Float = getVideoVolume()

/**
 * The video volume sheet's values for the clips: the video and extra-audio levels (0..100), each only where
 * some clip has that sound (EditorTrackAnalyzer.buildRanges).
 */
fun app.editor9.EditorTrackAnalyzer.forVideo(
    tracks: List<app.parcel.base.VideoRecordRange>,
    videoVolume: Float,
    additionalSourceVolume: Float
) = buildRanges(tracks, videoVolume, additionalSourceVolume)

/**
 * Set by an undo and cleared by a redo (EditorActionHandler kinds 4 and 5): after an undo, the next new step
 * drops the redo entries (UndoRedoManager.redoCleared, which pushState reads once).
 */
var app.editor9.UndoRedoManager.isUndo: Boolean
    get() = redoCleared
    set(value) {
        redoCleared = value
    }

/** The effects stack's visual effects, as EditorFragment's session restore fills them: Effects.visualStack. */
val effects2.Effects.visual: java.util.Stack<effects2.VisualTimedEffect>
    get() = visualStack

/** The effects stack's speed effects, as EditorFragment's session restore fills them: Effects.speedStack. */
val effects2.Effects.speed: java.util.Stack<effects2.SpeedTimedEffect>
    get() = speedStack
