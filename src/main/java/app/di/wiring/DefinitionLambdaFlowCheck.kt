package app.di.wiring

// DefinitionLambda's kind 5, moved out of it verbatim, so this file stays out of the build (README,
// not-compiled.txt): a copy of kotlinx-coroutines' flow collector context check (SafeCollector's checkContext fold,
// "Flow invariant is violated"), on its internal collector, job and scoped-coroutine classes under invented names
// (flowcollector, coroutinejob, flowscope) that exist nowhere; kotlinx-coroutines runs its own, and nothing creates
// DefinitionLambda(…, 5).

object DefinitionLambdaFlowCheck {
    fun invoke(captured: Any?, arg1: Any?, arg2: Any?): Any? {
        when (5) {
            5 -> {
                val collector = captured as flowcollector.FlowCollectorState
                var result = arg1 as Int
                val simpleRightElement = arg2 as kotlin.coroutines.CoroutineContext.Element
                val elementKey = simpleRightElement.key
                val leftChild = collector.context.get(elementKey)
                // For the flow key, identity is not required: the emitting element is walked up
                // through its parents to see whether it descends from the collector's own element.
                if (elementKey === coroutinejob.FlowKey) {
                    val leftSfe = leftChild as coroutinejob.CoroutineElement?
                    var rightChild: coroutinejob.CoroutineElement? = simpleRightElement as coroutinejob.CoroutineElement
                    var rightCoroutine: coroutinejob.CoroutineElement? = null
                    // Climb through scoped coroutines to the job that actually emits
                    while (rightChild != null) {
                        // The climb stops at the collector's own element or at the first element
                        // that is not a SafeFlowElement.
                        if (rightChild === leftSfe || rightChild !is flowscope.SafeFlowElement) {
                            rightCoroutine = rightChild
                            break
                        }
                        // A missing parent handle ends the climb with rightCoroutine left null.
                        val parentHandle = coroutinejob.CoroutineJob.parentHandleUpdater.get(rightChild) as coroutinejob.FlowJobHolder?
                        rightChild = parentHandle?.parent
                    }
                    // Throws IllegalStateException when emission comes from a coroutine other than
                    // the collector's.
                    check(rightCoroutine === leftSfe) { "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + rightCoroutine + ", expected child of " + leftSfe + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'" }
                    // Counts only when the collector's context holds this key.
                    if (leftSfe !== null) ++result
                } else if (simpleRightElement !== leftChild) {
                    // Any other element that differs from the collector's context forces
                    // Int.MIN_VALUE, so small later increments still leave a negative total.
                    result = Int.MIN_VALUE
                } else {
                    ++result
                }
                return result
            }
        }
    }
}
