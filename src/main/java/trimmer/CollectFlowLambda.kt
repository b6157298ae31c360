/*
 * Suspending block that collects the view model's dragEvents when kind is 0, otherwise
 * scrollEvents, into an AbstractEffectProvider bound to the fragment.
 */
package trimmer

import kotlinx.coroutines.CoroutineScope

class CollectFlowLambda(
    val viewModel: TrimmerFragment,
    val fragment: VideoTrimmerFragment,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> viewModel.dragEvents.collect(AbstractEffectProvider(fragment, 0))
            else -> viewModel.scrollEvents.collect(AbstractEffectProvider(fragment, 1))
        }
    }
}
