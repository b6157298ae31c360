package app.editor7

import app.captions4.CaptionsProcessor
import effects3.ObjectEffect

/**
 * The captions processor's object effects, the captions on its timeline (OneShotObserver's caption lookup by uuid):
 * the clips that its timeline view model holds (getClips).
 */
internal fun CaptionsProcessor.getObjectEffects(): List<ObjectEffect> = getClips()
