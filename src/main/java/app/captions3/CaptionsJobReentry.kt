package app.captions3

import app.speech.CaptionsLanguage
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * uploadAudioV2 entered on the continuation that holds its state across suspensions (CaptionsJobContinuation, the
 * copy of the state machine kotlinc makes for it, calls it so): the library's own way of running a suspend function
 * on a given continuation, which returns COROUTINE_SUSPENDED or the result, as the compiled call does.
 */
fun CaptionsLoader.uploadAudioV2(file: File?, lang: CaptionsLanguage?, key: String?, continuation: Continuation<Any?>): Any? =
    suspend { uploadAudioV2(file!!, lang!!, key!!) }.startCoroutineUninterceptedOrReturn(continuation)
