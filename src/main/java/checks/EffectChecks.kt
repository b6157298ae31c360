package checks

import effects2.TimelineItem
import effects3.AddAudioButtonEffect
import effects3.CaptionsButtonEffect
import effects3.TextEffect

/**
 * Checks on timeline items.
 */
object EffectChecks {

    /** A caption is a text effect made from the captions (its isCaption flag). */
    @JvmStatic
    fun isCaption(effect: TimelineItem): Boolean = effect is TextEffect && effect.isCaption

    /**
     * A text bound to its video window: a caption, made from that video's speech, which TimelineManager removes
     * with its video and moves when the video's timeline span changes.
     */
    @JvmStatic
    fun isWindowBound(effect: TextEffect): Boolean = effect.isCaption

    /**
     * The timeline's placeholder buttons (add audio, add captions), which TimelineEffects puts on the first free
     * track and stretches over the whole playlist: TimelineManager inserts new items on their track and leaves
     * them in place when a video moves.
     */
    @JvmStatic
    fun isTrackAnchor(effect: TimelineItem): Boolean = effect is AddAudioButtonEffect || effect is CaptionsButtonEffect
}
