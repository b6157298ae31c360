package app.callbacks

/**
 * Kotlin's default-argument lambdas, which capture nothing, under one class by kind. The project creates kind 11:
 * the progress callback that MusicEditorPlayer.startPlaybackJob takes when its caller passes none (bit 2 of its
 * mask, as the equalizer dialog starts the trim range's player). The playback job hands it the play position (a
 * Long, ExportCoroutine's seek step) on every tick; a caller that shows no position leaves it, as a defaulted
 * `onProgress: (Long) -> Unit = {}` does.
 */
class DefaultLambdas(val kind: Int) : (Any?) -> Any? {
    override fun invoke(position: Any?): Any? = Unit
}
