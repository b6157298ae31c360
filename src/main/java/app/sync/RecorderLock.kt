package app.sync

import kotlinx.coroutines.sync.Mutex

/** The voice-over helper's recording lock: a coroutine mutex, created unlocked. */
typealias RecorderLock = Mutex

fun RecorderLock(): RecorderLock = Mutex()
