package app.runnables

/**
 * A posted call handed on as a Runnable: kind 1 runs [action], a `() -> Any?` (the timeline
 * effect actions' list re-enable that CallbackAdapter posts 300 ms after a tap). No other kind is
 * created.
 */
class Dispatcher(private val kind: Int, private val action: Any?) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        require(kind == 1) { "Unknown dispatcher kind $kind" }
        (action as () -> Any?).invoke()
    }
}
