package app.editor7

// EditorStatusObserver's last branch, the player's position, moved here verbatim: nothing creates it, and it reads the
// view model's positionTracker, which exists nowhere. EditorStatusObserver keeps the roles that the program creates.
// This file stays out of the build (README, not-compiled.txt).

private object EditorStatusObserverLibraryRoles {
class EditorStatusObserver(
    private val viewModel: EditorViewModel,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            else -> {
                val position = (value as Number).toLong()
                viewModel.onPlaybackPosition(position)
                // Each position goes to the view model first, then to the tracker with the total
                // duration.
                viewModel.positionTracker.update(position, viewModel.totalDuration())
            }
        }
    }
}
}
