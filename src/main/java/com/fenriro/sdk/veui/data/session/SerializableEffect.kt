package com.fenriro.sdk.veui.data.session

/**
 * An effect stored in a video session: where it starts on the timeline and how long it lasts.
 */
interface SerializableEffect {
    val startOnTimelineMs: Long
    val effectDurationMs: Long
}
