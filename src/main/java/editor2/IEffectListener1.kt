package editor2

import android.view.MotionEvent

/**
 * A touch on the template editor's preview, handed on as it came (TemplateEditorFragment's
 * touchListener, which forwards a finger release over the cover to it and toggles playback).
 */
fun interface IEffectListener1 {
    fun onTouch(event: MotionEvent)
}
