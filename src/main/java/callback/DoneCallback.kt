package callback

/**
 * The consumer that DispatchingCollector kind 0 hands each collected value to (accept(value)):
 * androidx's Consumer, as a flow collected into a Java-style listener.
 */
typealias DoneCallback = androidx.core.util.Consumer<Any?>
