package app.audio

/**
 * The base of the music browser's commands, player events and states, which its flows carry and
 * its reducers tell apart by type.
 */
abstract class Action
