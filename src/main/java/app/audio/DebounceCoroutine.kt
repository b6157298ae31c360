/*
 * Suspends the calling coroutine for a fixed debounce pause.
 */
package app.audio

import kotlinx.coroutines.delay

/**
 * Waits 300 ms.
 */
suspend fun debounceCoroutine() {
    // Suspends for 300 ms without blocking a thread; cancelling the caller ends the wait early.
    delay(300L)
}
