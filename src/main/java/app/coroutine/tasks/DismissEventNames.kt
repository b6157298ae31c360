package app.coroutine.tasks

import app.stories.ConsumableValue

/**
 * The element of the events flow that DispatchingCollector kind 7 closes the captions sheet on: the sheet's
 * CaptionsViewModel.events, its dismissEvent (LiveData of ConsumableValue<Unit>) as a flow. The collector reads
 * nothing of it; its cast is the flow's element type.
 */
typealias DismissEvent = ConsumableValue<*>
