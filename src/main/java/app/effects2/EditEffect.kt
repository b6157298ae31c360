package app.effects2

/**
 * The effect that a speed step's undo and redo apply (TimelineActionHandler 15 and 16): the snapshot's undoEffect
 * or redoEffect, a timeline item.
 */
typealias EditEffect = effects2.TimelineItem
