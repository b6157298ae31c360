package app.gesture

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A sheet's hold on its preview list (CaptionsBottomSheet's dragListener, kind 1, the captions sheet): while the preview
 * follows playback (CaptionsActionHandler kind 10 adds it when the view model enables the preview and takes it off when
 * a caption is edited), the list takes no drag or tap of its own: every touch is intercepted and consumed, as the
 * sheet's other areas consume theirs (app.captions2.TouchListener).
 */
fun DragListener(owner: Any, kind: Int): RecyclerView.OnItemTouchListener = object : RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = true
}
