package callbacks

/**
 * Kotlin's two-argument default lambdas, which capture nothing, under one class by kind (as app.callbacks.DefaultLambdas
 * holds the one-argument ones). The editor's view model creates kind 20 as its onError before anything sets one: a
 * caller that handles no error leaves it, as a defaulted `onError: (Any?, Any?) -> Unit = { _, _ -> }` does. Kinds 7
 * and 8 are AnimatedImageFrameLayout's default start and end actions, which take no argument.
 */
class DefaultCallback(val kind: Int) : (Any?, Any?) -> Any?, () -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? = Unit

    override fun invoke(): Any? = Unit
}
