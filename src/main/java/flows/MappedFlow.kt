package flows

import editor2.TemplateEditorViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The values of [source], each mapped for [owner]. The program creates it with kind 6 only: the template editor's
 * playback position (TemplateEditorViewModel.playbackPositionAt) for each progress its player reports.
 */
class MappedFlow(
    private val source: Flow<*>,
    private val owner: TemplateEditorViewModel,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) =
        source.collect { value -> collector.emit(owner.playbackPositionAt(value as Number?)) }
}
