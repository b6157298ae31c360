package clicks

import android.os.SystemClock
import android.view.View
import app.effects7.ElapsedTimer
import app.effects7.ImageLoader

/**
 * Click listeners that let through only the clicks that the throttle allows.
 */
object ClickExtensions {

    /**
     * The throttle is an ElapsedTimer: a click reaches onClick only once the timer expired, and
     * restarts it first (as MultiActionClickListener's throttled click does).
     */
    @JvmStatic
    fun setThrottledClick(view: View, handler: ImageLoader, onClick: (View) -> Any?) {
        view.setOnClickListener { clicked ->
            val timer = handler as ElapsedTimer
            if (timer.isExpired()) {
                timer.startTime = SystemClock.elapsedRealtime()
                onClick(clicked)
            }
        }
    }
}
