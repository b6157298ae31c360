package app.subtitles

import com.fenriro.sdk.veui.data.captions.Segment

/**
 * The transcribed words of the segments as one caption text, a space between words.
 */
fun List<Segment>.joinText(): String = joinToString(" ") { it.word }

/**
 * The time the segments' words are spoken: the sum of each segment's end less its start.
 */
fun List<Segment>.sumDurationMs(): Long = sumOf { it.endMs - it.startMs }
