package app.clicks

import android.view.View
import app.editor.MultiActionClickListener
import app.effects7.ImageLoader

/**
 * Binds a throttled click: the view's clicks reach [onClick] only while the throttle's interval
 * has run out since the last one that did.
 */
object SafeParcelWriter {
    @JvmStatic
    fun bind(view: View, throttle: ImageLoader?, onClick: (View) -> Any?) {
        view.setOnClickListener(MultiActionClickListener(19, throttle, onClick))
    }
}
