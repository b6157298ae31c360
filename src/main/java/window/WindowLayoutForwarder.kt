/*
 * Adapts a Java Consumer to a Kotlin function for window layout updates.
 */
package window

import androidx.window.extensions.layout.WindowLayoutInfo

/**
 * Forwards window layout changes to [receiver].
 */
internal class WindowLayoutForwarder(private val receiver: java.util.function.Consumer<WindowLayoutInfo>) : (WindowLayoutInfo) -> Unit {
    override fun invoke(info: WindowLayoutInfo) {
        // Passes each layout info to the consumer unchanged.
        receiver.accept(info)
    }
}
