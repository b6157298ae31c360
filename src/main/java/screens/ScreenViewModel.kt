package screens

import androidx.lifecycle.p0
import events.OneShotEvent

/** A screen's view model whose [events] EditorSuspendLambda kind 13 posts a panel command to (no creation site shows one). */
interface ScreenViewModel {
    val events: p0<OneShotEvent<Any?>>
}
