package camera

/** The camera screen as its panels and dialogs see it: refreshState brings back its default state once they close. */
interface CameraActionsHost {
    fun refreshState()
}
