package app.editor7

// EffectsActionLambda's modes 1, 2, 3 and the last branch, moved here verbatim: they are created only in
// TimelineActionHandler's kinds 12, 11, 24 and 23, which nothing creates, and mode 3 and the last read
// Snapshot.captions, whose items' fileUri exists nowhere. EffectsActionLambda keeps the roles that the program
// creates. This file stays out of the build (README, not-compiled.txt).

private object EffectsActionLambdaLibraryRoles {
class EffectsActionLambda(
    private val viewModel: EditorViewModel,
    private val snapshot: EditorSnapshot,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            1 -> viewModel.run {
                selectItem(findItem(snapshot.after), true)
                snapshot.caption?.let { onCaptionChanged?.invoke(it, true) }
            }

            2 -> viewModel.run {
                val before = snapshot.before
                if (before == null) {
                    resetSelection()
                } else {
                    selectItem(findItem(before), true)
                }
                snapshot.caption?.let { onCaptionChanged?.invoke(it, false) }
            }

            3 -> snapshot.captions.forEach { (first) ->
                viewModel.onCaptionChanged?.invoke(first, first.fileUri != Uri.EMPTY)
            }

            else -> viewModel.run {
                resetSelection()
                snapshot.captions.forEach { (first) ->
                    onCaptionChanged?.invoke(first, false)
                }
            }
        }
    }
}
}
