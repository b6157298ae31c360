package flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

/** The template editor's collectors (editor2.TemplatesCollector) implement kotlinx's FlowCollector under this name. */
typealias FlowSink<T> = FlowCollector<T>

/** kotlinx's flow operators, as the template editor's collecting lambda calls them. */
object FlowOperators {
    fun <T> distinctUntilChanged(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()
}
