/*
 * Suspends while collecting one editor view model flow into an EditorFlowCollector bound to the
 * editor. Kind 0 follows upload progress with collector mode 1; any other kind follows the time
 * label with mode 2.
 */
package app.editor7

class EditorLoadLambda(
    val editor: EditorFragment,
    val kind: Int,
) {
    suspend fun invoke() {
        when (kind) {
            0 -> {
                val flow = editor.viewModel.captionsAvailability.uploadProgressState
                val collector = EditorFlowCollector(editor, 1)
                flow.collect(collector)
            }
            else -> {
                val flow2 = editor.viewModel.timeLabelFlow
                val collector2 = EditorFlowCollector(editor, 2)
                flow2.collect(collector2)
            }
        }
    }
}
