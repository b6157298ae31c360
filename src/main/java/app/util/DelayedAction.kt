package app.util

/**
 * Runs [action] when a Handler gets to it (posted with postDelayed); [kind] is the kind of the
 * action that the poster names (1: a function run for its side effect).
 */
class DelayedAction(val kind: Int, val action: () -> Any?) : Runnable {

    override fun run() {
        action()
    }
}
