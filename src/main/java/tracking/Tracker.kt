package tracking

/** EditorSuspendLambda's default kind attaches its target to the tracker (no creation site shows one). */
interface TrackedComponent

interface Tracker {
    fun attach(component: TrackedComponent)

    companion object {
        lateinit var instance: Tracker
    }
}
