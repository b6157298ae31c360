package app.editor7

import app.decoder.EditorUtils
import effects2.TimelineItem

/**
 * A timeline item as the log lines describe it, or "null" for none: the timeline's block update logs the previous
 * item, which a new block has not got (TimelineViewProvider.update); EditorUtils.describeEffect otherwise.
 */
internal fun describeEffect(effect: TimelineItem?): String =
    if (effect == null) "null" else EditorUtils.describeEffect(effect)
