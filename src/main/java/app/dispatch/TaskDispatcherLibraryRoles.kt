package app.dispatch

// TaskDispatcher's kinds 3 and 13, moved here verbatim: nothing creates them, and they read EditorOverlayView.a, which
// exists nowhere, and (13) the listed app.editor.LayoutChangeListener. TaskDispatcher keeps the roles that the program
// creates. This file stays out of the build (README, not-compiled.txt).

import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import com.fenriro.sdk.veui.ui.widget.music.SoundWaveView

private object TaskDispatcherLibraryRoles {
class TaskDispatcher(@JvmField val payload: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> EditorOverlayView.a(payload as EditorOverlayView)

            13 -> {
                val view = payload as SoundWaveView
                if (view.isLaidOut && !view.isLayoutRequested) {
                    SoundWaveView.a(view)
                } else {
                    view.addOnLayoutChangeListener(LayoutChangeListener(view, 1))
                }
                view.requestLayout()
            }

        }
    }
}
}
