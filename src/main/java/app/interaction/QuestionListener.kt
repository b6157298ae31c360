package app.interaction

/**
 * Told when an interaction view's content makes it ready to be placed (InteractionOnVideoFragment,
 * which the views hand their readiness to through setInteractionAlpha).
 */
interface QuestionListener
