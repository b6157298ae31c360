package app.captions

import app.speech.Caption
import app.speech.CaptionsLanguageSelection

/**
 * The captions' ready status as the editor's status observer checks it (EditorStatusObserver kind 0: a ready status
 * without captions shows the placeholder once per request; with captions it is left to the Success status): the
 * captions that are ready, none when the recognition found nothing.
 */
class CaptionsStatusReady(val captions: List<Caption>?) : CaptionsLanguageSelection()
