package pending

/**
 * The selection state of an item in the music editor's effect lists.
 */
abstract class StateEvent
