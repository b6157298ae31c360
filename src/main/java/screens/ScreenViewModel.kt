package screens

import androidx.lifecycle.MutableLiveData
import events.OneShotEvent

/** A screen's view model whose [events] EditorSuspendLambda kind 13 posts a panel command to (no creation site shows one). */
interface ScreenViewModel {
    val events: MutableLiveData<OneShotEvent<Any?>>
}
