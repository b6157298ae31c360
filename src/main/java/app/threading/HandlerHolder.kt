package app.threading

import android.os.Handler
import android.os.Looper

/** One handler on the main looper, made on first use, for posting work to the main thread. */
object HandlerHolder {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun handler(): Handler = mainHandler
}
