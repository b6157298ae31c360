package app.editor9

import app.effects.transition.TransitionData
import effects2.TimelineEffect

/** Snapshot.transitions' entries: a transition and the timeline effect placed on it (EffectsEditorCallback's apply-to-all). */
typealias TransitionTimelineState = Pair<TransitionData, TimelineEffect>

/** Snapshot.undoCaptionStyle: the captions' style as the captions sheet keeps it. */
typealias TemplateCaptionStyle = captions.CaptionsStyle
