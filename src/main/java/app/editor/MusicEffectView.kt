package app.editor

/**
 * The timeline's add-audio button (an add-audio icon and one line of description text) under the
 * name its creator and the long-click listener give it.
 */
typealias MusicEffectView = CaptionsLogTag
