package editor

/**
 * Callback slot of the trimmer's range view (TrimmerView.actionCallback): TrimmerView calls no member of it, it reads
 * the VideoTrimmerFragment that owns it through EditorDispatcher.owner.
 */
interface TrimmerActionCallback
