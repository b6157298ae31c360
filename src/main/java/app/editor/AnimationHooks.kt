package app.editor

import app.loading.DefaultLayoutAction
import app.ui.DispatchAction

/**
 * The start and finish callbacks of the interaction views' scale-back animation (EditorTask kinds 1 and 3). The
 * scale-down half (QuestionView/QuizView.setAppearanceParams) leaves its start to ViewAnimations.playSequence's
 * default; the scale-back half takes the same defaults: an animation's default start (DefaultLayoutAction 29) and
 * finish (DispatchAction 0), which do nothing.
 */
object AnimationHooks {
    @JvmField val questionStart: () -> Unit = { DefaultLayoutAction(29).invoke() }
    @JvmField val questionEnd: () -> Unit = { DispatchAction(0).invoke() }
    @JvmField val quizStart: () -> Unit = { DefaultLayoutAction(29).invoke() }
    @JvmField val quizEnd: () -> Unit = { DispatchAction(0).invoke() }
}

/**
 * The running-state callback (true when the animation starts, false when it ends or is cancelled) of the same
 * animations: ViewAnimations.playSequence's default toggle (BooleanNoOp 2), which does nothing.
 */
object AnimationListeners {
    @JvmField val questionCancel: (Boolean) -> Unit = { BooleanNoOp(2).invoke(it) }
    @JvmField val quizCancel: (Boolean) -> Unit = { BooleanNoOp(2).invoke(it) }
}
