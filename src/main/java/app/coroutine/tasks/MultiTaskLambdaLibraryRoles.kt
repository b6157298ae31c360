@file:Suppress("UNCHECKED_CAST")

package app.coroutine.tasks

// MultiTaskLambda's kinds 0, 10, 27, 28 and its former last branch, moved here verbatim: flow collections into a
// kind-switched MultiTaskCollector (kinds 0, 2, 10 and 11 of it) and a player controller's restart (kind 27, on
// app.player's PlayerController, PlayerState and PlayerTask), all on types that exist nowhere here and whose
// bodies nothing shows. Nothing creates MultiTaskLambda(…, 0/10/27/28) or any kind above 28, so this file stays
// out of the build (README, not-compiled.txt). MultiTaskLambda's last branch now refuses an unknown kind.

import app.library.LibraryViewModel
import app.player.PlayerController
import app.player.PlayerState
import app.player.PlayerTask
import app.session.SessionController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

    // Kind 0.
    private suspend fun MultiTaskLambda.collectKind0(): Any? = run {
            (first as Flow<Any?>).collect(MultiTaskCollector(second, 0))
            Unit
    }

    // Kind 10.
    private suspend fun MultiTaskLambda.collectSessionState(): Any? =
        (first as SessionController).state.collect(MultiTaskCollector(second, 2))

    // Kind 27.
    private suspend fun MultiTaskLambda.restartPlayer(): Any? = run {
            val controller = first as PlayerController
            // Waits for the previous job to finish, not just to be cancelled, so two player jobs
            // never run at once.
            controller.job?.cancelAndJoin()
            controller.job = (second as CoroutineScope).launch(
                block = PlayerTask(controller, null, 0) as suspend CoroutineScope.() -> Unit,
            )
            // Emitted after the new job is launched, so collectors see this state only once the
            // replacement job exists.
            controller.state.emit(PlayerState(false))
            Unit
    }

    // Kind 28.
    private suspend fun MultiTaskLambda.collectLibraryItems(): Any? =
        (first as LibraryViewModel).items.collect(MultiTaskCollector(second, 10))

    // The former last branch (every kind not listed).
    private suspend fun MultiTaskLambda.collectLibraryEvents(): Any? =
        (first as LibraryViewModel).events.collect(MultiTaskCollector(second, 11))
