/*
 * Probes by reflection whether the androidx window extensions provider is present, resolving the
 * class loader lazily on the first call.
 */
package app.windowcheck

import java.lang.reflect.Modifier

class WindowExtensionsCheck2(private val loader: Lazy<ClassLoader>, private val kind: Int) : Function0<Any> {
    /**
     * Kind 0 returns the loaded Class; any other kind returns a Boolean for a public no-argument
     * getWindowExtensions returning WindowExtensions. Missing classes or methods throw from invoke
     * rather than yielding false.
     */
    override fun invoke(): Any = when (kind) {
        0 ->
            // Provider class only
            loader.value.loadClass(CLASS_FQN)

        else -> {
            // Deep path: class + method + signature sanity
            val classLoader = loader.value
            val clazz = classLoader.loadClass(CLASS_FQN)
            val getterName = "getWindowExtensions"
            // Check method exists without parameters
            val method = clazz.getDeclaredMethod(getterName)
            val extensionsClass = classLoader.loadClass("androidx.window.extensions.WindowExtensions")
            // Basic signature expectations
            method.returnType == extensionsClass && Modifier.isPublic(method.modifiers)
        }
    }

    private companion object {
        const val CLASS_FQN = "androidx.window.extensions.WindowExtensionsProvider"
    }
}
