/*
 * Keeps a mutable stack of media items and a fixed minimum duration, summing item durations on
 * demand to report the total and whether the minimum is reached. Callers mutate the same stack
 * through stack, items or segments.
 */
package app.media2

import app.audio2.MediaItem
import java.util.Stack

class VideoRecordingTimeline(val minDurationMs: Long) {
    val stack = Stack<MediaItem>()

    // The records' stack as the gallery-session reset dialog names it (ResetDialogClickListener).
    val items: Stack<MediaItem>
        get() = stack

    // The records' stack as the restored session's replay clears it (CameraStateObserver kind 6).
    @JvmField
    val segments: Stack<MediaItem> = stack

    init {
        // Zero is allowed, which makes hasMinDuration true even for an empty stack.
        if (minDurationMs < 0) {
            throw IllegalArgumentException("Invalid 'minDuration' = ${minDurationMs}, cannot be negative!")
        }
    }

    /**
     * Each duration is truncated to Int before summing over a copied list. Items of 1500 and 2000
     * against a minimum of 3000 sum to 3500, so the result is true.
     */
    fun hasMinDuration() = stack.toList().sumOf { it.duration.toInt() } >= minDurationMs

    fun getTotalDurationMs() = stack.toList().sumOf { it.duration.toInt() }.toLong()

    fun totalDuration() = getTotalDurationMs()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoRecordingTimeline) return false
        return stack == other.stack && minDurationMs == other.minDurationMs
    }

    /**
     * Uses the mutable stack contents, so the hash changes whenever items are pushed or popped.
     */
    override fun hashCode(): Int = stack.hashCode() * 31 + minDurationMs.hashCode()

    override fun toString() = "VideoRecordingTimeline(stack=$stack, minDurationMs=$minDurationMs)"

}
